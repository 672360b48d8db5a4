/*
 * Bottom-sheet dialog offering actions on one video: sharing to three services through UIhelper,
 * sending the video to "shenmu", forwarding it as a dynamic with a numeric target code, and
 * deleting or reporting it. Construction inflates the layout, then initView reads the logged-in
 * user, wires every button to onClick and shows the owner-only or viewer-only rows from isMy. The
 * chained setters only store share content, which onClick reads when a button is tapped. Network
 * work goes through BaseBus, with results reported to the caller's handler, or to mhandler for the
 * shenmu upload.
 */
package com.obsafen.starsshoot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.StringUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Acts as its own click listener, so each button's behaviour is chosen by view id in onClick.
 */
public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private boolean isMy;
    private LinearLayout lv_translate;
    private TextView tvw_video_delete;
    private TextView tvw_video_Report;
    private TextView tv_shareToShenmu;
    private VideoInfo videoInfo;
    private Handler handler;
    private String strHttp;
    private String videooids;
    /**
     * Fallback value only; initView always overwrites it with the logged-in user's username before
     * any click can use it.
     */
    private String phoneNumber = "10000000000";
    /**
     * Receives results from the shenmu upload, which is passed this handler rather than the
     * caller's, and shows message 272's payload as a long toast; other message codes are ignored.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Lets the anonymous delete-confirm listener dismiss this dialog, because inside that listener
     * "this" is the listener itself.
     */
    private ShareDialog shareDialog;

    /**
     * The layout must be set before initView, because initView looks up its views with
     * findViewById; dynamicType stays 0 here, so no forward option is hidden.
     */
    public ShareDialog(Context context, boolean isMy, VideoInfo videoInfo, Handler handler) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        setContentView(R.layout.view_share_dialog);
        this.isMy = isMy;
        this.videoInfo = videoInfo;
        this.handler = handler;
        initView();
        this.shareDialog = this;
    }

    /**
     * Sets dynamicType before initView, since initView decides which forward option to hide from
     * it.
     */
    public ShareDialog(Context context, boolean isMy, VideoInfo videoInfo, Handler handler,int dynamicType) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        setContentView(R.layout.view_share_dialog);
        this.isMy = isMy;
        this.videoInfo = videoInfo;
        this.handler = handler;
        this.dynamicType = dynamicType;
        initView();
        this.shareDialog = this;
    }

    public void initView() {
        // Assumes a cached login with user info exists; the username becomes the phoneNumber sent
        // with shenmu uploads.
        UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
        this.phoneNumber = userInfo.username;
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        lv_translate = (LinearLayout) findViewById(R.id.layout_translate);
        tvw_video_delete = (TextView) findViewById(R.id.tvw_video_delete);
        tvw_video_Report = (TextView) findViewById(R.id.tvw_video_Report);
        tv_shareToShenmu = (TextView) findViewById(R.id.tvw_share_shenmu);

        tvw_video_delete.setOnClickListener(this);
        tvw_video_Report.setOnClickListener(this);
        findViewById(R.id.tvw_share_friend).setOnClickListener(this);
        findViewById(R.id.tvw_share_weibo).setOnClickListener(this);
        findViewById(R.id.tvw_share_qzone).setOnClickListener(this);
        findViewById(R.id.tvw_share_shenmu).setOnClickListener(this);

        findViewById(R.id.tv_share_public).setOnClickListener(this);
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.tvw_share_cancel).setOnClickListener(this);
        // Owners see the forward row and delete; everyone else sees report instead of delete.
        lv_translate.setVisibility(isMy ? View.VISIBLE : View.GONE);
        tvw_video_delete.setVisibility(isMy ? View.VISIBLE : View.GONE);
        tvw_video_Report.setVisibility(isMy ? View.GONE : View.VISIBLE);
        // strHttp is only filled for an owner with a video, so for anyone else it stays null; the
        // shenmu option is shown only when the video has a non-empty path.
        if (isMy && videoInfo != null) {
            strHttp = videoInfo.sharetoshenmu;
            if (!StringUtils.isEmpty(videoInfo.videopath)) {
                tv_shareToShenmu.setVisibility(View.VISIBLE);
            } else {
                tv_shareToShenmu.setVisibility(View.GONE);
            }
        }
        // Hides the forward option matching the current type, for example 3 hides the weibo entry;
        // 0 or any other value hides nothing.
        if (dynamicType == 1) {
            findViewById(R.id.tv_share_public).setVisibility(View.GONE);
        } else if (dynamicType == 2) {
            findViewById(R.id.tv_share_friend).setVisibility(View.GONE);
        } else if (dynamicType == 3) {
            findViewById(R.id.tv_share_weibo).setVisibility(View.GONE);
        } else if (dynamicType == 4) {
            findViewById(R.id.tv_share_qzone).setVisibility(View.GONE);
        }
    }

    private int dynamicType;

    /**
     * Only stores the value: initView has already run, so calling this after construction does not
     * change which option is hidden.
     */
    public ShareDialog setDynamicType(int dynamicType){
        this.dynamicType = dynamicType;
        return this;
    }

    /**
     * Like the other setters, returns the dialog for chaining; the values are read when a share
     * button is tapped, so they can be set any time before that.
     */
    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setText(String text) {
        this.text = text;
        return this;
    }

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareDialog setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    @Override
    public void onClick(View v) {
        // Every branch except delete dismisses the dialog; delete keeps it open until the
        // confirmation is accepted.
        switch (v.getId()) {
            case R.id.tvw_share_friend:
                UIhelper.ShowShareAssign(context, WechatMoments.NAME, title, text, url, imageUrl, imagePath);
                dismiss();
                break;
            case R.id.tvw_share_weibo:
                UIhelper.ShowShareAssign(context, SinaWeibo.NAME, title, text, url, imageUrl, imagePath);
                dismiss();
                break;
            case R.id.tvw_share_qzone:
                UIhelper.ShowShareAssign(context, QZone.NAME, title, text, url, imageUrl, imagePath);
                dismiss();
                break;
            case R.id.tvw_share_shenmu:
                try {
                    // Connection or IO failures are only printed, and the dialog is dismissed
                    // either way, so the user sees nothing on failure.
                    BaseBus.getInstance().shareToShenmu(context, mhandler, strHttp, phoneNumber, videoInfo.videopath);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            // Forward target codes sent to DynamicTranslate: public 1, friend 2, qzone 3, weibo 4;
            // weibo and qzone are the reverse of the dynamicType values that hide them.
            case R.id.tv_share_public:
                BaseBus.getInstance().DynamicTranslate(context, handler, videoInfo.ids, "1");
                dismiss();
                break;
            case R.id.tv_share_friend:
                BaseBus.getInstance().DynamicTranslate(context, handler, videoInfo.ids, "2");
                dismiss();
                break;
            case R.id.tv_share_weibo:
                BaseBus.getInstance().DynamicTranslate(context, handler, videoInfo.ids, "4");
                dismiss();
                break;
            case R.id.tv_share_qzone:
                BaseBus.getInstance().DynamicTranslate(context, handler, videoInfo.ids, "3");
                dismiss();
                break;
            case R.id.tvw_video_delete:
                // Asks for confirmation first; only the positive button deletes and closes this
                // dialog, while the negative button does nothing and leaves it open.
                new AlertDialogIOS(context).builder().setTitle("删除动态")
                        .setMsg("确定删除?")
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseBus.getInstance().deleteMyVideo(context, handler, videoInfo.ids, videoInfo);
                                shareDialog.dismiss();
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .setLayout()
                        .show();
                break;
            case R.id.tvw_video_Report:
                // Closes the sheet before opening the report screen for this video id.
                dismiss();
                UIhelper.showReport(context, videoInfo.ids, "1", "1");
                break;
            case R.id.tvw_share_cancel:
                dismiss();
                break;
        }
    }
}
