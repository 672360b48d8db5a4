/*
 * Menu screen for finding new friends: each row opens a different route, namely nearby people, a
 * QR screen, the phone-contacts list or friend search. The search field is made non-focusable so a
 * tap reaches onClick instead of raising the keyboard, and both the field and the bar around it
 * open the same search screen.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.ui.base.BaseActivity;

public class FriendAddActivity extends BaseActivity implements View.OnClickListener {

	private EditText query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_add);
		initView();
	}

	public void initView() {
		actionBar("添加朋友", false);

		findViewById(R.id.rl_friend_people_nearby).setOnClickListener(this);
		findViewById(R.id.rl_friend_qr).setOnClickListener(this);
		findViewById(R.id.rl_friend_contacts).setOnClickListener(this);
		findViewById(R.id.rl_search_bar).setOnClickListener(this);
		query = (EditText) findViewById(R.id.query);
		// Both focus flags are cleared; with focusable-in-touch-mode left on, the first tap would
		// only focus the field and no click would fire.
		query.setFocusable(false);
		query.setFocusableInTouchMode(false);
		query.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_friend_people_nearby:
			UIhelper.showFriendSortList(context, Constant.FRIEND_NEARBY_FRIEND);
			break;
		case R.id.rl_friend_qr:
			UIhelper.showQr(context);
			break;
		case R.id.rl_friend_contacts:
			UIhelper.showMyContactsFriend(context);
			break;
		case R.id.query:
			UIhelper.showFriendSearch(context);
			break;
		case R.id.rl_search_bar://点击不会立刻弹出
			UIhelper.showFriendSearch(context);
			break;
		}

	}

}
