/*
 * Builds the "more" page only once and sets this fragment as click listener on six entries. Each
 * click reads the cached login user and passes the part that entry needs to the matching UIhelper
 * opener.
 */
package com.obsafen.starsshoot.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;

/**
 * "我的秀"的第二页"更多"：个人信息、个人空间、个性化、我的二维码、最近访客、关注的人，各开一个界面
 */
public class MyMoreFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 和其它分页一样只建一次，再次创建时先从旧的父布局上拿下来
		if (rootView == null) {
			// Listeners are set only here, so the fields, the view and its listeners all survive
			// while the fragment instance lives.
			rootView = createView(inflater, container, R.layout.fragment_my_more);
			rootView.findViewById(R.id.rl_my_info).setOnClickListener(this);
			rootView.findViewById(R.id.rl_my_space).setOnClickListener(this);
			rootView.findViewById(R.id.rl_my_diy).setOnClickListener(this);
			rootView.findViewById(R.id.btn_my_qr).setOnClickListener(this);
			rootView.findViewById(R.id.rl_my_visitors).setOnClickListener(this);
			rootView.findViewById(R.id.rl_my_like).setOnClickListener(this);
		}
		// A kept rootView can still be attached to the container of an earlier view hierarchy. A
		// view may have only one parent, so adding it again without detaching it would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// 每次点击时读缓存的登录用户，资料修改后也是最新的
		UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
		// The space page gets the user's userids and the DIY page gets bgtag. The QR, visitors and
		// liked-people entries use nothing from userInfo.
		switch (v.getId()) {
		case R.id.rl_my_info:
			UIhelper.showUserInfo(context, userInfo);
			break;
		case R.id.rl_my_space:
			UIhelper.showSpaceHome(context, userInfo.userids);
			break;
		case R.id.rl_my_diy:
			UIhelper.showMyDiy(context, userInfo.bgtag);
			break;
		case R.id.btn_my_qr:
			UIhelper.showQr(context);
			break;
		case R.id.rl_my_visitors:
			UIhelper.showRecentlyVisitors(context);
			break;
		case R.id.rl_my_like:
			UIhelper.showMyLikePeople(context, 1);
			break;
		default:
			break;
		}
	}
}
