package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.BaseFragment;

/**
 * Discovery tab with entries that open friend lists, and an unread-fans dot driven by the "9001"
 * preference flag.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	public TextView unread_fans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setUserEvent(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Unlike the other tabs, this inflates a new view on every call. Listeners are set only by
		// the one-time initView.
		rootView = createView(inflater, container, R.layout.fragment_discovery);
		return rootView;
	}

	public void initView() {
		rootView.findViewById(R.id.rl_recommend).setOnClickListener(this);
		rootView.findViewById(R.id.rl_attention).setOnClickListener(this);
		rootView.findViewById(R.id.rl_fans).setOnClickListener(this);
		rootView.findViewById(R.id.tvw_discovery_starts).setOnClickListener(this);
		rootView.findViewById(R.id.tvw_discovery_popularity).setOnClickListener(this);
		rootView.findViewById(R.id.tvw_discovery_agency).setOnClickListener(this);
		rootView.findViewById(R.id.tvw_discovery_neighborhood).setOnClickListener(this);
		unread_fans = (TextView) rootView.findViewById(R.id.unread_fans);
		refershFansRod();
	}

	public void onEventMainThread(PostedEvent postedEvent) {
		if (postedEvent.getEvent("follow_fans_dot")) {
			refershFansRod();
		}
	}

	public void refershFansRod() {
		// The dot shows while flag "9001" is true.
		if (SharePreferenceHelp.getInstance(context).getBooleanValue("9001")) {
			unread_fans.setVisibility(View.VISIBLE);
		} else {
			unread_fans.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_recommend:
			UIhelper.showFriendRecommend(context);
			break;
		case R.id.rl_attention:
			UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_ATTENTION);
			break;
		case R.id.rl_fans:
			// Opening fans clears the flag, then updates both this dot and the activity's unread
			// label. Failures, such as a host that is not MainActivity, are only logged.
			try {
				UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_FANS);
				SharePreferenceHelp.getInstance(context).setBooleanValue("9001", false);
				refershFansRod();
				((MainActivity) getActivity()).updateUnreadLabel();
			} catch (Exception e) {
				Logger.e(e);
			}
			break;
		case R.id.tvw_discovery_starts:
			UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_STARTS);
			break;
		case R.id.tvw_discovery_popularity:
			UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_POPULARITY);
			break;
		case R.id.tvw_discovery_agency:
			UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_AGENCY);
			break;
		case R.id.tvw_discovery_neighborhood:
			UIhelper.showFriendSortList(context, Constant.FRIEND_SORT_NEARBY);
			break;
		default:
			break;
		}
	}

	private boolean mHasLoadedOnce = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// initView runs at most once, and only when the hint arrives while the fragment is already
		// visible.
		if (this.isVisible()) {
			// we check that the fragment is becoming visible
			if (isVisibleToUser && !mHasLoadedOnce) {
				initView();

				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
