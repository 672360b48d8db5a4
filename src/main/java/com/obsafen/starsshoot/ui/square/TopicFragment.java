/*
 * Shows a pull-to-refresh list of posts for one ActivityInfo and a floating menu for publishing
 * text, pictures or video. BaseBus fetches each page, and the results come back to mhandler, which
 * hands them to the adapter and ends the loading and refresh state. The fragment's arguments carry
 * the ActivityInfo so that onCreate can read it back. onActivityCreated builds the views before
 * the first request so the adapter and list exist when results arrive. The pull gestures and the
 * handler share num and isFirstData, so each request sees the values set just before it.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DynamicSpaceAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.circularFloatingActionMenu.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicFragment extends BaseFragment {
    private List<UserInfo> lists;
    private View topicView;
    private DynamicSpaceAdapter topticAdapter;
    private PullListView lv_topfragment;
    private ActivityInfo actinfo;
    /**
     * Read by the handler when a page arrives, so it must be set before each request: true for the
     * first load and pull-down, false for pull-up.
     */
    private boolean isFirstData = true;
    /**
     * tag, num and size go straight into getMeishiInfo; num starts at 1 and grows by one per
     * pull-up, so two pull-ups ask for page 3 with size 10.
     */
    private int tag = 0;
    private int num = 1;
    private int size = 10;
    private ImageView iv_top_fragment;
    private FloatingActionMenu floatingActionMenu;


    /**
     * Keeps actInfo both in the field and in the arguments Bundle under "actinfo", the key
     * onCreate reads.
     */
    public TopicFragment(ActivityInfo actInfo) {
        this.actinfo = actInfo;
        Bundle args = new Bundle();
        args.putSerializable("actinfo", actInfo);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment through the empty constructor; the arguments keep what the
     * other constructor was given.
     */
    public TopicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field with the copy from the arguments; every request later needs
        // actinfo.ids.
        actinfo = (ActivityInfo) getArguments().getSerializable("actinfo");
    }

    /**
     * 数据Handler
     */

    private Handler mhandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only code 263 carries a page; any other code skips the data update but still falls
            // through to close the loading view and end the refresh.
            switch (msg.what) {
                case 263:
                    // lists keeps the page just received, and the adapter gets the same list
                    // together with isFirstData.
                    lists = (ArrayList<UserInfo>) msg.obj;
                    topticAdapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    break;

                default:
                    break;
            }
            //   动态更新
            loadingWidget.CloseEmpty();
            // The empty check runs on the adapter's count after the update, not on the size of
            // this page.
            loadingWidget.JudgeEmpty(topticAdapter.getCount());
            // Ends the pull indicator for both pull-down and pull-up.
            lv_topfragment.onRefreshComplete();

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        topicView = createView(inflater, container, R.layout.fragment_topic);
        return topicView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because the handler touches topticAdapter, lv_topfragment and
        // loadingWidget.
        initView();
        initData();
    }

    private void initData() {
        //网络请求数据
        BaseBus.getInstance().getMeishiInfo(context, mhandler, actinfo.ids, tag, num, size);
    }


    private void initView() {
        //设置空布局的值
        loadingWidget();
        loadingWidget.setEmptyImg(R.drawable.nostarreport);
        loadingWidget.setEmptyTxt("暂 无 动 态");
        loadingWidget.setVisibility(View.VISIBLE);

        lv_topfragment = (PullListView) topicView.findViewById(R.id.lv_topfragment);
        iv_top_fragment = (ImageView) topicView.findViewById(R.id.iv_fragment_toptic);
        //发布
        iv_top_fragment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDynPublic();
            }
        });
        // lists is still null on the first creation; rows arrive later through setData in the
        // handler.
        topticAdapter = new DynamicSpaceAdapter(context, lists);
        lv_topfragment.setAdapter(topticAdapter);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        lv_topfragment.setMode(PullToRefreshBase.Mode.BOTH);
        lv_topfragment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = false;
                // The page number goes up before the request, so the handler receives page num
                // with isFirstData false.
                num++;
                initData();
            }
        });
    }

    /**
     * 发布(弹出悬浮菜单)
     */
    private void showDynPublic() {
        ImageView textButton = new ImageView(context);
        ImageView pictureButton = new ImageView(context);
        ImageView videoButton = new ImageView(context);

        textButton.setImageResource(R.drawable.ic_issus_text);
        pictureButton.setImageResource(R.drawable.ic_issus_picture);
        videoButton.setImageResource(R.drawable.ic_issus_video);

        int buttonSize = ImageUtils.dip2px(context, 40);
        int distance =ImageUtils.dip2px(context, 120);
        // Each click builds a new menu attached to the publish icon and replaces the field, with
        // the three 40dp buttons spread on a 120dp radius between -105 and -165 degrees.
        floatingActionMenu = new FloatingActionMenu.Builder(context)
                .addSubActionView(textButton, buttonSize, buttonSize)
                .addSubActionView(pictureButton, buttonSize, buttonSize)
                .addSubActionView(videoButton, buttonSize, buttonSize)
                .setRadius(distance).setStartAngle(-105).setEndAngle(-165)
                .attachTo(iv_top_fragment)
                .build();

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the text post screen with null, null and 0 plus the current activity.
                UIhelper.showTalkAbout(context, null, null, 0, actinfo);
            }
        });

        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean picks the mode: false here for pictures, true below for video.
                UIhelper.showMediaRecorder(context, false, actinfo);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIhelper.showMediaRecorder(context, true, actinfo);
            }
        });

        // Turns the publish icon 45 degrees about its centre over 500 ms; setFillAfter keeps it
        // turned while the menu is open, and clearAnimation on close puts it back.
        final RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        floatingActionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // Dims the whole host window to half opacity while the menu is open; closing
                // restores 1.
                setAlpha(0.5f);
                iv_top_fragment.startAnimation(animation);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                setAlpha(1f);
                iv_top_fragment.clearAnimation();
            }
        });
    }

    /**
     * 设置透明度
     */
    private void setAlpha(float alpha) {
        // The window attributes have to be set back on the window for the new alpha to take
        // effect.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }
}
