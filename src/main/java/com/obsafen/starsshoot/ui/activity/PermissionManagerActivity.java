/*
 * Lets the user pick users from a paged list and send their ids to BaseBus.updatePermMge. initView
 * wires the list, the cancel or reselect text, the back text and the delete icon, then initData
 * requests page num of size 10, with replies landing in handler. Each row's RadioButton adds or
 * removes that user's ids in buffer. The delete icon opens a bottom dialog whose confirm button
 * sends buffer, without its trailing comma, as appids. The row buttons, the cancel text and the
 * confirm button each set the adapter flag ischecked and show or hide cancell and perDel.
 */
package com.obsafen.starsshoot.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.shapeimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerActivity extends BaseActivity {
    private PullListView permanaLv; // 展示权限控制的最新数据
    private TextView cancell; // 取消或者 重选
    private TextView perReturn; // 返回上一页面
    private PermisnAdapter adapter;
    private Dialog dialog;
    private ImageView perDel; // 删除所有权限控制
    /**
     * Each chosen id followed by a comma, such as "12,34,"; the row buttons add and remove entries
     * and the confirm button sends it.
     */
    private StringBuffer buffer; // 用户选择取消关注的用户ids
    private int num; // 加载页数
    private int size; // 每页数据量
    private String appids; // 提交更新的用户ids
    /**
     * True for the first load and after pull-down, false after pull-up; passed to setData with
     * each page.
     */
    private boolean isFirstData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persionmanager);
        // initView must come first: it sets num to 1 and size to 10 and creates the adapter and
        // list that handler uses.
        initView();
        initData();
    }

    private void initData() {
        BaseBus.getInstance().getPermMge(context, handler, num, size);
    }

    private void initView() {
        buffer = new StringBuffer();
        num = 1;
        size = 10;
        permanaLv = (PullListView) findViewById(R.id.lv_permissionmanager);
        cancell = (TextView) findViewById(R.id.per_cancel);
        perReturn = (TextView) findViewById(R.id.per_return);
        perDel = (ImageView) findViewById(R.id.permissiondel);
        adapter = new PermisnAdapter(context, new ArrayList<UserInfo>());
        permanaLv.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to request the next page.
        permanaLv.setMode(PullToRefreshBase.Mode.BOTH);
        permanaLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isFirstData = true;
                num = 1;
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                isFirstData = false;
                num++;
                initData();
            }
        });
        //点击事件
        perReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Flips adapter.ischecked: from true it shows the cancel text and delete icon and marks
        // ImageBtn pressed; from false it hides both and marks it unpressed. ImageBtn is only the
        // last row the adapter bound, not every row.
        cancell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 按钮取消变假 重选变真
                if (adapter.ischecked) {
                    adapter.ischecked = false;
                    cancell.setVisibility(View.VISIBLE);
                    perDel.setVisibility(View.VISIBLE);
                    if (adapter.ImageBtn != null) {
                        adapter.ImageBtn.setBackgroundResource(R.drawable.permission_btn_pressed);
                    }
                } else {
                    cancell.setVisibility(View.GONE);
                    perDel.setVisibility(View.GONE);
                    adapter.ischecked = true;
                    if (adapter.ImageBtn != null) {
                        adapter.ImageBtn.setBackgroundResource(R.drawable.permission_btn_unpress);
                    }
                }
            }
        });
        //点击事件
        perDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showPerDialog builds a new Dialog on each call, so dialog is always set before
                // show runs.
                showPerDialog();
                dialog.show();
            }
        });
    }

    /**
     * Only message 152 is handled; it carries a List<UserInfo> page for the adapter. Every reply
     * ends the pull indicator.
     */
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // updatePermMge is given this same handler, so its reply also comes here; only what
            // 152 changes the list.
            switch (msg.what) {
                case 152:
                    adapter.setData((List<UserInfo>) msg.obj, isFirstData);
                    break;
            }
            permanaLv.onRefreshComplete();
        };
    };

    /**
     * 弹出删除权限控制提示框
     */
    protected void showPerDialog() {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // 填充对话框的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_per_del, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        // Full display width plus bottom-left gravity with zero offsets keeps the sheet along the
        // screen's bottom edge.
        inflate.setMinimumWidth(ImageUtils.getDisplayWH(context)[0]);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // 确定删除
        inflate.findViewById(R.id.per_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the cancel text, applied before the ids are sent.
                if (adapter.ischecked) {
                    adapter.ischecked = false;
                    cancell.setVisibility(View.VISIBLE);
                    perDel.setVisibility(View.VISIBLE);
                    if (adapter.ImageBtn != null) {
                        adapter.ImageBtn.setBackgroundResource(R.drawable.permission_btn_pressed);
                    }
                } else {
                    cancell.setVisibility(View.GONE);
                    perDel.setVisibility(View.GONE);
                    adapter.ischecked = true;
                    if (adapter.ImageBtn != null) {
                        adapter.ImageBtn.setBackgroundResource(R.drawable.permission_btn_unpress);
                    }
                }
                // The update is sent only when ids have been collected, using appids built from
                // buffer; the list is then redrawn.
                if (buffer.length() > 0) {
                    // Drops the trailing comma, so "12,34," becomes "12,34".
                    appids = buffer.substring(0, buffer.length() - 1);
                    BaseBus.getInstance().updatePermMge(context, handler, appids);
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();

            }
        });
        // 取消
        inflate.findViewById(R.id.permi_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * 展示权限控制的好友列表的适配器
     */
    public class PermisnAdapter extends SimpleBaseAdapter<UserInfo> {
        private int checkNum;
        /**
         * Overwritten on every getItemView, so it holds the RadioButton of the most recently bound
         * row.
         */
        public RadioButton ImageBtn;
        /**
         * One flag for the whole adapter, not one per row; row clicks, the cancel text and the
         * confirm button all set it.
         */
        public boolean ischecked = false;

        public PermisnAdapter(Context context, List<UserInfo> data) {
            super(context, data);

        }

        @Override
        public int getItemResource() {
            return R.layout.item_permission;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // Binds avatar, name and pick button for one user; the click listener captures uInfo
            // so each button acts on its own row's ids.
            final UserInfo uInfo = data.get(position);// 数据源
            CircleImageView circleImage = (CircleImageView) holder.getView(R.id.per_iv_avatar);
            TextView perName = (TextView) holder.getView(R.id.per_user_name);
            ImageBtn = (RadioButton) holder.getView(R.id.ImageBtn);
            // default_avatar is the placeholder option passed to the image loader.
            ImageLoader.getInstance().displayImage(URLs.getImgUrl(uInfo.avatar), circleImage,
                    AppContext.getImageOptions(R.drawable.default_avatar, 0));
            perName.setText(uInfo.nickname);
            //监听取消权限控制的小按钮的切换
            ImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row is picked while buffer holds its id: the click takes the id out, and
                    // otherwise puts it in.
                    int picked = ("," + buffer).indexOf("," + uInfo.ids + ",");
                    if (picked >= 0) {
                        buffer.delete(picked, picked + uInfo.ids.length() + 1);
                        // Removing any one id hides the controls and clears ischecked, even if
                        // other ids remain in buffer.
                        cancell.setVisibility(View.GONE);
                        perDel.setVisibility(View.GONE);
                        ischecked = false;
                        v.setBackgroundResource(R.drawable.permission_btn_unpress);

                    } else {

                        // Appending ids with its trailing comma keeps the format the lookup above
                        // depends on.
                        buffer.append(uInfo.ids + ",");
                        checkNum--;
                        // appids is assigned here and on confirming delete, only while buffer holds text.
                        if (buffer.length() > 0) {// 去除重组返回用户id
                            String[] ids = buffer.toString().split(",");
                            appids = buffer.substring(0, buffer.length() - 1);
                        }
                        ischecked = true;
                        cancell.setVisibility(View.VISIBLE);
                        perDel.setVisibility(View.VISIBLE);
                        v.setBackgroundResource(R.drawable.permission_btn_pressed);

                    }

                }
            });
            // The row's views sit in convertView, which is returned as the row.
            return convertView;
        }

    }
}
