/*
 * Shows a pull-to-refresh list of posts for one activity passed in through the intent, with three
 * tabs that each reload the list from the first page. Tab clicks set tag and call switchBtn, which
 * recolors the tabs, puts the empty layout into its loading state and calls initData. Pulls adjust
 * num and isFirstData and call initData as well. initData hands mhandler to BaseBus, and the
 * handler fills the adapter, updates the empty layout and ends any refresh. The publish image
 * opens a floating menu of three publish actions that dims the window while it is open.
 */
package com.obsafen.starsshoot.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DynamicSpaceAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.circularFloatingActionMenu.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食汇
 *
 */
@SuppressLint("HandlerLeak")
public class MeishiHuiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_newest, tv_jiazuo, tv_notifacition;
    private TextView tv_view01, tv_view02, tv_view03;
    private PullListView lv_Meishi;
    private EmptyLayout empty;
    private ImageView iv_meshiPublish;
    /**
     * Holds the latest rows received by the handler. It is still null when the adapter is built in
     * initView, so the rows shown come from setData, not from this field.
     */
    private List<UserInfo> lists;
    private DynamicSpaceAdapter meishiAdapter;
    /**
     * True when the next result starts a fresh list (a tab switch or a pull-down) and false for a
     * pull-up that fetches a later page. It is passed to the adapter's setData with each result.
     */
    private boolean isFirstData = true;
    /**
     * Sent to getMeishiInfo as the category. onClick sets it before calling switchBtn, so the
     * request made there already carries the new value. It starts at 0, which matches the
     * switchBtn(0) call at the end of initView.
     */
    private int tag = 0;
    /**
     * Sent with each request alongside size. Tab switches and pull-down reset it to 1, and each
     * pull-up raises it by one; after two pull-ups it is 3, so the request carries num 3 and size
     * 10.
     */
    private int num = 1;
    private int size = 10;
    private FloatingActionMenu floatingActionMenu;
    private ActivityInfo ActInfo;
    /**
     * Receives results posted through BaseBus.getMeishiInfo. It is built during field
     * initialization with the default constructor, so it binds to the main thread's Looper.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 263:
                    // Only a message whose what is 263 carries a list. Its obj is stored here and
                    // passed to the adapter together with isFirstData.
                    lists = (List<UserInfo>) msg.obj;
                    // The cast requires obj to be an ArrayList, not just any List; otherwise a
                    // ClassCastException is thrown.
                    meishiAdapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    meishiAdapter.notifyDataSetChanged();
                    lv_Meishi.onRefreshComplete();
                    break;
            }
            // Runs for every message, whatever its what value. The loading state is cleared, the
            // empty view is judged against the adapter's row count, and a pending pull refresh is
            // stopped.
            empty.CloseEmpty();
            empty.JudgeEmpty(meishiAdapter.getCount());
            lv_Meishi.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meishihui);
        // initIntent must come before initView, because initView reads ActInfo.title, and the
        // details button and every request also use ActInfo.
        initIntent();
        initView();
    }

    private void initIntent() {
        // Expects an ActivityInfo serialized under the key actinfo. Without it, ActInfo is null
        // and initView fails on ActInfo.title.
        ActInfo = (ActivityInfo) getIntent().getSerializableExtra("actinfo");

    }

    private void initView() {
        actionBar(ActInfo.title, false)
                .setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setRightButton("详情", new ActionBarWidget.OnRightButtonClickListener() {
                    @Override
                    public void onClick(View button) {
                        UIhelper.showJoinActivity(context, ActInfo);
                    }
                });

        lv_Meishi = (PullListView) findViewById(R.id.lv_meishihui);

        tv_newest = (TextView) findViewById(R.id.tv_meishi_newest);
        tv_jiazuo = (TextView) findViewById(R.id.tv_meishi_jiazuo);
        tv_notifacition = (TextView) findViewById(R.id.tv_meishi_notification);

        tv_view01 = (TextView) findViewById(R.id.meishihui_view01);
        tv_view02 = (TextView) findViewById(R.id.meishihui_view02);
        tv_view03 = (TextView) findViewById(R.id.meishihui_view03);

        empty = (EmptyLayout) findViewById(R.id.meishi_emptylayout);

        iv_meshiPublish = (ImageView) findViewById(R.id.iv_meishi_publish);

        tv_newest.setOnClickListener(this);
        tv_jiazuo.setOnClickListener(this);
        tv_notifacition.setOnClickListener(this);
        iv_meshiPublish.setOnClickListener(this);

        meishiAdapter = new DynamicSpaceAdapter(context, lists);

        lv_Meishi.setAdapter(meishiAdapter);
        // BOTH enables pull-down and pull-up, which the listener below maps to a reload from num 1
        // and to the next num.
        lv_Meishi.setMode(PullToRefreshBase.Mode.BOTH);
        lv_Meishi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging but keeps tag, so the current tab reloads from its
                // first page and setData receives isFirstData true.
                isFirstData = true;
                MeishiHuiActivity.this.num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = false;
                MeishiHuiActivity.this.num += 1;
                initData();
            }
        });

        // Selects the newest tab and starts the first request while tag is still 0.
        switchBtn(0);
    }

    /**
     * 切换按钮
     */
    private void switchBtn(int index) {
        // The index matches tag: 0 is newest, 1 is notification, 2 is jiazuo. Index 1 pairs
        // underline view02 with the notification tab, and index 2 pairs view03 with jiazuo. Each
        // case sends a request for page 1 that replaces the shown rows.
        num = 1;
        isFirstData = true;
        switch (index) {
            case 0:
                tv_view01.setBackgroundColor(Color.parseColor("#68b801"));
                tv_view02.setBackgroundColor(Color.parseColor("#dcdcdc"));
                tv_view03.setBackgroundColor(Color.parseColor("#dcdcdc"));

                tv_newest.setTextColor(Color.parseColor("#68b801"));
                tv_jiazuo.setTextColor(Color.BLACK);
                tv_notifacition.setTextColor(Color.BLACK);

                // The loading state, the empty image and the per-tab text are set before the
                // request, so the empty layout already holds the right message when the handler
                // calls JudgeEmpty.
                empty.showLoading();
                empty.setEmptyImg(R.drawable.nostarreport);
                empty.setEmptyTxt("暂无作品");
                empty.setVisibility(View.VISIBLE);

                initData();
                break;
            case 1:
                tv_view02.setBackgroundColor(Color.parseColor("#68b801"));
                tv_view01.setBackgroundColor(Color.parseColor("#dcdcdc"));
                tv_view03.setBackgroundColor(Color.parseColor("#dcdcdc"));

                tv_notifacition.setTextColor(Color.parseColor("#68b801"));
                tv_newest.setTextColor(Color.BLACK);
                tv_jiazuo.setTextColor(Color.BLACK);

                empty.showLoading();
                empty.setEmptyImg(R.drawable.nostarreport);
                empty.setEmptyTxt("暂无动态");
                empty.setVisibility(View.VISIBLE);

                // Only this case sets tag itself. Cases 0 and 2 rely on the value that onClick or
                // the field default has left in tag.
                tag = 1;
                initData();
                break;
            case 2:
                tv_view03.setBackgroundColor(Color.parseColor("#68b801"));
                tv_view01.setBackgroundColor(Color.parseColor("#dcdcdc"));
                tv_view02.setBackgroundColor(Color.parseColor("#dcdcdc"));

                tv_jiazuo.setTextColor(Color.parseColor("#68b801"));
                tv_newest.setTextColor(Color.BLACK);
                tv_notifacition.setTextColor(Color.BLACK);

                empty.showLoading();
                empty.setEmptyImg(R.drawable.nostarreport);
                empty.setEmptyTxt("暂无获奖作品");
                empty.setVisibility(View.VISIBLE);

                initData();
                break;
            default:
                break;
        }
    }

    /**
     * 美食汇请求数据
     */
    public void initData() {
        // Sends the current tag, num and size with the shared mhandler. The result arrives later
        // through handleMessage, so num and isFirstData must already be set before this call.
        BaseBus.getInstance().getMeishiInfo(this.context, mhandler, ActInfo.ids, tag, num, size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_meishi_newest:
                tag = 0;
                switchBtn(0);
                break;
            case R.id.tv_meishi_notification:
                tag = 1;
                switchBtn(1);
                break;
            case R.id.tv_meishi_jiazuo:
                tag = 2;
                switchBtn(2);
                break;
            case R.id.iv_meishi_publish:
                meishiPublish();
                break;
        }
    }

    /**
     * 美食发表
     */
    private void meishiPublish() {
        // Every tap on the publish image builds a new menu and three new action views, and
        // floatingActionMenu is replaced each time.
        ImageView textAction = new ImageView(context);
        ImageView pictureAction = new ImageView(context);
        ImageView videoAction = new ImageView(context);

        textAction.setImageResource(R.drawable.ic_issus_text);
        pictureAction.setImageResource(R.drawable.ic_issus_picture);
        videoAction.setImageResource(R.drawable.ic_issus_video);
        // Values given to dip2px: 40 for the width and height of each action icon, and 120 for the
        // menu radius.
        int dpWH = ImageUtils.dip2px(context, 40);
        int dpRadius = ImageUtils.dip2px(context, 120);

        floatingActionMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(textAction, dpWH, dpWH)
                .addSubActionView(pictureAction, dpWH, dpWH)
                .addSubActionView(videoAction, dpWH, dpWH)
                .setRadius(dpRadius)
                .setStartAngle(-105).setEndAngle(-165)
                .attachTo(iv_meshiPublish).build();


        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text action opens the talk-about screen with no preset content and the same
                // ActInfo. The picture and video actions both call showMediaRecorder and differ
                // only in the flag: false for picture, true for video.
                UIhelper.showTalkAbout(context, null, null, 0, ActInfo);
            }
        });
        pictureAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIhelper.showMediaRecorder(context, false, ActInfo);
            }
        });
        videoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIhelper.showMediaRecorder(context, true, ActInfo);
            }
        });

        // Rotates the publish image 45 degrees about its own center over 500 ms. setFillAfter
        // keeps it turned while the menu is open, and clearAnimation on close returns it to 0.
        final RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        floatingActionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {

            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // Opening the menu dims the whole window to half opacity, and closing it restores
                // full opacity.
                setAlpha(0.5f);
                iv_meshiPublish.startAnimation(animation);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                setAlpha(1.0f);
                iv_meshiPublish.clearAnimation();
            }
        });

    }

    /**
     * 设置灰色遮罩
     */
    protected void setAlpha(Float alpha) {
        // Changes alpha on the window's layout params and writes them back, so the whole window
        // fades rather than a single view. The new value takes effect only after setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
