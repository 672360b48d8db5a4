/*
 * Collects identity-verification input and submits it through BaseBus.authCer: a real name, a
 * document type, a document number and a cropped photo of the document. The name and number come
 * back from CerNameActivity and CerNumActivity through onActivityResult under request codes 111
 * and 112. The document type is picked from a CusWheel whose listener also sets cerType. The photo
 * comes from the camera or the gallery, is cropped to a square, and is saved to a file whose path
 * lands in mfilePath. Submit reads the field texts and mfilePath at tap time, and replies arrive
 * on the handler as toasts.
 */
package com.obsafen.starsshoot.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.wheelView.CusWheel;
import com.obsafen.starsshoot.wheelView.CusWheelListener;
import com.obsafen.starsshoot.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;

public class AuthActivity extends BaseActivity implements View.OnClickListener{

	private WindowManager.LayoutParams lp;
	private ActionSheetDialog cerUpload_dialog;
	private RelativeLayout rl_auth_name;
	private TextView tv_auth_name;
	private RelativeLayout rl_auth_num;
	private TextView tv_auth_num;
	private RelativeLayout rl_auth_type;
	private TextView tv_auth_type;
	/**
	 * Choices shown by the type wheel; filled in initView before the wheel is built from it.
	 */
	private ArrayList<String> data = new ArrayList<String>();
	private CusWheel wheel;
	/**
	 * Target file for a camera shot, set when the camera item is chosen; onActivityResult skips
	 * the camera case while it is null.
	 */
	private File mFileTmp;
	private Dialog dialog;
	private LinearLayout lv_uploadCer;
	/**
	 * Path of the saved cropped photo sent on submit; stays null until a crop result has been
	 * saved.
	 */
	private String mfilePath;
	/**
	 * Document type code sent on submit: 1 when the wheel picks 身份证, 2 for any other choice, and 0
	 * while nothing has been picked.
	 */
	private int cerType;
	private File tempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		initView();
	}
	private Bitmap bitmapTmp = null;
	private void initView() {

		actionBar("申请认证", false)
				.setLeftButton("返回", 
						new ActionBarWidget.OnLeftButtonClickListener() {
							@Override
							public void onClick(View button) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("你要放弃认证吗")
								.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								})
								.setNegativeButton("取消", null);
								builder.show();
								
							}
						})
				.setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
				.setRightButton("提交", 
						new ActionBarWidget.OnRightButtonClickListener() {
							@Override
							public void onClick(View button) {
								// Values are read from the visible TextViews at tap time, so a
								// field the user never filled is submitted as its current text.
								BaseBus.getInstance().authCer(context, handler, mfilePath, cerType, tv_auth_num.getText().toString(),tv_auth_name.getText().toString());
							}
						})
				.setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new));
		
		
		data.add("身份证");
		data.add("户口簿");
		cerUpload_dialog = new ActionSheetDialog(context);
		
		cerUpload_dialog.builder()
		.addSheetItem("选取照片", ActionSheetDialog.SheetItemColor.Gray, null)
		.addSheetItem("马上照一张", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// initCameraPath may return null, in which case the camera is not started and the
				// tap does nothing.
				mFileTmp = ImageUtils.initCameraPath(context);
				if (mFileTmp != null) {
					ImageUtils.startCamera(context, mFileTmp);
				}
			}
		}).addSheetItem("从相册中选一张", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				ImageUtils.startGallery(context);
			}
		}).create();
		
		// The wheel is built from data, so data must be filled first; each pick goes to listener,
		// which updates the type text and cerType.
		wheel = new CusWheel(this, data, listener);
		lp = getWindow().getAttributes();
		rl_auth_name = (RelativeLayout) findViewById(R.id.rl_auth_name);
		tv_auth_name = (TextView) findViewById(R.id.tv_auth_name);
		rl_auth_type = (RelativeLayout) findViewById(R.id.rl_auth_cerType);
		tv_auth_type = (TextView) findViewById(R.id.tv_auth_cerType);
		rl_auth_num = (RelativeLayout) findViewById(R.id.rl_auth_cerNum);
		tv_auth_num = (TextView) findViewById(R.id.tv_auth_cerNum);
		lv_uploadCer = (LinearLayout) findViewById(R.id.iv_uploadCer);
		
		rl_auth_name.setOnClickListener(this);
		rl_auth_type.setOnClickListener(this);
		rl_auth_num.setOnClickListener(this);
		lv_uploadCer.setOnClickListener(this);
	}


	CusWheelListener listener = new CusWheelListener() {
		@Override
		public void setText(String string) {
			tv_auth_type.setText(string);
			// Compares the displayed text after setting it; e.g. picking 户口簿 falls to the else
			// branch and gives cerType 2.
			if (tv_auth_type.getText().toString().equals("身份证")) {
				cerType = 1;
			} else {
				cerType = 2;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_auth_name:
			Intent intent = new Intent(context,CerNameActivity.class);
			context.startActivityForResult(intent, 111);
			break;
		case R.id.rl_auth_cerType:
			wheel.showPPW(tv_auth_type);
			break;
		case R.id.rl_auth_cerNum:
			// The number screen opens only after a type has been chosen; otherwise a hint dialog
			// is shown instead.
			if (StringUtils.isEmpty(tv_auth_type.getText().toString())) {
				// showNullHint must run first because it creates the dialog that the next line
				// shows; each tap builds a fresh dialog.
				showNullHint();
				dialog.show();
			} else {
				Intent intentt = new Intent(context,CerNumActivity.class);
				context.startActivityForResult(intentt, 112);
			}
			break;

		case R.id.iv_uploadCer:
			cerUpload_dialog.show();
			break;
		default:
			break;
		}
	}

	private void showNullHint() {
		dialog = new Dialog(context,R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_nullcer, null);
		TextView tv_config = (TextView) view.findViewById(R.id.tv_nullcer);
		tv_config.setTextColor(getResources().getColor(R.color.blue));
		dialog.setContentView(view);
		DisplayMetrics outMetrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics );
		int widthPixel = outMetrics.widthPixels ;
		int heightPixels = outMetrics.heightPixels;
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is three fifths of the screen width, e.g. a 1080 px wide screen gives 1080
		// * 3 / 5 = 648 px.
		lp.width = widthPixel * 3 / 5;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度设置为内容的长度
		dialogWindow.setAttributes(lp);    
		view.findViewById(R.id.tv_nullcer).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
	}
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on request code. Case 1 takes the image URI from the returned intent. Case 2
		// ignores the intent and, on success, reads the camera's target file. Case 3 receives the
		// cropped bitmap.
		switch (requestCode) {
		case 111:
			if (data != null) {
				// 111 and 112 are this activity's own request codes; the result code is not
				// checked, so any returned intent fills the field.
				tv_auth_name.setText(data.getStringExtra("cerName"));
			}
			break;
		case 112:
			if (data != null) {
				tv_auth_num.setText(data.getStringExtra("cerNum"));
			}
			break;
		case 1:
			if (data == null) {
				break;
			}
			Uri uri = data.getData();
			crop(uri);
			break;
		case 2:
			if (resultCode != RESULT_OK || mFileTmp == null) {
				break;
			}
			// Cropping a camera shot needs external storage to be mounted; otherwise only a short
			// toast is shown.
			if("mounted".equals(Environment.getExternalStorageState())){
				tempFile = mFileTmp;
				Uri muri = Uri.fromFile(tempFile);
				crop(muri);
			}else{
				Toast.makeText(context, "未找到存储卡，无法存储照片！", 0).show();
			}
			break;
		case 3:
			if (data == null) {
				break;
			}
			// Hides the upload placeholder views so the cropped photo set as the background below
			// is visible.
			findViewById(R.id.iv_shangchuan).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_clickHere).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_uploadPhoto).setVisibility(View.INVISIBLE);
			
			Bundle extras = data.getExtras();
			// The crop request asked for return-data, so the bitmap comes back in the extras under
			// "data".
			bitmapTmp = extras.getParcelable("data");
			// Saves the bitmap under a millisecond-timestamp name, so each crop gets its own file,
			// and keeps the path for submit.
			mfilePath = ImageUtils.saveBitmap(bitmapTmp, System.currentTimeMillis() + ".jpg");
			lv_uploadCer.setBackground(new BitmapDrawable(bitmapTmp));
		}
	}
	
	/**
	 * Starts the system crop activity for a 1:1 region scaled to 250 by 250 pixels, with the
	 * bitmap returned in the result intent under request code 3, so onActivityResult can save and
	 * display it.
	 */
	private void crop(Uri uri) {
		Intent  intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪信号
		intent.putExtra("aspectX", 1);// X方向上的比例
		intent.putExtra("aspectY", 1);// Y方向上的比例
		intent.putExtra("outputX", 250);// 裁剪区的宽
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		this.context.startActivityForResult(intent, 3);
	}

	/**
	 * Handler passed to authCer; what 265 shows msg.obj as a long toast, and other codes are
	 * ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 265:
				ToastUtils.showLongToast(""+msg.obj);
				break;
			}
		};
	};
}
