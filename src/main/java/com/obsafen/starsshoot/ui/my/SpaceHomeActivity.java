/*
 * Shows a user's personal space page, either the signed-in user's own page or another user's.
 * Startup runs initIntent, then initView, then initData; initData sends a getUserHome request, and
 * the handler's message 39 stores the reply in tUserInfo and calls updateView to fill every view
 * and rebuild the background-wall strip. isMy, set from the intent, picks between two modes: owner
 * editing (name, city, birthday, avatar, wall photos, background) and visitor actions (follow,
 * chat, gift, report). Edits come back through onActivityResult or dialog buttons and are sent
 * with BaseBus. The handler then updates tUserInfo, caches the LoginInfo and posts update_userinfo
 * events.
 */
package com.obsafen.starsshoot.ui.my;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.CitySelectActivity;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.Avater;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.CommonUtils;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.obsafen.starsshoot.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.obsafen.starsshoot.widget.ActionSheetDialog.SheetItemColor;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 空间首页
 */
public class SpaceHomeActivity extends BaseActivity implements OnClickListener {
    // 用户相关
    private UserInfo tUserInfo, mUserInfo, passedUserInfo;
    /**
     * Cached login; the handler replaces its userinfoids with tUserInfo and writes it back to
     * CacheUtil after avatar and profile replies (messages 4 and 5).
     */
    private LoginInfo loginInfo;
    // 布局相关-基础
    private ButtonCustom btn_sex;
    private TextView tv_age, tv_name, tv_address, tv_addres;
    private ImageView avatar;
    private RelativeLayout rl_dyamic_public, rl_dyamic_friend, rl_dyamic_private, rl_dyamic_privace;// 动态
    private TextView frienddynamic_unmutulLike;
    private RelativeLayout rl_space_home;
    private TextView tv_sex, tv_distance;
    private ButtonCustom btn_authenticate, btn_apply;
    private DrawableCenterTextView tv_space_like, tv_space_im, tv_space_sentStar;
    private LinearLayout ll_space_home_avater_list, ll_bottom, ll_content;
    private ActionBarWidget actionbar;
    // 其他
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * The viewed user's id from the intent; initData overwrites it with the own id when isMy, and
     * the dynamic-list links pass it on.
     */
    private String address, userIds = "";
    /**
     * isLike mirrors the follow button: updateView sets it from attentionstatus 1 or 2 and each
     * tap flips it. isMy decides owner versus visitor behaviour everywhere.
     */
    private boolean isLike, isMy = false;
    private PopupWindow popwindow;
    private ActionSheetDialog avatar_dialog, sheetDialogPicture, sheetDialogGallery;
    private Bitmap bitmapTmp = null;
    /**
     * tempIndex is the last tapped wall tile. imgSelectType is set before avatar_dialog opens (1 =
     * avatar, 2 = wall photo) and read when the crop result returns. The size fields are pixel
     * values computed in initView.
     */
    private int tempIndex = 0, avaterW, avaterH, round, avaterPanding, imgSelectType = 0;
    private File mFileTmp, tempFile;
    private String mfilePath;
    /**
     * After updateView this is the very List object held in tUserInfo.bgwall, so removing from it
     * also changes tUserInfo.
     */
    private List<Avater> list;
    private Dialog sentdialog;
    private NumberPicker numberPicker;
    /**
     * Background drawables indexed by bgtag - 1, so tags run 1..6.
     */
    private int imgres[];
    /**
     * The wall entry picked by the last tile tap; the gallery sheet's delete action sends its ids.
     */
    private Avater tempAvater = null;

    /**
     * initIntent must run before initView, because initView reads mUserInfo.address. initData
     * comes last because its reply calls updateView, which needs the views that initView looked
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUserEvent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_home);
        initIntent();
        initView();
        initData();
    }

    /**
     * greenrobot EventBus delivers PostedEvent here on the main thread. For update_userinfo only
     * bgtag is copied and the background swapped. There is no catch, so the tag must be 1..6 and
     * tUserInfo must already be loaded.
     */
    public void onEventMainThread(PostedEvent postedEvent) {
        if (postedEvent.getEvent("update_userinfo")) {
            UserInfo userInfo = (UserInfo) postedEvent.get("userInfo");
            tUserInfo.bgtag = userInfo.bgtag;
            rl_space_home.setBackgroundResource(imgres[tUserInfo.bgtag - 1]);
        }
    }

    public void initIntent() {
        // getExtras() must return non-null. A missing "userInfo" entry just leaves passedUserInfo null, and
        // initData then falls back to userIds.
        passedUserInfo = (UserInfo) getIntent().getExtras().get("userInfo");
        userIds = getIntent().getStringExtra("userIds");
        loginInfo = CacheUtil.getInstance().getLoginInfo();
        mUserInfo = loginInfo.userinfoids;
        try {
            // A null userIds or a missing own profile throws here and lands in the catch, so
            // opening the page without userIds shows the own space.
            if (userIds.equals(mUserInfo.userids)) {
                isMy = true;
            } else {
                isMy = false;
            }
        } catch (Exception e) {
            isMy = true;
        }
        // Order matters: position i holds the background for bgtag i + 1.
        imgres = new int[]{R.drawable.ic_space_bg1, R.drawable.ic_space_bg2, R.drawable.ic_space_bg3, R.drawable.ic_space_bg4, R.drawable.ic_space_bg5, R.drawable.ic_space_bg6};
    }

    public void initData() {
        // The loading indicator shows while getUserHome runs; the reply comes back as handler
        // message 39.
        loadingWidget();
        if (isMy) {
            userIds = mUserInfo.userids;
        }
        // A passed UserInfo wins over userIds, and its ids field (not userids) is what gets
        // requested.
        if (passedUserInfo != null) {
            BaseBus.getInstance().getUserHome(context, handler, passedUserInfo.ids);
        } else {
            BaseBus.getInstance().getUserHome(context, handler, userIds);
        }
    }

    /**
     * Called for message 39 and again after wall uploads (135) and deletes (137). Every view is
     * refilled from tUserInfo, and the wall strip is cleared first, so repeated calls don't
     * duplicate tiles.
     */
    public void updateView() {
        actionbar = (ActionBarWidget) findViewById(R.id.actionbar);
        actionbar.setBackgroundColors(Color.WHITE);
        actionbar.setTitle(tUserInfo.nickname + "")
                .setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setLeftButton(R.string.action_back, new ActionBarWidget.OnLeftButtonClickListener() {

                    @Override
                    public void onClick(View button) {
                        CommonUtils.hideKeyboard(context);
                        context.finish();
                    }
                }).setLeftButtonLeftIco(R.drawable.btn_back_left_white)
                .setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setRightButton(isMy ? "个性化" : "举报", new ActionBarWidget.OnRightButtonClickListener() {

                    @Override
                    public void onClick(View button) {
                        if (isMy) {
                            UIhelper.showMyDiy(context, tUserInfo.bgtag);
                        } else {
                            UIhelper.showReport(context, tUserInfo.userids, "3", "1");
                        }

                    }
                });

        ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(tUserInfo.avatar), avatar, AppContext.getImageOptions(R.drawable.default_avatar, 0));
        // The verification badge shows only when isauthen equals 2; every other value hides it.
        if (tUserInfo.isauthen == 2) {
            btn_authenticate.setVisibility(View.VISIBLE);
        } else {
            btn_authenticate.setVisibility(View.GONE);
        }
        try {
            // Blue for "man" and red for any other value, including null, since the string literal
            // is the receiver of equals.
            if ("man".equals(tUserInfo.sex)) {
                btn_sex.setLeftImg(btn_sex, Color.parseColor("#4D9AFF"));
            } else {
                btn_sex.setLeftImg(btn_sex, Color.parseColor("#E33B2E"));
            }
            // Math.abs makes the label independent of the sign DateUtil.ageInYears returns. A
            // missing or unparsable birthday shows "0 岁".
            tv_age.setText(new StringBuilder(String.valueOf(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(tUserInfo.birthday))))).append(" 岁").toString());
            btn_sex.setText(new StringBuilder(String.valueOf(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(tUserInfo.birthday))))).append(" 岁").toString());

        } catch (Exception e) {
            btn_sex.setText("0 岁");
            tv_age.setText("0 岁");
            Logger.e(e + "");
        }
        try {
            // With an empty sex, tv_sex and the sex icon keep whatever they showed before.
            if (!StringUtils.isEmpty(tUserInfo.sex)) {
                tv_sex.setText(tUserInfo.sex.equals("man") ? "帅哥" : "美女");
                btn_sex.setCompoundDrawablesWithIntrinsicBounds(tUserInfo.sex.equals("man") ? getResources()
                        .getDrawable(R.drawable.ic_dynamic_sex_man) : getResources().getDrawable(
                        R.drawable.ic_dynamic_sex_woman), null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps a reference to bgwall, not a copy; the click handlers and message 137 use this
        // list.
        list = tUserInfo.bgwall;


        /**
         * 背景墙
         */
        ll_space_home_avater_list.removeAllViews();

        // One 60dp thumbnail per wall entry, each followed by a 10dp right margin. The final copy
        // of i lets the listener remember which tile it belongs to.
        for (int i = 0; i < list.size(); i++) {
            final int tempGalleryIndex = i;
            Avater avater = list.get(i);
            ImageView imageView = new ImageView(context);
            ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(avater.thumbpath), imageView, AppContext.getImageOptions(R.drawable.default_avatar, 0, round));
            LayoutParams ll = new LayoutParams(avaterW, avaterH);
            ll.rightMargin = avaterPanding;
            ll_space_home_avater_list.addView(imageView, ll);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        tempIndex = tempGalleryIndex;
                        tempAvater = list.get(tempIndex);

                        // Owners get the view/delete sheet, which relies on tempIndex and
                        // tempAvater set just above. Visitors open the gallery with the whole list
                        // as JSON, starting at the tapped index.
                        if (isMy) {
                            sheetDialogGallery.show();
                        } else {
                            //公共相册展示  bgwall
                            UIhelper.showGallery(context, JSON.toJSONString(list), tempGalleryIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The owner page hides the visitor bar, the mutual-follow hint and the distance, and shows
        // the editable profile rows and the self-only dynamics entry.
        if (isMy) {//我的首页--这5个底边隐藏了

            findViewById(R.id.publictext).setVisibility(View.GONE);
            findViewById(R.id.friendtext).setVisibility(View.GONE);
            findViewById(R.id.privatetext).setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            frienddynamic_unmutulLike.setVisibility(View.GONE);
            tv_distance.setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_user_data).setVisibility(View.VISIBLE);
            rl_dyamic_privace.setVisibility(View.VISIBLE);

            // The add-photo tile goes after the thumbnails. Its imgSelectType of 2 later routes
            // the cropped image to UploadSpaceHomeAvater rather than to the avatar upload.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_space_home_add_photo);
            LayoutParams ll = new LayoutParams(avaterW, avaterH);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imgSelectType = 2;
                    avatar_dialog.show();
                }
            });


            ll_space_home_avater_list.addView(imageView, ll);


        } else {
            // For visitors the "not mutual" hint is hidden only when attentionstatus is 2 (mutual
            // follow).
            if (tUserInfo.attentionstatus == 2) {
                frienddynamic_unmutulLike.setVisibility(View.GONE);
            } else {
                frienddynamic_unmutulLike.setVisibility(View.VISIBLE);
            }
            ll_bottom.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_user_data).setVisibility(View.GONE);
            rl_dyamic_privace.setVisibility(View.GONE);
        }
        btn_apply.setVisibility(View.GONE);

        rl_dyamic_friend.setVisibility(View.VISIBLE);
        // Status 1 shows 已关注 and status 2 shows 相互关注, both counting as followed; any other value
        // shows 关注 and isLike false.
        isLike = (tUserInfo.attentionstatus == 1 || tUserInfo.attentionstatus == 2) ? true : false;
        if (1 == tUserInfo.attentionstatus) {
            tv_space_like.setText("已关注");
            tv_space_like.setTextColor(getResources().getColor(R.color.title_text_color));
            tv_space_like.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_dynamic_home_like_press), null, null);
        } else if (2 == tUserInfo.attentionstatus) {
            tv_space_like.setText("相互关注");
            tv_space_like.setTextColor(getResources().getColor(R.color.title_text_color));
            tv_space_like.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_dynamic_home_mutullike), null, null);
        } else {
            tv_space_like.setText("关注");
            tv_space_like.setTextColor(Color.parseColor("#000000"));
            tv_space_like.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_dynamic_home_like_unpress), null, null);
        }
        tv_name.setText(tUserInfo.nickname);
        // Zero or negative means no location. Otherwise, for example, 1234 passes the /1000 test
        // and becomes 1234 / 10 = 123, times 0.01 = 1.23, shown as "1.23km". With integer
        // division, 512 fails the test and shows "512.00m".
        if (tUserInfo.distance <= 0) {
            tv_distance.setText("无法定位");
        } else {
            if (tUserInfo.distance / 1000 > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                tv_distance.setText(df.format((tUserInfo.distance / 10L) * 0.01) + "km");
            } else {
                tv_distance.setText(tUserInfo.distance + ".00m");
            }

        }
        // The address is split on spaces. The four municipalities show their first token; any
        // other address shows its second token without 市, so "广东 广州市" shows 广州. A single-token
        // address throws, is logged, and keeps the earlier text.
        try {
            String[] arrays = tUserInfo.address.split(" ");
            if (arrays[0].equals("北京")) {
                tv_addres.setText("北京");
                tv_address.setText("北京");
            } else if (arrays[0].equals("上海")) {

                tv_addres.setText("上海");
                tv_address.setText("上海");
            } else if (arrays[0].equals("重庆")) {

                tv_addres.setText("重庆");
                tv_address.setText("重庆");
            } else if (arrays[0].equals("天津")) {

                tv_addres.setText("天津");
                tv_address.setText("天津");
            } else {
                tv_addres.setText(arrays[1].replace("市", ""));
                tv_address.setText(arrays[1].replace("市", ""));
            }
        } catch (Exception e) {
            Logger.e(e + "");
        }

        // A bgtag outside 1..6, or a missing one, falls back to the first background.
        try {
            rl_space_home.setBackgroundResource(imgres[tUserInfo.bgtag - 1]);
        } catch (Exception e) {
            rl_space_home.setBackgroundResource(imgres[0]);
        }

    }

    /**
     * dip2px turns the 60, 5 and 10 dp sizes into pixels for this screen. These values size the
     * wall tiles, their corner rounding and their spacing in updateView.
     */
    public void initView() {
        avaterW = ImageUtils.dip2px(context, 60);
        avaterH = avaterW;
        round = ImageUtils.dip2px(context, 5);
        avaterPanding = ImageUtils.dip2px(context, 10);
        tintManager.setStatusBarTintColor(Color.WHITE);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_authenticate = (ButtonCustom) findViewById(R.id.btn_authenticate);
        btn_apply = (ButtonCustom) findViewById(R.id.btn_apply);
        avatar = (ImageView) findViewById(R.id.avatar);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_sex = (ButtonCustom) findViewById(R.id.btn_sex);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        frienddynamic_unmutulLike = (TextView) findViewById(R.id.frienddynamic_unmutulLike);
        rl_dyamic_public = (RelativeLayout) findViewById(R.id.rl_dyamic_public);
        rl_dyamic_friend = (RelativeLayout) findViewById(R.id.rl_dyamic_friend);
        rl_dyamic_private = (RelativeLayout) findViewById(R.id.rl_dyamic_private);
        rl_dyamic_privace = (RelativeLayout) findViewById(R.id.rl_dyamic_privace);
        tv_space_like = (DrawableCenterTextView) findViewById(R.id.tv_space_like);
        tv_space_im = (DrawableCenterTextView) findViewById(R.id.tv_space_im);
        tv_space_sentStar = (DrawableCenterTextView) findViewById(R.id.tv_space_sentStar);
        ll_space_home_avater_list = (LinearLayout) findViewById(R.id.ll_space_home_avater_list);
        // Shared by the avatar change (type 1) and the wall upload (type 2). The camera opens only
        // when initCameraPath returns a file, and the result arrives as requestCode 2 or 1 in
        // onActivityResult.
        avatar_dialog = new ActionSheetDialog(context);
        avatar_dialog.builder().addSheetItem(getString(R.string.photograph), SheetItemColor.Red, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                mFileTmp = ImageUtils.initCameraPath(context);
                if (mFileTmp != null) {
                    ImageUtils.startCamera(context, mFileTmp);
                }
            }
        }).addSheetItem(getString(R.string.photo_select), SheetItemColor.Red, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ImageUtils.startGallery(context);
            }
        }).create();
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addres = (TextView) findViewById(R.id.tv_addres);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rl_space_home = (RelativeLayout) findViewById(R.id.rl_space_home);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        rl_dyamic_public.setOnClickListener(this);
        rl_dyamic_friend.setOnClickListener(this);
        rl_dyamic_private.setOnClickListener(this);
        rl_dyamic_privace.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // Shows the cached own address until updateView replaces it with the viewed user's city.
        tv_address.setText(mUserInfo.address + "");
        tv_addres.setText(mUserInfo.address + "");
        calendar = Calendar.getInstance();
        // The date listener is null because the custom positive button below reads the picker
        // itself.
        datePickerDialog = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // If the current year is Y, the earliest selectable date comes from the string for Y - 60
        // and the latest from the string for Y - 14, as DateUtil.parseDate reads them.
        int date = Calendar.getInstance().get(Calendar.YEAR);
        String minDate = String.valueOf(date - 14);
        String maxDate = String.valueOf(date - 60);
        datePickerDialog.getDatePicker().setMinDate(DateUtil.getMillis(DateUtil.parseDate(maxDate)));
        datePickerDialog.getDatePicker().setMaxDate(DateUtil.getMillis(DateUtil.parseDate(minDate)));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are 0-based, hence month + 1: picking the 3rd month, day 5 in
                // year Y stores "Y-3-5". The age label updates at once, and UserInfoUpdate's reply
                // (message 5) caches the profile.
                DatePicker datePicker = datePickerDialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                tUserInfo.birthday = new StringBuilder(String.valueOf(year)).append("-").append(month + 1).append("-")
                        .append(day).toString();
                try {
                    tv_age.setText(new StringBuilder(String.valueOf(Math.abs(DateUtil.ageInYears(DateUtil
                            .parseDay(tUserInfo.birthday))))).append(" 岁").toString());
                } catch (Exception e) {
                    Logger.e(e);
                }
                BaseBus.getInstance().UserInfoUpdate(context, handler, tUserInfo);
            }
        });
        // Leaves the birthday unchanged; the dialog closes on its own.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The button changes before the server answers. Tapping while the status is mutual (isLike
        // true) also switches to 关注 and sends Addention(0).
        tv_space_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLike) {
                    isLike = false;
                    tv_space_like.setText("关注");
                    tv_space_like.setTextColor(Color.parseColor("#000000"));
                    tv_space_like.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                            R.drawable.ic_dynamic_home_like_unpress), null, null);
                    Addention(0);
                } else {
                    isLike = true;
                    tv_space_like.setText("已关注");
                    tv_space_like.setTextColor(getResources().getColor(R.color.title_text_color));
                    tv_space_like.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                            R.drawable.ic_dynamic_home_like_press), null, null);
                    Addention(1);
                }
            }
        });

        // The owner's avatar menu, closable only through its items. "修改头像" sets imgSelectType to 1
        // before reusing avatar_dialog.
        sheetDialogPicture = new ActionSheetDialog(context).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("查看大图", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            public void onClick(int which) {
                                UIhelper.showZoomPicutre(context, URLs.getImgUrl(tUserInfo.avatar), tUserInfo.nickname);
                            }
                        }
                )
                .addSheetItem("修改头像", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            public void onClick(int which) {
                                //修改头像   imgSelectType=1
                                imgSelectType = 1;
                                avatar_dialog.show();
                            }
                        }
                )
                .create();

        // The owner's wall tile menu. The view and delete items depend on tempIndex and tempAvater
        // from the last tile tap. A successful delete returns message 137.
        sheetDialogGallery = new ActionSheetDialog(context).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("查看大图", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            public void onClick(int which) {
                                UIhelper.showGallery(context, com.alibaba.fastjson.JSON.toJSONString(list), tempIndex);
                            }
                        }
                )

                .addSheetItem("删除", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            public void onClick(int which) {
                                //公共相册删除
                                BaseBus.getInstance().deleteSpaceHomeGallery(context, handler, tempAvater.ids);
                            }
                        }
                ).create();

        findViewById(R.id.tv_space_im).setOnClickListener(this);
        tv_space_sentStar.setOnClickListener(this);
    }

    /**
     * Builds the gift-success dialog at 3/5 of the screen width without showing it; handler case
     * 260 calls show right after. backgroudAlpha(1f) restores full window opacity.
     */
    protected void showsentSuccess() {
        sentdialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sent_success, null);
        sentdialog.setContentView(view);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixel = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        Window dialogWindow = sentdialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        backgroudAlpha(1f);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = widthPixel * 3 / 5;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Tapping the confirm text is the way this dialog's own layout closes it.
        view.findViewById(R.id.tv_sentSuccess).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sentdialog.dismiss();
            }
        });

    }

    /**
     * 管理关注
     */
    public void Addention(int choose) {
        //choose    0 取消关注 1 关注
        BaseBus.getInstance().addention(context, handler, tUserInfo.userids, choose, 0);
    }

    /**
     * Result codes are checked first (106 name, RESULT_CITY city, 110 background). Request codes
     * then handle the photo chain: camera 2 or gallery 1 lead to crop, and crop returns 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name editor returns the new name in "txt"; here it updates the title bar and the
        // name label.
        if (resultCode == 106) {//修改姓名
            tUserInfo.nickname = data.getStringExtra("txt");
            actionbar.setTitle(tUserInfo.nickname + "");

            tv_name.setText(tUserInfo.nickname);
        }
        // Stores the whole returned city string, shows it in both labels and sends the profile
        // update, whose reply is message 5.
        if (resultCode == CitySelectActivity.RESULT_CITY) {//修改地址
            tUserInfo.address = data.getStringExtra("myCity");
            tv_addres.setText(tUserInfo.address);
            tv_address.setText(tUserInfo.address);

            BaseBus.getInstance().UserInfoUpdate(context, handler, tUserInfo);
        }

        // The camera result is handled whatever its resultCode. It always reads temp_photo.jpg
        // from external storage and sends it to crop.
        if (requestCode == 2) { // 拍照上传
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否有外存
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (data != null && resultCode != 110) { //手机相册
            if (requestCode == 1) {
                Uri uri = data.getData();
                crop(uri);
            }
            if (requestCode == 3) {
                // Because crop sets return-data, the cropped bitmap comes back in the "data"
                // extra. It is saved under the current millisecond time, then imgSelectType picks
                // avatar or wall upload; onDestroy recycles the bitmap.
                bitmapTmp = data.getExtras().getParcelable("data");
                mfilePath = ImageUtils.saveBitmap(bitmapTmp, System.currentTimeMillis() + ".jpg");

                //修改头像   imgSelectType=1  bgwall
                if (imgSelectType == 1) {
                    BaseBus.getInstance().avatar(context, handler, mfilePath, null);
                } else if (imgSelectType == 2) {
                    BaseBus.getInstance().UploadSpaceHomeAvater(context, handler, mfilePath);
                }


            }
        } else if (resultCode == 110) {//更换个人空间背景图
            try {
                // The background chooser returns the new tag in "bgtag"; 0 when absent, which then
                // throws below and is caught.
                tUserInfo.bgtag = data.getIntExtra("bgtag", 0);
                // The returned bgtag is 1-based like the lookups elsewhere in this class, so 1
                // selects ic_space_bg1. A value outside 1..6 throws, is caught, and leaves the
                // current background.
                rl_space_home.setBackgroundResource(imgres[tUserInfo.bgtag - 1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system crop activity for a square 250x250 JPEG, returned as a bitmap in the result
     * extras. Request code 3 ties the result back to onActivityResult.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 输出是X方向的比例
        intent.putExtra("aspectY", 1);// 输出是Y方向的比例
        intent.putExtra("outputX", 250); // 输出X方向的像素
        intent.putExtra("outputY", 250);// 输出y方向的像素
        intent.putExtra("outputFormat", "JPEG");// [Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.PNG]
        intent.putExtra("noFaceDetection", true); // no face detection
        // 设置值为true就直接返回bitmap对象,false就不会返回,但是需要指定一个MediaStore.EXTRA_OUTPUT保存图片uri
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, 3);
    }

    @Override
    protected void onDestroy() {
        // Frees the last cropped bitmap, if any, before the activity is torn down.
        ImageUtils.RecycledBitmap(bitmapTmp);
        super.onDestroy();
    }

    /**
     * Handles the views that initView registered with this listener; the follow button has its own
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Owners get the view/change avatar sheet; visitors only see the enlarged picture.
            case R.id.avatar:
                if (isMy) {
                    sheetDialogPicture.show();
                } else {
                    UIhelper.showZoomPicutre(context, URLs.getImgUrl(tUserInfo.avatar), tUserInfo.nickname);
                }
                break;
            case R.id.rl_address:
                // The city picker's result is recognised by its RESULT_CITY result code in
                // onActivityResult.
                UIhelper.showCitySelect(context, 2);
                break;
            case R.id.rl_dyamic_public://1个人空间-公开
                // Dynamic types 1 to 4 are public, friends, private and self-only; the public list
                // opens for anyone.
                UIhelper.showDynamicPublic(context, userIds, 1);
                break;
            case R.id.rl_dyamic_friend://2 个人空间-朋友圈
                // The friends list opens for the owner, or for a visitor whose attentionstatus is
                // 2 (mutual follow).
                if (isMy) {
                    UIhelper.showDynamicPublic(context, userIds, 2);
                } else {
                    if (tUserInfo.attentionstatus == 2) {
                        UIhelper.showDynamicPublic(context, userIds, 2);
                    } else {
                        ToastUtils.showToast("未相互关注");
                    }
                }
                break;
            case R.id.rl_dyamic_private://3 个人空间-私密
                if (isMy) {
                    UIhelper.showDynamicPublic(context, userIds, 3);
                } else {
                    if (tUserInfo.attentionstatus == 2) {
                        UIhelper.showDynamicPublic(context, userIds, 3);
                    } else {
                        // A non-mutual visitor is asked whether to apply; "是" runs AnalyzingApply,
                        // and "否" just closes.
                        AlertDialog.Builder builder = new Builder(this);
                        builder.setTitle("只有对方指定的人可以浏览").setMessage("是否现在申请").setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyzingApply();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
            case R.id.rl_dyamic_privace: // 4个人空间-自己可见
                UIhelper.showDynamicPublic(context, userIds, 4);
                break;
            case R.id.rl_name:
                // A null nickname is passed as an empty string.
                UIhelper.showUserName(context, tUserInfo.nickname == null ? "" : tUserInfo.nickname);
                break;
            case R.id.rl_age:
                // The selectable range was set once in initView.
                datePickerDialog.show();
                break;
            case R.id.tv_space_sentStar:
                showSentStar();
                break;
            case R.id.tv_space_im:

                // Opens a chat with the viewed user in mode 0; AnalyzingApply builds the same
                // contact with mode 1.
                Contacts contacts = new Contacts();
                contacts.oids = tUserInfo.userids;
                contacts.avatar = tUserInfo.avatar;
                contacts.nickname = tUserInfo.nickname;
                contacts.sex = tUserInfo.sex;
                contacts.username = tUserInfo.username;
                UIhelper.showChat(context, contacts, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 赠送明星币
     */
    private void showSentStar() {
        // A popup at 2/3 of the screen width dims the window to 0.5 alpha; the dismiss listener
        // restores full opacity.
        popwindow = new PopupWindow(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixel = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        popwindow.setWidth(widthPixel * 2 / 3);
        popwindow.setHeight(LayoutParams.WRAP_CONTENT);
        backgroudAlpha(0.5f);
        popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroudAlpha(1f);
            }
        });
        View view = getLayoutInflater().inflate(R.layout.popwindow_sentstar, null);
        TextView sent_cancel = (TextView) view.findViewById(R.id.sentstar_cancel);
        final TextView sent_starNums = (TextView) view.findViewById(R.id.StarNums);
        Button btn_sent = (Button) view.findViewById(R.id.btn_sent);
        numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker1);
        // The amount runs from 1 up to the own cached points balance.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(mUserInfo.userpoints);
        numberPicker.setGravity(Gravity.FILL_HORIZONTAL);
        numberPicker.setOnValueChangedListener(new OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        sent_starNums.setText(mUserInfo.userpoints + "");
        sent_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
            }
        });
        btn_sent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request goes out, then the balance drops locally without waiting for the
                // reply. For example, 10 points with 3 sent leaves 7 as both the label and the new
                // picker maximum. Success arrives as message 260.
                BaseBus.getInstance().sentstar(context, handler, tUserInfo.userids, numberPicker.getValue());
                mUserInfo.userpoints = (mUserInfo.userpoints - numberPicker.getValue());
                numberPicker.setMaxValue(mUserInfo.userpoints);
                sent_starNums.setText(mUserInfo.userpoints + "");
            }
        });
        popwindow.setContentView(view);
        // Focusable so the popup takes input. It is centred over the whole window's decor view.
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param f
     */
    protected void backgroudAlpha(float f) {
        // Changes the alpha of the whole activity window: 0.5 dims it behind the gift popup, and 1
        // restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = (f);
        getWindow().setAttributes(params);
    }

    /**
     * 预览申请
     */
    public void AnalyzingApply() {
        // Opens the chat in mode 1 for the access request, then finishes this activity.
        Contacts contacts = new Contacts();
        contacts.oids = tUserInfo.userids;
        contacts.avatar = tUserInfo.avatar;
        contacts.nickname = tUserInfo.nickname;
        contacts.sex = tUserInfo.sex;
        contacts.username = tUserInfo.username;
        UIhelper.showChat(context, contacts, 1);
        finish();
    }


    /**
     * Receives BaseBus replies keyed by msg.what. It is created as a field initializer, so it
     * binds to the thread that constructs the activity.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Codes 0 and 34 only show the text carried in msg.obj.
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
                case 34:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
                // The gift succeeded: build the dialog, then show it.
                case 260:
                    showsentSuccess();
                    sentdialog.show();
                    break;
                case 39: {//个人首页
                    // The profile reply; tUserInfo is null until this arrives, and most click
                    // paths need it. updateView fills the page, then refreshUI runs.
                    tUserInfo = (UserInfo) msg.obj;
                    updateView();
                    refreshUI();
                }
                break;
                case 4://上传头像
                    // Avatar upload success; msg.obj holds the new avatar path. It is cached as
                    // the login profile, broadcast as update_userinfo and loaded into the avatar
                    // view.
                    tUserInfo.avatar = msg.obj + "";
                    loginInfo.userinfoids = tUserInfo;
                    CacheUtil.getInstance().setLoginInfo(loginInfo);
                    EventBus.getDefault().post(new PostedEvent().putEvent("update_userinfo").add("userInfo", tUserInfo));
                    ImageLoader.getInstance().displayImage(URLs.getImgUrl(tUserInfo.avatar), avatar, AppContext.getImageOptions(R.drawable.default_avatar, 0));
                    break;
                case 5://修改资料
                    // Profile update success after a name, city or birthday edit. tUserInfo is
                    // cached as the login profile, the age label on btn_sex is refreshed and
                    // update_userinfo is posted.
                    ToastUtils.showLongToast(msg.obj + "");
                    loginInfo.userinfoids = tUserInfo;
                    CacheUtil.getInstance().setLoginInfo(loginInfo);
                    try {
                        btn_sex.setText(new StringBuilder(String.valueOf(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(tUserInfo.birthday))))).append(" 岁").toString());
                    } catch (Exception e) {
                        Logger.e(e + "");
                    }
                    EventBus.getDefault().post(new PostedEvent().putEvent("update_userinfo").add("userInfo", tUserInfo));
                    break;
                case 135://首页背景相册 上传
                    // A wall photo was uploaded. The new entry is appended to bgwall and the strip
                    // rebuilt, which puts the add-photo tile back at the end.
                    ToastUtils.showLongToast("上传成功");
                    Avater avaterInfo = (Avater) msg.obj;
                    tUserInfo.bgwall.add(avaterInfo);
                    updateView();
                    break;
                case 137:
                    ToastUtils.showLongToast(msg.obj + "");
                    // Delete success. Because list is bgwall itself, removing at tempIndex also
                    // drops the entry from tUserInfo. updateView then rebuilds the strip from
                    // scratch, and tempIndex resets to 0.
                    ll_space_home_avater_list.removeViewAt(tempIndex);
                    list.remove(tempIndex);
                    updateView();
                    tempIndex = 0;
                    break;
                default:
                    break;
            }
        }
    };


}
