/*
 * Lets the user type feedback of up to 1000 characters and send it from the action bar's right
 * button. The click handler reads the edit box into feed_back and either passes it with handler to
 * BaseBus.feedBack or shows a toast when it is empty. Replies come back on handler, which shows
 * msg.obj as a toast; for what 82 it also clears the box.
 */
package com.obsafen.starsshoot.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EdittextWordlimit;

/**
* <br>功能详细描述:用户异常投诉意见反馈
*/
public class FeedBackActivity extends BaseActivity {

	private EdittextWordlimit et_feed_back;
	private String feed_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		
		initView();
	}

	public void initView(){
		actionBar("意见反馈", false)				// 设置Ac表题
		.setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButton("确定", new ActionBarWidget.OnRightButtonClickListener() {

			@Override
			public void onClick(View button) {
				// Concatenating with an empty string turns the Editable into a String before the
				// emptiness check.
				feed_back = "" + et_feed_back.getText();
				if (!StringUtils.isEmpty(feed_back)){
					BaseBus.getInstance().feedBack(context, handler, feed_back);
				} else {
					ToastUtils.showLongToast("举报内容不能为空");
				}
			}
		});
		
		// The box is looked up after the click listener is registered; the listener reads it only
		// when tapped, so the order is harmless.
		et_feed_back = (EdittextWordlimit) findViewById(R.id.et_feed_back);
		// 1000 is the limit given to the word-limit widget, which is linked to the counter
		// TextView below.
		et_feed_back.setTextlenght(1000);
		TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
		et_feed_back.setTextView(tvw_word_limit);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(""+msg.obj);
				break;
			// Only what 82 empties the input; what 0 just reports msg.obj, so the text stays for
			// another try.
			case 82:
				et_feed_back.setText("");
				ToastUtils.showLongToast(""+msg.obj);
				break;
			}
		}
	};

}
