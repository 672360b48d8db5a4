/*
 * Sends a friend application for the user ids passed in the launching intent when the action bar's
 * right button is pressed. BaseBus answers through the handler: on code 9 a check-mark toast is
 * shown and the screen closes, and on code 0 the message is shown and the screen stays open.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ClearEditText;

public class FriendApplyActivity extends BaseActivity {

	private ClearEditText et_friend_apply;
	private String userIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_apply);
		// getStringExtra gives null when the "userids" extra is absent, and that value is passed
		// to addFriend unchanged.
		userIds = getIntent().getStringExtra("userids");
		initView();
	}

	public void initView() {
		actionBar("新的朋友", false).setRightButton("发送申请", new ActionBarWidget.OnRightButtonClickListener() {

			@Override
				public void onClick(View button) {
					BaseBus.getInstance().addFriend(context, handler, userIds, 0);
				}
		});
		et_friend_apply = (ClearEditText) findViewById(R.id.et_friend_apply);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 9: friend request sent, 0: failure
			if (9 == msg.what) {
				ToastUtils.showToast(context, "" + msg.obj, null, getResources().getDrawable(R.drawable.ic_check_mark_unpress), null, null);
				// The screen closes only on the success code, so after a failure the user can
				// press the button again.
				finish();
			} else if (0 == msg.what) {
				ToastUtils.showLongToast("" + msg.obj);
			}
		}
	};
}
