/*
 * Lists the entrants of a match activity in item_match rows with number, name, flower count,
 * avatar, sex icon and start time, and lets the user send flowers to an entrant through a popup.
 * Tapping a row opens the entrant's space. Tapping the send button builds a PopupWindow, dims the
 * activity window, asks BaseBus for the user's flower count for ActInfo, and after a successful
 * send writes the new counts into the row's entity and refreshes the list. The context is cast to
 * BaseActivity for the window, so it must be one.
 */
package com.obsafen.starsshoot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.bus.Flowers;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MatchAdapter extends SimpleBaseAdapter<UserInfo> {
	/**
	 * A tag of 2 hides the send-flowers button on every row.
	 */
	private int tag;
	/**
	 * Only its ids is used, as the activity id in the flower count and send requests.
	 */
	private ActivityInfo ActInfo;

	public MatchAdapter(Context context, List<UserInfo> data, int tag,
			ActivityInfo ActInfo) {
		super(context, data);
		this.tag = tag;
		this.ActInfo = ActInfo;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_match;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final UserInfo user = data.get(position);
		TextView tv_match_index = (TextView) holder
				.getView(R.id.tv_match_index);
		TextView tv_match_name = (TextView) holder.getView(R.id.tv_match_name);
		TextView tv_match_time = (TextView) holder.getView(R.id.tv_match_time);
		TextView tv_match_flowers = (TextView) holder.getView(R.id.tv_flowers);
		ImageView iv_sex = (ImageView) holder.getView(R.id.match_iv_sex);
		ImageView iv_match_avator = (ImageView) holder
				.getView(R.id.iv_match_avator);
		Button btn_match = (Button) holder.getView(R.id.btn_match);
		btn_match.setVisibility(tag == 2 ? View.GONE : View.VISIBLE);
		iv_sex.setImageResource(user.sex.equals("man") ? R.drawable.ic_hot_sex_man
				: R.drawable.ic_hot_sex_woman);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(user.avatar),
				iv_match_avator,
				AppContext.getImageOptions(R.drawable.default_avatar,
						0));
		tv_match_flowers.setText(user.flowersnum + "");
		tv_match_index.setText(user.number + "");
		tv_match_name.setText(user.nickname);
		// starttime is parsed as server time and shown in the form yy/MM/dd HH:mm.
		tv_match_time.setText(DateUtil.format(
				DateUtil.parseServerTime(user.starttime), "yy/MM/dd HH:mm"));
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showSpaceHome(context, user.userids);
			}
		});
		btn_match.setOnClickListener(new OnClickListener() {
			// Held by the listener and reassigned on each click, so the handlers built below work
			// on the popup and picker of the latest click.
			private NumberPicker numberPicker;
			private PopupWindow popwindow;

			@Override
			public void onClick(View v) {
				popwindow = new PopupWindow(context);

				DisplayMetrics outMetrics = new DisplayMetrics();
				((BaseActivity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(outMetrics);
				int widthPixel = outMetrics.widthPixels;
				int heightPixels = outMetrics.heightPixels;
				// The popup is two thirds of the screen width, e.g. 720 px on a 1080 px wide
				// display, with its height taken from the content.
				popwindow.setWidth(widthPixel * 2 / 3);// 设置PopupWindow的宽度
				popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// 此处的背景可用作背景半透明
				// 实现原理时调用自定义方法修改窗口透明度
				// 由于此时的alpha值设置为0.5f,已经是半阴影
				// 当取消PopupWindow弹窗后还原透明度,调用下面的dismisslistener
				backgroudAlpha(0.5f);
				popwindow.setOnDismissListener(new OnDismissListener() {
					// 取消PopupWindow弹窗后还原透明度
					@Override
					public void onDismiss() {
						backgroudAlpha(1f);
					}
				});
				// 加载popupwindow主界面
				View view = LayoutInflater.from(context).inflate(
						R.layout.popwindow_sentflowers, null);
				// 初始化popwindow内控件
				TextView sent_cancel = (TextView) view
						.findViewById(R.id.sentflowers_cancel);
				final TextView sent_starNums = (TextView) view
						.findViewById(R.id.flowersNums);
				Button btn_sentflowers = (Button) view
						.findViewById(R.id.btn_sentflowers);
				numberPicker = (NumberPicker) view
						.findViewById(R.id.numberPicker_match);
				
				// Created before getflowers so the reply can fill the count; what 276 carries the
				// user's flower count as a string.
				Handler handler = new Handler(){
					String flowers="";
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 276:
							flowers=(String) msg.obj;
							// "-1" and "0" are only shown; any other value also sets the picker
							// range from 1 up to it, e.g. "12" gives 1 to 12, and a non-numeric
							// string makes parseInt throw.
							if (flowers.equals("-1")|flowers.equals("0")) {
								sent_starNums.setText(flowers);
							}else{
							sent_starNums.setText(flowers);
							numberPicker.setMinValue(1);
							numberPicker.setMaxValue(Integer.parseInt(flowers));
							}
							break;
							
						default:
							break;
						}
					}
				};
				// The result comes back through handler, which sets the count text and the picker
				// range.
				BaseBus.getInstance().getflowers(context, handler, ActInfo.ids);
				numberPicker.setGravity(Gravity.FILL_HORIZONTAL);
				numberPicker
						.setOnValueChangedListener(new OnValueChangeListener() {

							@Override
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
							}
						});
				sent_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popwindow.dismiss();
					}
				});
				btn_sentflowers.setOnClickListener(new OnClickListener() {

					@SuppressLint("HandlerLeak")
					Handler mhandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 275:
								ToastUtils.showLongToast("送花成功");
								Flowers mflowers = (Flowers) msg.obj;
								user.flowersnum=mflowers.hisflowersnum;
								numberPicker.setMaxValue(mflowers.myflowersnum);
								sent_starNums.setText(mflowers.myflowersnum + "");
								notifyDataSetChanged();
								popwindow.dismiss();
								break;
							}
						}

					};

					@Override
					public void onClick(View v) {
						// The count text decides the branch: "-1" or "0" shows the
						// not-enough-flowers toast and closes the popup, and anything else sends
						// the picker value to this user for this activity.
						if (sent_starNums.getText().equals("-1")|sent_starNums.getText().equals("0")) {
							ToastUtils.showLongToast("鲜花数量不足，明天继续");
							popwindow.dismiss();
						} else {
							BaseBus.getInstance().sentflowers(context, mhandler, ActInfo.ids, user.userids, numberPicker.getValue());
						}
					}
				});
				
				popwindow.setContentView(view);// 把要显示的view填充到popupwindow中。
				// Focusable so the popup takes touches and the back key and can be dismissed,
				// which restores the window alpha.
				popwindow.setFocusable(true);
				popwindow.setBackgroundDrawable(new ColorDrawable(-1));// 设置window的背景颜色

				View parent = v;
				// 设置popwindow显示的位置，参数依次是参照物，x轴的偏移量，y轴的偏移量。
				popwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		});
		return convertView;
	}

	// backgroudAlpha实现设置半透明
	protected void backgroudAlpha(float f) {
		// 获取当前的窗口实现的对象,就是当前的Activity
		WindowManager.LayoutParams params = ((BaseActivity) context).getWindow()
				.getAttributes();
		// Alpha applies to the whole activity window: 0.5 while the popup is open, 1 after
		// dismissal.
		params.alpha = f;// 设置透明度
		((BaseActivity) context).getWindow().setAttributes(params);
	}

}
