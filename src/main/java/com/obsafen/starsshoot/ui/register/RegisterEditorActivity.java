/*
 * Collects a new user's profile (avatar, nickname, sex, birthday and city) and submits it. The
 * avatar is taken with the camera or picked from the gallery through an action sheet. It then goes
 * through the system crop activity (request 3), is saved to a file and is uploaded with
 * BaseBus.avatar. The handler's message 4 then shows the image and marks the avatar as set. The
 * birthday comes from a bounded date picker and the address from the city selector, and neither
 * field accepts keyboard input. The 完成 button runs saveUserInfo, which checks each field in order
 * and sends userInfo through BaseBus.UserInfoUpdate; message 5 opens the main screen and closes
 * this one.
 */
package com.obsafen.starsshoot.ui.register;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.CitySelectActivity;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

public class RegisterEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private ActionBarWidget actionbar;
    /**
     * 头像
     */
    private ImageView iv_avatar;
    /**
     * 进度显示
     */
    private ProgressBar pb;
    /**
     * @Fields edt_nickname : 昵称
     */
    private EditText edt_nickname;
    /**
     * @Fields edt_birthday : 生日
     */
    private EditText edt_birthday;
    /**
     * @Fields edt_address : 地址
     */
    private EditText edt_address;
    /**
     * @Fields rbtn_man : 男
     */
    private RadioButton rbtn_man;
    /**
     * @Fields rbtn_women : 女
     */
    private RadioButton rbtn_women;
    /**
     * Cropped bitmap returned inline by the crop activity; kept here so onDestroy can recycle it,
     * and null until a crop has succeeded.
     */
    private Bitmap bitmapTmp = null;
    /**
     * 网络请求参数
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * @Fields calendar ： 日期
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * @Fields datePickerDialog : 日期选择
     */
    private DatePickerDialog datePickerDialog;

    /**
     * @Fields avatar_dialog :头像弹窗
     */
    private ActionSheetDialog avatar_dialog;

    /**
     * Image path received in handler message 4; it is copied into userInfo.avatar when saving.
     */
    private String avatarS;

    private File tempFile;

    /**
     * File the camera writes to, as prepared by ImageUtils.initCameraPath before the camera is
     * started.
     */
    private File mFileTmp;

    /**
     * Set only by handler message 4, so saveUserInfo refuses to submit until an avatar has
     * actually been uploaded and shown.
     */
    private boolean avatar = false;

    /**
     * @Fields mfilePath : 上传文件
     */
    private String mfilePath;

	/*--------------------------------[ Activity Data For Result ]--------------------------------------*/

    /**
     * @Fields address : 结果返回，省 + 地区 + 街道
     */
    private String address;

    /*--------------------------------[ Handler 消息 ]--------------------------------------*/

    public Handler handler = new Handler() {
        // Messages come back from BaseBus calls made with this handler: 0 carries text to toast, 4
        // an image path, 5 moves on to the main screen.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
                case 4:
                    // msg.obj is turned into a full URL with URLs.getImgUrl; the default_avatar
                    // drawable is shown while it loads or if it fails.
                    ImageLoader.getInstance().displayImage(URLs.getImgUrl("" + msg.obj), iv_avatar, AppContext
                            .getImageOptions(R.drawable.default_avatar, 0));
                    avatarS = msg.obj + "";
                    avatar = true;
                    break;
                case 5:
                    // Opening the main screen before finish() means the user cannot go back into
                    // the registration editor.
                    UIhelper.showMain(context);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            edt_birthday.setText(new StringBuilder().append(year).append("年").append(monthOfYear + 1).append("月")
                    .append(dayOfMonth).append("日").toString());
            userInfo.birthday = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-")
                    .append(dayOfMonth).toString();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With fitsSystemWindows off and a transparent status bar tint, the layout extends under
        // the status bar; onWindowFocusChanged pushes the action bar back down by the bar's
        // height.
        fwRootLayout.setFitsSystemWindows(false);
        tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);// 通知栏所需颜色
        setContentView(R.layout.activity_register_editor);
        initView();
    }

    /**
     * 初始化页面，适配
     */
    public void initView() {
        actionbar = (ActionBarWidget) findViewById(R.id.actionbar);
        // The right-hand 完成 button is the only path to saveUserInfo.
        actionbar.setRightButton("完成", new ActionBarWidget.OnRightButtonClickListener() {
            @Override
            public void onClick(View button) {
                saveUserInfo();
            }

        }).setRightButtonRightIco(R.drawable.btn_back_right_white).setBackgroundColors(0x00000000).setTitleLine(false)
                .setRightButtonColor(0xffffffff);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        pb = (ProgressBar) findViewById(R.id.pb);

        edt_nickname = (EditText) findViewById(R.id.edt_nickname);
        edt_birthday = (EditText) findViewById(R.id.edt_birthday);
        edt_address = (EditText) findViewById(R.id.edt_address);
        rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
        rbtn_women = (RadioButton) findViewById(R.id.rbtn_women);

        // TYPE_NULL keeps the soft keyboard from opening, so birthday and address can only be set
        // through the picker and city selector that onClick opens.
        edt_birthday.setInputType(InputType.TYPE_NULL);
        edt_address.setInputType(InputType.TYPE_NULL);

        avatar_dialog = new ActionSheetDialog(context);
        avatar_dialog
                .builder()
                .addSheetItem(getString(R.string.photograph), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // initCameraPath may return null, and in that case the camera is not
                        // started at all.
                        mFileTmp = ImageUtils.initCameraPath(context);
                        if (mFileTmp != null) {
                            ImageUtils.startCamera(context, mFileTmp);
                        }
                    }
                })
                .addSheetItem(getString(R.string.photo_select), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ImageUtils.startGallery(context);
                    }
                }).create();

        findViewById(R.id.iv_avatar).setOnClickListener(this);
        findViewById(R.id.edt_birthday).setOnClickListener(this);
        findViewById(R.id.edt_address).setOnClickListener(this);
        // 日期
        datePickerDialog = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Blocking descendant focus stops the picker's inner text fields from taking keyboard
        // input, so a date can only be chosen through the picker itself.
        datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The range runs from the year 60 years ago to the year 14 years ago. With current year Y,
        // maxDate holds Y-60 and becomes the lower bound, and minDate holds Y-14 and becomes the
        // upper bound, which is why the names look swapped in the two set calls.
        int date = calendar.get(Calendar.YEAR);
        String minDate = String.valueOf(date - 14);
        String maxDate = String.valueOf(date - 60);
        datePickerDialog.getDatePicker().setMinDate(DateUtil.getMillis(DateUtil.parseDate(maxDate)));
        datePickerDialog.getDatePicker().setMaxDate(DateUtil.getMillis(DateUtil.parseDate(minDate)));
        // The dialog was built with a null listener, so this positive button is where the chosen
        // date is read and stored.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are 0-based, so 1 is added; picking the fifth month, day 3 of
                // year Y gives "Y-5-3".
                userInfo.birthday = new StringBuilder().append(year).append("-").append(month + 1).append("-")
                        .append(day).toString();
                try {
                    // The field shows an age rather than the date, for example "25 岁". If parsing
                    // or the age calculation throws, the text is left unchanged; an empty field
                    // then blocks saving.
                    edt_birthday.setText(new StringBuilder().append(
                            Math.abs(DateUtil.ageInYears(DateUtil.parseDay(userInfo.birthday)))).append(" 岁")
                            .toString());
                } catch (Exception e) {
                    Logger.e(e);
                }
            }

        });

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                avatar_dialog.show();
                break;

            case R.id.edt_birthday:
                datePickerDialog.show();
                break;

            case R.id.edt_address:
                // City results are matched in onActivityResult by resultCode RESULT_CITY, not by
                // request code.
                UIhelper.showCitySelect(context, 2);
                break;

            default:
                break;
        }
    }

    /**
     * 保存信息
     */
    public void saveUserInfo() {
        // Checks run in a fixed order and only the first missing item is reported: avatar,
        // nickname, sex, birthday, address.
        if (!avatar) {
            ToastUtils.showLongToast(getResources().getString(R.string.no_input_avatar));
        } else if (StringUtils.isEmpty("" + edt_nickname.getText())) {
            ToastUtils.showLongToast(getResources().getString(R.string.no_input_nickname));
        } else if (!rbtn_man.isChecked() && !rbtn_women.isChecked()) {
            ToastUtils.showLongToast(getResources().getString(R.string.no_input_sex));
        } else if (StringUtils.isEmpty("" + edt_birthday.getText())) {
            ToastUtils.showLongToast(getResources().getString(R.string.no_input_birthday));
        } else if (StringUtils.isEmpty("" + edt_address.getText())) {
            ToastUtils.showLongToast(getResources().getString(R.string.no_input_address));
        } else {
            // userInfo.birthday is not set here; it was already stored by the date picker's
            // positive button.
            userInfo.nickname = "" + edt_nickname.getText();
            if (rbtn_man.isChecked()) {
                userInfo.sex = "man";
            } else if (rbtn_women.isChecked()) {
                userInfo.sex = "women";
            }
            if (!StringUtils.isEmpty(avatarS)) {
                userInfo.avatar = avatarS + "";
            }
            userInfo.address = edt_address.getText() + "";
            // This is submitted with the handler, so a toast (0) or the move to the main screen
            // (5) arrives there.
            BaseBus.getInstance().UserInfoUpdate(context, handler, userInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results need RESULT_OK; a city pick is told apart by its own result code, so the
        // request codes of the two flows may overlap.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断内存卡是否可用，可用的话就进行存储
                    // The camera result is read back from temp_photo.jpg in the external storage
                    // root, not from mFileTmp.
                    tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                    crop(Uri.fromFile(tempFile)); // 进行裁剪
                } else {
                    Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }

            // The gallery (1) and crop (3) branches need the returned Intent; the camera branch
            // above does not.
            if (data != null) {
                if (requestCode == 1) {
                    Uri uri = data.getData();
                    crop(uri); // 进行裁剪
                } else if (requestCode == 3) {
                    findViewById(R.id.ly_fuck).setVisibility(View.GONE);
                    // The crop intent asks for return-data, so the cropped bitmap arrives in the
                    // "data" extra rather than as a file.
                    bitmapTmp = data.getExtras().getParcelable("data");
                    // The file name uses the current time in milliseconds plus ".jpg", so each
                    // crop gets its own file name.
                    mfilePath = ImageUtils.saveBitmap(bitmapTmp, System.currentTimeMillis() + ".jpg");
                    // The upload shows progress in pb and answers through the handler, where
                    // message 4 marks the avatar as set.
                    BaseBus.getInstance().avatar(context, handler, mfilePath, pb);
                }
            }
        } else if (resultCode == CitySelectActivity.RESULT_CITY) {
            // Assumes the city selector always returns an Intent carrying "myCity".
            address = data.getStringExtra("myCity");
            edt_address.setText(address);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void crop(Uri uri) {
        // The crop is requested as a square, 1:1 at 250×250 JPEG, and uses request code 3 so
        // onActivityResult saves and uploads the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, 3);
    }

    @Override
    protected void onDestroy() {
        // bitmapTmp is still null here if no crop ever finished.
        ImageUtils.RecycledBitmap(bitmapTmp);
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change; it always sets the same top margin, so repeating it is
        // harmless.
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) actionbar.getLayoutParams();
        // The top value from getZhuangTaiTop becomes the top margin, which offsets the layout that
        // onCreate lets extend under the status bar.
        rl.setMargins(0, ImageUtils.getZhuangTaiTop(context).top, 0, 0);
        actionbar.setLayoutParams(rl);
        super.onWindowFocusChanged(hasFocus);
    }
}
