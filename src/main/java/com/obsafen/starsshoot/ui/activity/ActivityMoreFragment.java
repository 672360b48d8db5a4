/*
 * Shows a menu page with entries for joined, launched and friends' activities, notifications,
 * drafts and settings, four of them with a red badge driven by a stored boolean flag. The badges
 * read the SharePreferenceHelp keys "3000", "4000", "3009" and "30000" when the view is built and
 * again when an EventBus event with a matching name arrives. Tapping one of these entries opens
 * its screen, clears its flag and posts the event, so this fragment and any other subscriber
 * redraw the badge.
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

import de.greenrobot.event.EventBus;

public class ActivityMoreFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView tv_badge_center;
    private TextView tv_badge_my_activity_canyu;
    private TextView tv_badge_my_activity;
    private TextView tv_badge_friend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused across onCreateView calls; a reused view can still
        // be attached to the previous container, and Android throws when a view that already has a
        // parent is added again, so it is detached first.
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_activity_more);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUserEvent(true);
        super.onCreate(savedInstanceState);
    }

    public void initView() {

        tv_badge_center = (TextView) rootView.findViewById(R.id.tv_badge_center);
        tv_badge_my_activity_canyu = (TextView) rootView.findViewById(R.id.tv_badge_my_activity_canyu);
        tv_badge_my_activity = (TextView) rootView.findViewById(R.id.tv_badge_my_activity);
        tv_badge_friend = (TextView) rootView.findViewById(R.id.tv_badge_friend);
        rootView.findViewById(R.id.rl_my_date_activity).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_selection_activity).setOnClickListener(this);
        rootView.findViewById(R.id.rl_friend_date_activity).setOnClickListener(this);
        rootView.findViewById(R.id.rl_notification_center_activity).setOnClickListener(this);
        //草稿
        rootView.findViewById(R.id.rl_drafts_activity).setOnClickListener(this);
        //设置界面
        rootView.findViewById(R.id.rl_setting_activity).setOnClickListener(this);
        initShowBadege();
        refershmyactivitycanyu();
        refershmyactivity();
        refershfriend();

    }

    /**
     * EventBus calls this method by its name on the main thread. Only the first matching name in
     * the chain is handled for each event, and the notification badge listens for
     * "push_home_red_dot" while reading the "30000" flag.
     */
    public void onEventMainThread(PostedEvent postedEvent) {

        if (postedEvent.getEvent("push_home_red_dot")) {
            initShowBadege();
        } else if (postedEvent.getEvent("3000")) {
            refershmyactivitycanyu();
        } else if (postedEvent.getEvent("4000")) {
            refershmyactivity();
        } else if (postedEvent.getEvent("3009")) {
            refershfriend();
        }
    }

    //刷新我参加的活动
    public void refershmyactivitycanyu() {
        Boolean refershisShowcanyu = SharePreferenceHelp.getInstance(context).getBooleanValue("3000");
        if (refershisShowcanyu) {
            tv_badge_my_activity_canyu.setVisibility(View.VISIBLE);
        } else {
            tv_badge_my_activity_canyu.setVisibility(View.GONE);
        }
    }

    //刷新我的活动
    public void refershmyactivity() {
        Logger.d("测试啊"+SharePreferenceHelp.getInstance(context).getBooleanValue("4000"));
        Boolean refershisShowmyactivity = SharePreferenceHelp.getInstance(context).getBooleanValue("4000");
        if (refershisShowmyactivity) {
            tv_badge_my_activity.setVisibility(View.VISIBLE);
        } else {
            tv_badge_my_activity.setVisibility(View.GONE);
        }
    }

    //刷新我的好友
    public void refershfriend() {
        Boolean refershisShowfriend = SharePreferenceHelp.getInstance(context).getBooleanValue("3009");
        if (refershisShowfriend) {
            tv_badge_friend.setVisibility(View.VISIBLE);
        } else {
            tv_badge_friend.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the notification-center badge from the "30000" flag, both when the view is built and
     * on each "push_home_red_dot" event.
     */
    public void initShowBadege() {
        Boolean isShowSettingBdege = SharePreferenceHelp.getInstance(context).getBooleanValue("30000");
        if (isShowSettingBdege) {
            showBadgeSetting(true);
        } else {
            showBadgeSetting(false);
        }
    }

    public void showBadgeSetting(boolean isShow) {

        if (isShow) {
            tv_badge_center.setVisibility(View.VISIBLE);

        } else {
            tv_badge_center.setVisibility(View.GONE);
        }

    }

    /**
     * Each of the four badge entries clears its flag before posting, so the refresh that the post
     * triggers reads false and hides the badge. Drafts and settings have no badge and only open
     * their screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_date_activity://我参加的活动
                UIhelper.showMyDoing(context);
                SharePreferenceHelp.getInstance(context).setBooleanValue("3000", false);
                EventBus.getDefault().post(new PostedEvent().putEvent("3000"));
                break;
            case R.id.rl_my_selection_activity://我发起的活动
                UIhelper.showMyDraftSelection(context);
                SharePreferenceHelp.getInstance(context).setBooleanValue("4000", false);
                EventBus.getDefault().post(new PostedEvent().putEvent("4000"));
                break;
            case R.id.rl_friend_date_activity: //好友
                UIhelper.showFriendsActivity(context);
                SharePreferenceHelp.getInstance(context).setBooleanValue("3009", false);
                EventBus.getDefault().post(new PostedEvent().putEvent("3009"));
                break;
            case R.id.rl_notification_center_activity:// 通知中心
                UIhelper.showNotificationCenter(context);
                SharePreferenceHelp.getInstance(context).setBooleanValue("30000", false);
                EventBus.getDefault().post(new PostedEvent().putEvent("push_home_red_dot"));
                break;
            case R.id.rl_drafts_activity://草稿
                UIhelper.showVideoDraftScan(context, null);
                break;
            case R.id.rl_setting_activity://设置

                UIhelper.showSetting(context);
                break;
            default:
                break;
        }

    }
}
