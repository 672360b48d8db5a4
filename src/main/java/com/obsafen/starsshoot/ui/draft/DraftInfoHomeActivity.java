/*
 * Shows one contest entry's home page for the user passed in the intent: a profile header, a grid
 * of that entry's videos and a paged list of users who gave it stars. onCreate reads the intent,
 * builds the views, then starts the video (or star) request, the rank request and the star-count
 * request. Each request is given the shared handler, and the handler fills adapters and header
 * text by message code. The layout splits on whether the shown user is the logged-in user: owners
 * get video/star tabs and an upload cell, visitors get a send-stars dialog and a link to the
 * user's profile page. Fields such as flowersNum, isActivityEnd and the dialog TextViews are
 * written by the handler and read later by click listeners.
 */
package com.obsafen.starsshoot.ui.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.Flowersnum;
import com.obsafen.starsshoot.entity.Joinner;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullGridView;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back button, the bottom comment bar views and the three
 * rows of the video action sheet.
 */
public class DraftInfoHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Star-giver list; starts hidden and is shown only by the owner's second tab.
     */
    private PullListView lv_draft_info_home;
    /**
     * Video grid; visible by default and refreshed on pull-down or when a
     * participate_activity_success event arrives.
     */
    private PullGridView gv_draft_info_home;
    // 草稿参与者列表
    private DraftInfoHomeAdapter infoNewHotAdapter;
    /**
     * Backs lv_draft_info_home with UserInfo rows, one per star giver.
     */
    private FlowareAdapter flowareAdapter;
    // 排名
    private TextView rank;
    /**
     * For visitors this tab shows the star count and opens the send dialog; for the owner it
     * switches to the video grid.
     */
    private DrawableCenterTextView tv_head_tab1;
    /**
     * For visitors this tab opens the profile page; for the owner it shows the star count and
     * switches to the star list.
     */
    private DrawableCenterTextView tv_head_tab2;
    // 作品/鲜花
    private Drawable dFlowers, dVideo, dUser, dFlowersunpress;
    // 空
    private EmptyLayout emptyLayout;
    /**
     * num is the 1-based page index for the star list and size its page length; pull-down resets
     * num to 1, pull-up increments it before requesting.
     */
    public int num = 1, size = 20;
    // 用户信息
    private UserInfo userInfo, tUserInfo;
    // 草稿id
    private String draftjoinnerids;
    // 用户可用星星
    public int flowersNum = 0;
    /**
     * Point at the views of the latest send-stars dialog, set in case 88 so case 89 can read and
     * update its counts after a send.
     */
    private TextView tv_roger_that_num_dialog, tv_me_roger_that_num_dialog,
            tv_my_roger_that_dialog;
    // 是否是第一次加载鲜花
    private boolean isFirstfloware = true, isFirstData = true, isActivityEnd = false;
    // true 先加载星星列表；false 先加载视频列表
    private boolean action = false;
    //dialog
    private Dialog dialog;

    /**
     * Returns right after initIntent when no target user was passed, so no view or request code
     * runs with a null tUserInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, ahead of any setup in BaseActivity.
        setUserEvent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_info_home);
        setSystemBarTransparent();
        // Must run first: every later step reads tUserInfo, userInfo, draftjoinnerids or action
        // from it.
        initIntent();
        if (tUserInfo == null) {
            return;
        }
        initView();
        inidHeadView();
        // 得到草稿视频
        if (action) {
            initDataFlowers();
        } else {
            initDataVideo();
        }
        // Rank and star counts are requested on every start, whichever list comes first.
        initDataGetUserRank();
        // 得到用户星星
        initData();
    }

    /**
     * Reads the target user, entry id and action flag from the intent and the logged-in user from
     * the login cache; finishing here does not stop onCreate, which returns on its own null check.
     */
    public void initIntent() {
        tUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
        draftjoinnerids = getIntent().getStringExtra("draftjoinnerids");
        action = getIntent().getBooleanExtra("action", false);
        if (tUserInfo == null) {
            this.finish();
        }
    }

    /**
     * 获取草稿对象用户的可用鲜花
     */
    public void initData() {
        // Passes a null dialog, so the handler's case 88 takes its header-update branch and not
        // the dialog branch.
        BaseBus.getInstance().getDfartSendNumber(context, handler,
                draftjoinnerids, tUserInfo.userids, null);
    }

    /**
     * 获取草稿的视频
     */
    public void initDataVideo() {
        BaseBus.getInstance().getDraftHomeVideo(context, handler,
                draftjoinnerids, tUserInfo.userids);
    }

    /**
     * 获取草稿的星星
     */
    public void initDataFlowers() {
        // Sends the current num and size, so callers set num before calling: 1 for a reload, num+1
        // for the next page.
        BaseBus.getInstance().getDraftHomeFlowers(context, handler,
                draftjoinnerids, tUserInfo.userids, num, size);
    }

    /**
     * 获取草稿所在排名
     */
    public void initDataGetUserRank() {
        BaseBus.getInstance().getUserRank(context, handler, draftjoinnerids,
                tUserInfo.userids);
    }

    /**
     * Pull-to-refresh's setRefreshing starts the grid's refresh, which in turn calls initDataVideo
     * through its listener.
     */
    public void onEventMainThread(PostedEvent event) {
        if (event.getEvent("participate_activity_success")) {
            gv_draft_info_home.setRefreshing();
        }
    }

    /**
     * Binds the views, sizes the header for a transparent status bar, sets up the tabs for owner
     * or visitor, attaches both adapters and refresh listeners, and builds the video action sheet.
     */
    public void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.emptylayout);
        lv_draft_info_home = (PullListView) findViewById(R.id.lv_draft_info_home);
        lv_draft_info_home.setVisibility(View.GONE);
        gv_draft_info_home = (PullGridView) findViewById(R.id.gv_draft_info_home);

        infoNewHotAdapter = new DraftInfoHomeAdapter(context,
                new ArrayList<Joinner>());
        flowareAdapter = new FlowareAdapter(context, new ArrayList<UserInfo>());

        getLayoutInflater().inflate(
                R.layout.view_headview_draft_info_home, null);

        RelativeLayout rl_head_view_draft = (RelativeLayout) findViewById(R.id.rl_head_view_draft);
        View v_state_height = findViewById(R.id.v_state_height);
        ImageView iv_draft_bg = (ImageView) findViewById(R.id.iv_draft_bg);
        TextView left_btn = (TextView) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(this);
        // On KitKat and later the status bar is see-through, so the header and its background grow
        // by the status bar's top and a spacer view of that height is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect rect = ImageUtils.getZhuangTaiTop(context);
            int top = rect.top;
            // For example, if 180 dp comes to 360 px and the status bar top is 50 px, the header
            // and background are 410 px tall.
            int height = ImageUtils.dip2px(context, 180) + top;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, top);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
            rl_head_view_draft.setLayoutParams(rllp);
            iv_draft_bg.setLayoutParams(lp);
            v_state_height.setLayoutParams(llp);
            v_state_height.setVisibility(View.VISIBLE);
        }

        tv_head_tab1 = (DrawableCenterTextView) findViewById(R.id.tv_head_tab1);
        tv_head_tab2 = (DrawableCenterTextView) findViewById(R.id.tv_head_tab2);
        dFlowers = getResources().getDrawable(R.drawable.ic_draft_home_start);
        dFlowersunpress = getResources().getDrawable(R.drawable.ic_draft_home_start);
        dUser = getResources().getDrawable(R.drawable.ic_draft_home_user);
        dVideo = getResources().getDrawable(R.drawable.ic_draft_home_video);

        // Compares user ids: a different id means a visitor sees someone else's entry.
        if (!tUserInfo.userids.equals(userInfo.userids)) {//判断是别人不
            tv_head_tab1.setCompoundDrawablesWithIntrinsicBounds(dFlowers, null, null, null);
            tv_head_tab2.setCompoundDrawablesWithIntrinsicBounds(dUser, null, null, null);
            tv_head_tab1.setText(tUserInfo.flowersnum + "\n送星星");
            // Stays disabled until the case 88 response sets the entry's draftisend state and
            // enables it.
            tv_head_tab1.setEnabled(false);
            tv_head_tab2.setText("去主页");

            tv_head_tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //个人主页
                    UIhelper.showFriendsHome(DraftInfoHomeActivity.this.context,
                            tUserInfo);
                }
            });

            tv_head_tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isActivityEnd comes from the server's draftisend flag in case 88; when the
                    // contest has ended only a toast is shown.
                    if (!isActivityEnd) {
                        // Local dialog shadows the action-sheet field; it holds the send-stars
                        // layout and is passed through the request so case 88 can fill it.
                        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
                        View view = getLayoutInflater().inflate(
                                R.layout.view_send_flowares_dialog, null);
                        dialog.setContentView(view);
                        dialog.show();
                        // The progress overlay stays until case 88 fills the dialog and hides it.
                        RelativeLayout rl_prog = (RelativeLayout) view.findViewById(R.id.rl_prog);
                        //进度显示
                        rl_prog.setVisibility(View.VISIBLE);
                        //┏關閉┓
                        ImageView iv_send_flowares_close = (ImageView) view.findViewById(R.id.iv_send_flowares_close);
                        iv_send_flowares_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // Passing this dialog makes case 88 take its dialog branch and wire up the
                        // counts, plus and minus buttons and the send button.
                        BaseBus.getInstance().getDfartSendNumber(context, handler,
                                draftjoinnerids, tUserInfo.userids, dialog);
                    } else {
                        ToastUtils.showLongToast("活动已经结束,不能赠送星星哦");
                    }
                }
            });

        } else {
            // Owner view: tab1 shows the video grid and tab2 shows the star list and its count.
            tv_head_tab1.setCompoundDrawablesWithIntrinsicBounds(dVideo, null, null, null);
            tv_head_tab2.setCompoundDrawablesWithIntrinsicBounds(dFlowers, null, null, null);
            tv_head_tab1.setText("视频");
            // Placeholder count; case 88 replaces it with hisflowersnum once the star-count
            // response arrives.
            tv_head_tab2.setText("0");
            // 作品
            tv_head_tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv_draft_info_home.setVisibility(View.VISIBLE);
                    lv_draft_info_home.setVisibility(View.GONE);
                    // Shows the empty layout only when the grid adapter has no rows.
                    emptyLayout.JudgeEmpty(infoNewHotAdapter.getCount());
                }
            });
            // 鲜花
            tv_head_tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv_draft_info_home.setVisibility(View.GONE);
                    lv_draft_info_home.setVisibility(View.VISIBLE);
                    // The first click loads page num of the star list and shows a loading state;
                    // later clicks only recheck emptiness of the rows already loaded.
                    if (isFirstfloware) {
                        emptyLayout.showLoading();
                        initDataFlowers();
                        isFirstfloware = false;
                    } else {
                        emptyLayout.JudgeEmpty(flowareAdapter.getCount());
                    }
                }
            });
        }

        gv_draft_info_home.setAdapter(infoNewHotAdapter);
        lv_draft_info_home.setAdapter(flowareAdapter);

        // Pull-down on the grid reloads all videos of the entry; the grid has no paging.
        gv_draft_info_home
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        initDataVideo();
                    }
                });

        // BOTH mode enables pull-down for a reload and pull-up for the next page.
        lv_draft_info_home.setMode(PullToRefreshBase.Mode.BOTH);
        lv_draft_info_home
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resets to page 1 and also refreshes the star counts, so the header
                        // number matches the reloaded list.
                        isFirstData = true;
                        num = 1;
                        initData();
                        initDataFlowers();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Page num+1 is requested with isFirstData false, e.g. after two pull-ups
                        // num is 3 and the third page of 20 rows is asked for.
                        isFirstData = false;
                        num++;
                        initDataFlowers();
                    }
                });
        // Built once here and shown later by the upload cell in the video grid.
        sheetDialog();

        findViewById(R.id.rl_bottom).setOnClickListener(this);
        findViewById(R.id.iv_emoticons_checked).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    /**
     * 创建动作Sheet(视频)
     */
    public void sheetDialog() {
        // Stored in the dialog field so onClick's sheet-row cases and the upload cell can dismiss
        // or show the same instance.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_action_sheet_dialog_draft_info, null);
        dialog.setContentView(view);
        // Min width is the display's first dimension, so the sheet spans the screen width.
        view.setMinimumWidth(ImageUtils.getDisplayWH(context)[0]);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // 我的视频
        view.findViewById(R.id.tv_select_my_video).setOnClickListener(this);
        // 上传本地
        view.findViewById(R.id.tv_upload_local_video).setOnClickListener(this);

        // 取消
        view.findViewById(R.id.tv_btn_cancel).setOnClickListener(this);
    }

    /**
     * Fills the profile header from tUserInfo: avatar, sex icon, name, level, VIP badge, address
     * and age.
     */
    public void inidHeadView() {
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        ImageView sex = (ImageView) findViewById(R.id.sex);
        TextView name = (TextView) findViewById(R.id.name);
        TextView level = (TextView) findViewById(R.id.level);
        TextView vip = (TextView) findViewById(R.id.vip);
        TextView age = (TextView) findViewById(R.id.age);
        TextView address = (TextView) findViewById(R.id.address);
        rank = (TextView) findViewById(R.id.rank);
        Drawable man = getResources().getDrawable(R.drawable.ic_sex_male);
        Drawable woman = getResources().getDrawable(R.drawable.ic_sex_female);
        // A viplevel of 0 shows a plain VIP badge with no icon; any other level appends the number
        // and a level icon.
        if (tUserInfo.viplevel == 0) {
            vip.setBackgroundResource(R.drawable.ic_no_vip_lv_bg);
            vip.setText("VIP");
            vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            vip.setBackgroundResource(R.drawable.ic_vip_lv_bg);
            vip.setText("VIP" + tUserInfo.viplevel);
            vip.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    UIhelper.getVip(context, tUserInfo.viplevel), null);
        }
        level.setText("Lv." + tUserInfo.userlevel);

        ImageLoader.getInstance().displayImage(
                URLs.getImgUrl(tUserInfo.avatar), avatar,
                AppContext.getImageOptions(R.drawable.default_avatar, 0));
        // An empty sex leaves the layout's default image; "man" picks the male icon and any other
        // value the female one.
        if (!StringUtils.isEmpty(tUserInfo.sex)) {
            sex.setImageDrawable(tUserInfo.sex.equals("man") ? man : woman);
        }
        name.setText(tUserInfo.nickname);
        address.setText(tUserInfo.address);
        // Age comes from the parsed birthday; Math.abs keeps it non-negative, and any exception
        // while parsing shows 0.
        try {
            age.setText(
                    Math.abs(DateUtil.ageInYears(DateUtil
                            .parseDay(tUserInfo.birthday))) + " 岁");
        } catch (Exception e) {
            age.setText("0 岁");
            Logger.e("" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // All three bottom-bar views open the same comment screen for this entry.
        switch (v.getId()) {
            case R.id.rl_bottom:
                UIhelper.showDraftReview(context, draftjoinnerids, tUserInfo);
                break;
            case R.id.iv_emoticons_checked:
                UIhelper.showDraftReview(context, draftjoinnerids, tUserInfo);
                break;
            case R.id.btn_send:
                UIhelper.showDraftReview(context, draftjoinnerids, tUserInfo);
                break;
            case R.id.left_btn:
                finish();
                break;
            // Both sheet actions dismiss the sheet first, then open the video picker or the local
            // video chooser.
            case R.id.tv_select_my_video:
                dialog.dismiss();
                UIhelper.showMyShowListSelect(context, draftjoinnerids);
                break;
            case R.id.tv_upload_local_video:
                dialog.dismiss();
                ImageUtils.startVideo(context);
                break;
            case R.id.tv_btn_cancel:
                dialog.dismiss();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; the super call runs in every case.
        if (resultCode == Activity.RESULT_OK) {
            String filePath;
            switch (requestCode) {
                // Request code 4 is the local video pick; the returned Uri is resolved to a file
                // path and passed on only if the file is an MP4.
                case 4:// 本地视频
                    if (data != null) {
                        Uri uri = data.getData();
                        filePath = ImageUtils.getAbsoluteImagePath(this, uri);
                        File isExist = new File(filePath);
                        if (FileUtils.isMp4Video(isExist)) {
                            getVideo(filePath);
                        }
                    }
                    break;
            }
            ;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads duration and MIME type from the file and accepts it only as video/mp4 longer than 3000
     * ms.
     */
    public void getVideo(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(filePath);
        final String duration = retr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        final String mime = retr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        try {
            // Metadata is read into locals first, so releasing the retriever before the check does
            // not lose it.
            retr.release();
        } catch (Exception e) { // release() declares IOException on newer SDKs
            e.printStackTrace();
        }
        // METADATA_KEY_DURATION is in milliseconds, so a clip of exactly 3000 ms is rejected and
        // one of 3001 ms is accepted.
        if ("video/mp4".equals(mime) && Long.parseLong(duration) > 3000) {
            ToastUtils.showLongToast("时长" + duration + " mime" + mime);
        } else {
            ToastUtils.showLongToast("您的视频规格不正确");
        }
    }

    /**
     * 草稿参与者列表适配器
     *
     */
    public class DraftInfoHomeAdapter extends SimpleBaseAdapter<Joinner> {
        /**
         * Loaded once per adapter and reused as the like icon for every normal row.
         */
        private Drawable likeDrawable;

        public DraftInfoHomeAdapter(Context context, List<Joinner> data) {
            super(context, data);
            likeDrawable = context.getResources().getDrawable(
                    R.drawable.ic_draft_praise_btn);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_draft_info_home;
        }

        /**
         * A row with status -10 is the upload cell added by case 96; it shows the publish layout,
         * and any other row shows its thumbnail with like count.
         */
        @Override
        public View getItemView(final int position, View convertView,
                                ViewHolder holder) {
            final Joinner joinner = data.get(position);
            ImageView tv_user_avatar = (ImageView) holder.getView(R.id.tv_user_avatar);
            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            TextView tv_user_rank = (TextView) holder.getView(R.id.tv_user_rank);
            TextView tv_user_flowersnum = (TextView) holder.getView(R.id.tv_user_flowersnum);
            RelativeLayout rl_draft_publication = (RelativeLayout) holder.getView(R.id.rl_draft_publication);
            ImageLoader.getInstance().displayImage(
                    URLs.getImgUrl(joinner.thumbpath),
                    tv_user_avatar,
                    AppContext.getImageOptions(R.drawable.default_video,
                            R.drawable.default_video));
            // Rows are recycled, so both branches set the visibility of rl_draft_publication to
            // keep a reused view correct.
            if (joinner.status == -10) {//如果是自己添加上的
                rl_draft_publication.setVisibility(View.VISIBLE);
            } else {
                tv_user_name.setVisibility(View.GONE);
                tv_user_flowersnum.setVisibility(View.GONE);
                tv_user_rank
                        .setTextColor(Color.WHITE);
                tv_user_rank.setText(joinner.likenum + "");
                tv_user_rank.setCompoundDrawablePadding(5);
                tv_user_rank.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
                rl_draft_publication.setVisibility(View.GONE);
            }

            // The upload cell opens the video action sheet; a video row opens the video detail
            // screen.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //如果是自己上传的添加按钮
                    if (joinner.status == -10) {
                        dialog.show();
                    } else {
                        // Copies the row's video fields and the shown user's profile fields into a
                        // VideoInfo for the detail screen.
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.videopath = joinner.videopath;
                        videoInfo.thumbpath = joinner.thumbpath;
                        videoInfo.ids = joinner.ids;
                        videoInfo.avatar = tUserInfo.avatar;
                        videoInfo.nickname = tUserInfo.nickname;
                        videoInfo.address = tUserInfo.address;
                        videoInfo.sex = tUserInfo.sex;
                        videoInfo.draftids = joinner.draftids;
                        videoInfo.draftjoinnerids = joinner.draftjoinnerids;
                        videoInfo.likenum = joinner.likenum;
                        videoInfo.playnum = joinner.playnum;
                        // The server's createtime is converted into the VideoInfo's updatetime.
                        videoInfo.updatetime = DateUtil
                                .parseServerTime(joinner.createtime);
                        videoInfo.userids = joinner.userids;

                        // 视频详情
                        UIhelper.showVideoInfo(context, videoInfo, false, 2);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 鲜花内容Adapter
     *
     */
    public class FlowareAdapter extends SimpleBaseAdapter<UserInfo> {

        public FlowareAdapter(Context context, List<UserInfo> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_draft_floware;
        }

        // 男性图标
        Drawable man = DraftInfoHomeActivity.this.getResources().getDrawable(R.drawable.ic_sex_male2);
        // 女性图标
        Drawable woman = DraftInfoHomeActivity.this.getResources().getDrawable(R.drawable.ic_sex_female2);

        /**
         * Binds one star giver: avatar, nickname, date and star count, and sex icon, and opens
         * that giver's profile page on tap.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {

            final UserInfo userInfo = data.get(position);
            ImageView avatar = (ImageView) holder.getView(R.id.avatar);
            ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), avatar,
                    AppContext.getImageOptions(R.drawable.default_avatar, 0));
            TextView name = (TextView) holder.getView(R.id.name);
            name.setText(userInfo.nickname);
            TextView tvw_flowers_content = (TextView) holder.getView(R.id.tvw_flowers_content);
            // If the date cannot be formatted, the text falls back to the star count alone.
            try {
                tvw_flowers_content.setText(DateUtil.formatDataMD(userInfo.createtime) + "送给我星×"
                        + userInfo.flowersnum);
            } catch (Exception e) {
                tvw_flowers_content.setText("送给我 星×" + userInfo.flowersnum);
            }

            ImageView iv_sex = (ImageView) holder.getView(R.id.iv_sex);
            // An empty sex leaves the previous image in a recycled row; otherwise "man" selects
            // the male icon and any other value the female one.
            if (!StringUtils.isEmpty(userInfo.sex)) {
                iv_sex.setImageDrawable(userInfo.sex.equals("man") ? man : woman);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIhelper.showFriendsHome(context, userInfo);
                }
            });

            return convertView;
        }
    }

    /**
     * Receives the results of every BaseBus request made here; msg.what picks the case, and after
     * every case both pull views end their refresh.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Failure: shows the message text and hides the empty or loading layout.
                case 0: // 请求失败
                    ToastUtils.showLongToast(msg.obj + "");
                    emptyLayout.CloseEmpty();
                    break;
                case 96: // 成功——得到草稿的视频
                    // For the owner, a list of fewer than 10 videos gets one extra status -10
                    // entry as the upload cell, e.g. 9 videos become 10 cells and 10 videos get
                    // none.
                    List<Joinner> list = (List<Joinner>) msg.obj;
                    //如果是自己的就有这个选项
                    if (tUserInfo.userids.equals(DraftInfoHomeActivity.this.userInfo.userids)) {
                        //是否需要加上上传视频
                        if (list.size() < 10) {
                            Joinner joinner = new Joinner();
                            joinner.status = -10;//视频上传模式
                            list.add(joinner);
                        }
                    }
                    // Passes true as the second argument on every reload, since the grid is always
                    // fetched whole.
                    infoNewHotAdapter.setData(list, true);
                    emptyLayout.JudgeEmpty(infoNewHotAdapter.getCount());
                    break;
                case 97: // 成功——得到草稿的鲜花
                    List<UserInfo> userInfos = (List<UserInfo>) msg.obj;
                    // The second argument comes from isFirstData: true after a pull-down or first
                    // load, false after a pull-up.
                    flowareAdapter.setData(userInfos, isFirstData);
                    emptyLayout.JudgeEmpty(flowareAdapter.getCount());
                    break;
                case 100: // 成功——获取排名
                    // A rank of "0" means no rank; any other value is shown as is.
                    if (!"0".equals(msg.obj)) {
                        rank.setText("排名  " + msg.obj);
                    } else {
                        rank.setText("暂时无排名");
                    }
                    break;
                case 88:// 获取可用鲜花
                    // msg.obj is the dialog passed to getDfartSendNumber, so it is null for the
                    // plain initData call.
                    final Dialog sendFlowersDialog = (Dialog) msg.obj;
                    final Flowersnum flowersnum = (Flowersnum) msg.getData().getSerializable("flowersnum");
                    // With a showing dialog, fills it with the counts and wires its buttons;
                    // otherwise only updates the header tabs.
                    if (sendFlowersDialog != null && sendFlowersDialog.isShowing()) {
                        final String oids = msg.getData().getString("oids");
                        View view = sendFlowersDialog.getWindow().getDecorView();
                        RelativeLayout rl_prog = (RelativeLayout) view.findViewById(R.id.rl_prog);
                        final TextView tv_roger_that_num = (TextView) view.findViewById(R.id.tv_roger_that_num);
                        final TextView tv_my_roger_that = (TextView) view.findViewById(R.id.tv_my_roger_that);
                        final TextView tv_me_roger_that_num = (TextView) view.findViewById(R.id.tv_me_roger_that_num);
                        // hisflowersnum is the entry's total, isendflowersnum what the current
                        // user has sent, and ownflowersnum what the user still owns.
                        tv_roger_that_num.setText(flowersnum.hisflowersnum + "");
                        tv_me_roger_that_num
                                .setText(flowersnum.isendflowersnum + "");
                        tv_my_roger_that.setText("我有" + flowersnum.ownflowersnum + "颗");
                        //头部---星星的数量
                        tv_head_tab1.setText(flowersnum.hisflowersnum + "\n送星星");
                        // 用户拥有总星星的数量
                        flowersNum = (int) flowersnum.ownflowersnum;
                        // Kept in fields so case 89 can update this dialog's numbers after a send
                        // succeeds.
                        tv_roger_that_num_dialog = tv_roger_that_num;
                        tv_me_roger_that_num_dialog = tv_me_roger_that_num;
                        tv_my_roger_that_dialog = tv_my_roger_that;
                        final EditText et_roger_that_num = (EditText) view
                                .findViewById(R.id.et_roger_that_num);
                        TextView tv_roger_that_less = (TextView) view
                                .findViewById(R.id.tv_roger_that_less);
                        TextView tv_roger_that_add = (TextView) view
                                .findViewById(R.id.tv_roger_that_add);
                        TextView tv_buy_flowares = (TextView) view.findViewById(
                                R.id.tv_buy_flowares);//☆购买
                        TextView tv_send_to = (TextView) view.findViewById(R.id.tv_send_to);
                        // Closes the dialog before opening the star purchase screen.
                        tv_buy_flowares.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                sendFlowersDialog.dismiss();
                                // 购买星星 赠送
                                UIhelper.showGiftFlowers(context);
                            }
                        });
                        // Validates the typed amount against flowersNum before sending, e.g. with
                        // 12 owned, 5 is sent and 15 gets the not-enough toast.
                        tv_send_to.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Prefixing "" turns the Editable into a String before the empty
                                // check.
                                if (StringUtils.isEmpty("" + et_roger_that_num.getText())) {
                                    ToastUtils.showLongToast("您的星星数量不能小于0");
                                } else {
                                    int num = Integer.parseInt(""
                                            + et_roger_that_num.getText());
                                    int ownflow = flowersNum;
                                    if (num <= 0) {
                                        ToastUtils.showLongToast("您的星星数量不能小于0");
                                    } else if (num > ownflow) {
                                        ToastUtils.showLongToast("您的星星数量不够本次赠送,快去购买吧");
                                    } else if (num <= ownflow) {
                                        // 赠送
                                        BaseBus.getInstance().sendDfartByUser(
                                                context, handler,
                                                draftjoinnerids, oids, num);
                                    }
                                }

                            }
                        });
                        // Empty input counts as 0, so the first tap on an empty field shows 1; the
                        // cursor is moved to the end after each change.
                        tv_roger_that_add.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String text = "" + et_roger_that_num.getText();
                                int num = StringUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                                num++;
                                et_roger_that_num.setText(num + "");
                                et_roger_that_num.setSelection(et_roger_that_num.getText().toString().length());
                            }
                        });
                        // The count is clamped at 0, e.g. 1 becomes 0 and an empty field stays 0.
                        tv_roger_that_less.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String text = "" + et_roger_that_num.getText();
                                int num = StringUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                                num--;
                                if (num <= 0) {
                                    num = 0;
                                }
                                et_roger_that_num.setText(num + "");
                                et_roger_that_num.setSelection(et_roger_that_num.getText().toString().length());
                            }
                        });
                        // 让进度消失
                        rl_prog.setVisibility(View.GONE);
                    } else {
                        /*完成后写入UI|draftisend：0,活动进行中，1,草稿已结束活动。*/
                        if (!tUserInfo.userids.equals(userInfo.userids)) {
                            // Visitor: draftisend 0 enables sending; draftisend 1 still enables
                            // the tab, but sets isActivityEnd and the pressed look so a tap only
                            // shows the ended toast.
                            if (flowersnum.draftisend == 0) {
                                isActivityEnd = false;
                                tv_head_tab1.setEnabled(true);
                            } else if (flowersnum.draftisend == 1) {
                                tv_head_tab1.setEnabled(true);
                                isActivityEnd = true;
                                tv_head_tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_headview_draft_home_btn_press));
                                tv_head_tab1.setCompoundDrawablesWithIntrinsicBounds(dFlowersunpress, null, null, null);
                            }
                            //头部---星星的数量
                            tv_head_tab1.setText(flowersnum.hisflowersnum + "\n送星星");
                        } else {
                            // Owner: tab2 shows the entry's star total in place of the initial 0.
                            tv_head_tab2.setText(flowersnum.hisflowersnum + "");
                        }

                    }

                    break;
                // msg.obj carries the result code and msg.arg1 the number of stars that was sent.
                case 89:// 赠送星星成功、不成功之后
                    String type = (String) msg.obj;
                    int num = msg.arg1;
                    // On "101" the counts are updated locally, not reloaded: e.g. with 30 on the
                    // entry, 20 sent before, 12 owned and 5 sent, the header and dialog show 35,
                    // sent shows 25 and owned shows 7.
                    if ("101".equals(type)) {
                        ToastUtils.showLongToast("送星成功");
                        int tflionum = (int) tUserInfo.flowersnum;
                        int flionum = Integer.parseInt("" + tv_roger_that_num_dialog.getText());
                        int myflionum = Integer.parseInt("" + tv_me_roger_that_num_dialog.getText());
                        // 让现在的星星等于减去赠送的星星
                        flowersNum = flowersNum - num;
                        tv_head_tab1.setText((num + flionum) + "\n送星星");
                        tv_roger_that_num_dialog.setText((flionum + num)+"");
                        tv_me_roger_that_num_dialog.setText((myflionum + num)+"");
                        tv_my_roger_that_dialog.setText("我有" + flowersNum + "颗");
                    } else if ("102".equals(type)) {
                        ToastUtils.showLongToast("不能送星给自己哦");
                    } else if ("103".equals(type)) {
                        ToastUtils.showLongToast("星星不足");
                    }
                    break;
            }
            // Runs after every case, including failures, so a pull never stays spinning.
            gv_draft_info_home.onRefreshComplete();
            lv_draft_info_home.onRefreshComplete();
        }

        ;

    };
}
