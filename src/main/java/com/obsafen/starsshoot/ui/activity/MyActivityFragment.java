/*
 * Menu page that opens four activity-related screens and shows a badge driven by a stored flag.
 * The view is inflated once and reused. initView and the first loadDot run lazily from
 * setUserVisibleHint, and later posted events refresh the badge.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.ui.base.BaseFragment;

public class MyActivityFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvw_badge_activity_n;
    private boolean mHasLoadedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's own
        // onCreate runs.
        setUserEvent(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. It is detached from any old parent
        // first, because Android throws if a view that still has a parent is added again.
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_my_activity);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Forces a visibility check here. The guard in setUserVisibleHint still requires
        // isVisible() and that no earlier load has happened.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    public void initView() {
        rootView.findViewById(R.id.rl_my_activity).setOnClickListener(this);
        rootView.findViewById(R.id.rl_activities_notice).setOnClickListener(this);
        rootView.findViewById(R.id.rl_friend_activity).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_selection).setOnClickListener(this);
        tvw_badge_activity_n = (TextView) rootView.findViewById(R.id.tvw_badge_activity_n);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads at most once: mHasLoadedOnce stays true afterwards, so later visibility changes
        // only update the base hint.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            initView();
            loadDot();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onEventMainThread(PostedEvent postedEvent) {
        // The null check skips events that arrive before initView has found the badge, since
        // loadDot dereferences it.
        if (postedEvent.getEvent("activity_push_red_dot") && tvw_badge_activity_n != null) {
            loadDot();
        }
    }

    public void loadDot() {
        // The badge is shown when the stored boolean under key 3000 is true and hidden otherwise.
        Boolean isShowActivity = SharePreferenceHelp.getInstance(context).getBooleanValue("3000");
        Logger.d("活动通知" + isShowActivity);
        tvw_badge_activity_n.setVisibility(isShowActivity ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_activity: {
                UIhelper.showMyDoing(context);
                break;
            }
            case R.id.rl_my_selection: {
                UIhelper.showMyDraftSelection(context);
                break;
            }
            case R.id.rl_friend_activity: {
                UIhelper.showFriendsActivity(context);
                break;
            }
            case R.id.rl_activities_notice: {
                UIhelper.showActivitesNotice(context);
                break;
            }
        }

    }
}
