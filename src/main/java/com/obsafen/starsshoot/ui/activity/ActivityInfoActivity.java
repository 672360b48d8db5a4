/*
 * Shows one activity's details and lets the viewer act on it according to its status. initIntent
 * takes the ActivityInfo from the intent and sets isPublisher, initView builds the action bar,
 * views and three confirmation dialogs, and onResume asks BaseBus for fresh data, which comes back
 * through handler. The handler stores the fetched ActivityInfo and calls updateView, which fills
 * the text fields and then calls updateBottomBtn to choose the bottom buttons from
 * activityInfo.status. Confirming a dialog sends a complete, cancel or join request through
 * BaseBus to the same handler, whose branch then reloads the data, changes the buttons locally or
 * closes the screen.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Detail screen for one activity. The bottom buttons follow activityInfo.status. Whether the
 * viewer is the publisher (isPublisher) decides the action bar and the applicant badge.
 */
public class ActivityInfoActivity extends BaseActivity implements View.OnClickListener {

    // UI控件
    private TextView tvw_activity_type;
    private TextView tvw_activity_title;
    private TextView tvw_promoters_name;
    private TextView tvw_date_time;
    private TextView tvw_number_people_1;
    private TextView tvw_number_people_2;
    private TextView tvw_address;
    private TextView tvw_contact;
    private TextView tvw_activity_description;
    private TextView tvw_activity_ok;
    private TextView tvw_activity_cancel;
    private ImageView ivw_promoters_avatar;
    private ImageView iv_activity_type;
    private ImageView ivw_activity_line;
    private LinearLayout ll_activity_info_btn;
    private ActivityInfo activityInfo;

    /**
     * The dialogs are built again on every initView call; their positive buttons start the
     * requests, and their negative buttons run no code in this class.
     */
    private AlertDialogIOS completeDialog;
    private AlertDialogIOS cancelDialog;
    private AlertDialogIOS joinDialog;
    private UserInfo mUserInfo;

    // 是否本人发布
    private boolean isPublisher = false;
    /**
     * Holds the value last passed to updateActivity (0 from the cancel dialog, 1 from the complete
     * dialog), not the activity's own status; the handler reads it when the update reply arrives.
     */
    private int status;

    /**
     * The Handler is created with the activity on the UI thread, so every BaseBus reply for this
     * screen is handled there; refreshUI after the switch runs for every message code, including
     * unhandled ones.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 64:// 关闭活动
                    // Only the saved status field tells a cancel reply from a complete reply, so
                    // updateActivity must set it before sending; a completed activity is fetched
                    // again so the buttons follow the server's new status.
                    if (status == 0) { // 取消活动,通知我的发起列表重新加载
                        EventBus.getDefault().post(
                                new PostedEvent().putEvent("refersh_my_launch_activity_list"));
                        finish();
                    } else { // 完成活动
                        initData();
                        ToastUtils.showLongToast(msg.obj + "");
                    }
                    break;
                // The message text is built by concatenation, so a null obj is shown as the text
                // "null" instead of throwing.
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
                // The fetched ActivityInfo replaces the one from the intent, and the bottom bar is
                // made visible only here, after a fetch has returned.
                case 68:
                    activityInfo = (ActivityInfo) msg.obj;
                    ll_activity_info_btn.setVisibility(View.VISIBLE);
                    updateView();
                    break;
                // After the join request the status is set locally to 5 without fetching again, so
                // the button switches to its waiting label and is disabled.
                case 67: // 申请加入活动
                    ToastUtils.showLongToast(msg.obj + "");
                    activityInfo.status = 5;
                    updateBottomBtn();
                    break;
                default:
                    break;
            }
            refreshUI();
        }
    };

    /**
     * onCreate sends no request; the fetch happens in onResume, which follows onCreate and also
     * runs each time the screen returns to the front, so the details are reloaded then as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_info);
        initIntent(null);
        initView();
    }

    @Override
    protected void onResume() {
        initData();
        super.onResume();
    }

    /**
     * activityInfo must already be set by initIntent, since its ids selects what is loaded; the
     * result is handled in the handler's code 68 branch.
     */
    public void initData() {
        BaseBus.getInstance().getActivityInfo(context, handler, activityInfo.ids);
    }

    /**
     * A null argument means the activity is read from the launching intent. The cached login's
     * user id is compared with the publisher's id to set isPublisher. The login info and its user ids must
     * be non-null here or this throws.
     */
    public void initIntent(ActivityInfo activityInfos) {
        if (activityInfos == null) {
            this.activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        } else {
            this.activityInfo = activityInfos;
        }
        mUserInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
        // isPublisher is recomputed on each call, so onNewIntent resets it for the new activity;
        // equals is called on the viewer's id, so a null publisher id gives false rather than an
        // exception.
        if (mUserInfo.userids.equals(activityInfo.userids)) {
            isPublisher = true;
        } else {
            isPublisher = false;
        }
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        // isPublisher must already be set, so initIntent has to run before initView; the publisher
        // gets a plain action bar, while other viewers also get a report button and a custom back
        // button.
        if (isPublisher) {
            actionBar(R.string.activityinfo, true);
        } else {
            actionBar(R.string.activityinfo, true).setRightButton("举报",
                                    new ActionBarWidget.OnRightButtonClickListener() {

                                        @Override
                                        public void onClick(View button) {
                                            UIhelper.showReport(context, activityInfo.ids, "1", "1");
                                        }
                                    })
                            .setLeftButton(R.string.action_back,
                                    new ActionBarWidget.OnLeftButtonClickListener() {

                                        @Override
                                        public void onClick(View button) {
                                            // Back only finishes this screen when AppContext
                                            // reports MainActivity; otherwise UIhelper.showStart
                                            // is called instead of finishing.
                                            if (AppContext.getInstance()
                                                    .getActivty(
                                                            MainActivity.class)) {
                                                context.finish();
                                            } else {
                                                UIhelper.showStart(context);
                                            }
                                        }
                                    });
        }

        iv_activity_type = (ImageView) findViewById(R.id.iv_activity_type);
        ivw_promoters_avatar = (ImageView) findViewById(R.id.ivw_promoters_avatar);
        tvw_activity_type = (TextView) findViewById(R.id.tvw_activity_type);
        tvw_activity_title = (TextView) findViewById(R.id.tvw_activity_title);
        tvw_promoters_name = (TextView) findViewById(R.id.tvw_promoters_name);
        tvw_date_time = (TextView) findViewById(R.id.tvw_date_time);
        tvw_number_people_1 = (TextView) findViewById(R.id.tvw_number_people_1);
        tvw_address = (TextView) findViewById(R.id.tvw_address);
        tvw_contact = (TextView) findViewById(R.id.tvw_contact);
        tvw_activity_description = (TextView) findViewById(R.id.tvw_activity_description);
        tvw_number_people_2 = (TextView) findViewById(R.id.tvw_number_people_2);
        ivw_activity_line = (ImageView) findViewById(R.id.ivw_activity_line);
        tvw_activity_ok = (TextView) findViewById(R.id.tvw_activity_ok);
        tvw_activity_cancel = (TextView) findViewById(R.id.tvw_activity_cancel);
        ll_activity_info_btn = (LinearLayout) findViewById(R.id.ll_activity_info_btn);
        tvw_activity_ok.setOnClickListener(this);
        tvw_activity_cancel.setOnClickListener(this);
        // The member-count row, the address row and both bottom buttons are all handled by onClick
        // below.
        findViewById(R.id.rl_number_peopel).setOnClickListener(this);

        completeDialog = new AlertDialogIOS(context).builder()
                .setTitle("提示").setMsg("是否完成该活动")
                .setPositiveButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateActivity(1);
                    }
                }).setNegativeButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setLayout();
        cancelDialog = new AlertDialogIOS(context).builder()
                .setTitle("提示").setMsg("是否取消该活动")
                .setPositiveButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateActivity(0);
                    }
                }).setNegativeButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setLayout();
        // Confirming sends the join request with the activity's ids; the handler's code 67 branch
        // reacts to its outcome.
        joinDialog = new AlertDialogIOS(context).builder()
                .setTitle("提示").setMsg("申请加入后无法取消申请,你今日还可参加3个活动申请你要申请这个活动吗?")
                .setPositiveButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseBus.getInstance().apllyActivity(context, handler,
                                activityInfo.ids);
                    }
                }).setNegativeButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setLayout();
        findViewById(R.id.rl_address).setOnClickListener(this);
    }

    /**
     * Must run after activityInfo holds fetched data. The count shows current over limit, so
     * currentusernum 3 and limitusernum 10 give "3/10"; endtime is parsed from the server format
     * by DateUtil and shown again in the dateFormatYMDHMS2 pattern.
     */
    public void updateView() {
        ImageLoader.getInstance().displayImage(URLs.getImgUrl(activityInfo.avatar), ivw_promoters_avatar,
                AppContext.getImageOptions(R.drawable.default_avatar, 0));
        tvw_activity_type.setText("类型：" + activityInfo.typename);
        tvw_activity_title.setText(activityInfo.title);
        tvw_promoters_name.setText(activityInfo.nickname);
        Date date = DateUtil.parseServerTime(activityInfo.endtime);
        tvw_date_time.setText(DateUtil.format(date,
                DateUtil.dateFormatYMDHMS2));
        tvw_number_people_1.setText(activityInfo.currentusernum + "/" + activityInfo.limitusernum);
        tvw_address.setText(activityInfo.address);
        tvw_contact.setText(activityInfo.contact);
        tvw_activity_description.setText(activityInfo.remark);
        // The applicant count appears only for the publisher and only when applusernum is above 0;
        // with 0, or for any other viewer, it is set to GONE and takes no space.
        if (activityInfo.applusernum > 0 && isPublisher) {
            tvw_number_people_2.setVisibility(View.VISIBLE);
            tvw_number_people_2.setText(activityInfo.applusernum + "");
        } else {
            tvw_number_people_2.setVisibility(View.GONE);
        }
        updateBottomBtn();
    }

    /**
     * Each status from 1 to 6 sets the label, enabled state and visibility of the bottom buttons;
     * any other value leaves them as the last call set them. Only status 2 shows the divider and
     * cancel button beside an enabled complete button, status 4 shows a single enabled join
     * button, and 1, 3, 5 and 6 show a disabled label.
     */
    public void updateBottomBtn() {
        switch (activityInfo.status) {
            case 1:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.GONE);
                tvw_activity_cancel.setVisibility(View.GONE);
                tvw_activity_ok.setEnabled(false);
                tvw_activity_ok.setText("已过期");
                break;
            case 2:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.VISIBLE);
                tvw_activity_cancel.setVisibility(View.VISIBLE);
                tvw_activity_ok.setText("完成活动");
                tvw_activity_ok.setEnabled(true);
                break;
            case 3:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.GONE);
                tvw_activity_cancel.setVisibility(View.GONE);
                tvw_activity_ok.setText("活动已被屏蔽");
                tvw_activity_ok.setEnabled(false);
                break;
            case 4:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.GONE);
                tvw_activity_cancel.setVisibility(View.GONE);
                tvw_activity_ok.setText("我要参加");
                tvw_activity_ok.setEnabled(true);
                break;
            case 5:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.GONE);
                tvw_activity_cancel.setVisibility(View.GONE);
                tvw_activity_ok.setText("等待确认申请");
                tvw_activity_ok.setEnabled(false);
                break;
            case 6:
                tvw_activity_ok.setVisibility(View.VISIBLE);
                ivw_activity_line.setVisibility(View.GONE);
                tvw_activity_cancel.setVisibility(View.GONE);
                tvw_activity_ok.setText("已加入");
                tvw_activity_ok.setEnabled(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_number_peopel:
                UIhelper.showActiveMember(context, activityInfo.ids);
                break;
            case R.id.rl_address:
                UIhelper.showMapLocation(context, activityInfo.latitude, activityInfo.longitude, activityInfo.address);
                break;
            case R.id.tvw_activity_ok:// 完成活动或者申请加入
                // The button acts only in the two states where updateBottomBtn enables it: 2 opens
                // the complete dialog and 4 opens the join dialog; any other status does nothing
                // here.
                switch (activityInfo.status) {
                    case 2:
                        completeDialog.show();
                        break;
                    case 4:
                        joinDialog.show();
                        break;
                    default:
                        break;
                }
                break;
            // The cancel button is visible only for status 2, so this dialog can only be opened
            // while the complete button is also shown.
            case R.id.tvw_activity_cancel:
                //  取消活动
                cancelDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * The status is saved before the request so the handler's code 64 branch can tell a cancel (0)
     * from a complete (1); the seven remaining arguments are sent as empty strings.
     */
    public void updateActivity(int status) {
        this.status = status;
        BaseBus.getInstance().updateActivity(context, handler, activityInfo.ids,
                status, "",
                "", "", "",
                "", "", "");
    }

    /**
     * A new intent reuses this instance: initIntent reads the new extra, initView rebuilds the
     * action bar, listeners and dialogs, and initData fetches the new activity. If the new intent
     * has no "activityInfo" extra, initIntent falls back to getIntent(), which still returns the
     * first launching intent because setIntent is not called here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        initIntent((ActivityInfo) intent
                .getSerializableExtra("activityInfo"));
        initView();
        initData();
    }

}
