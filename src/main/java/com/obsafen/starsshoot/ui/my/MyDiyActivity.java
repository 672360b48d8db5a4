/*
 * Lets the user pick one of six space backgrounds from a grid, preview it full size, and save the
 * choice to the profile. onCreate must run initIntent, initData and initView in that order,
 * because the view setup reads the selected index and the lists built before it. The confirm
 * button sends the profile through BaseBus with this activity's handler. On success the handler
 * caches the new tag, posts an "update_userinfo" event, returns the 1-based tag to the caller and
 * closes. isSelect is shared by grid clicks, the adapter highlight, the preview and the saved tag.
 */
package com.obsafen.starsshoot.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.SpaceBg;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.SquareImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyDiyActivity extends BaseActivity {
    /**
     * Zero-based index into list and imgres; the tag sent to the server and returned to the caller
     * is always this plus one.
     */
    private int isSelect;
    private ImageView iv_space_bg;
    private GridView gv_space_bg;
    private MyAdapter myAdapter;
    private List<SpaceBg> list;
    private LoginInfo loginInfo;
    private UserInfo userInfo;
    /**
     * Full-size preview drawables, kept in the same order as list so one index selects both the
     * thumbnail and its preview.
     */
    private int[] imgres;

    /**
     * Receives the outcome of UserInfoUpdate: what 5 is success, and what 0 is failure with the
     * message text in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 5://更新资料success

                    ToastUtils.showLongToast("保存成功");

                    // Re-attaching userInfo and setting bgtag before setLoginInfo makes the cached
                    // login hold the new tag, e.g. isSelect 2 stores bgtag 3.
                    loginInfo.userinfoids = userInfo;
                    userInfo.bgtag = isSelect + 1;
                    CacheUtil.getInstance().setLoginInfo(loginInfo);
                    EventBus.getDefault().post(new PostedEvent().putEvent("update_userinfo").add("userInfo",userInfo));
                    // Result code 110 carries the 1-based tag, so a caller can update its view
                    // without reading the cache.
                    MyDiyActivity.this.setResult(110, new Intent().putExtra("bgtag", isSelect + 1));
                    MyDiyActivity.this.finish();
                    break;

                case 0:
                    ToastUtils.showLongToast("" + msg.obj);
                    break;
            }

        }
    };

    public MyDiyActivity() {
        // Default selection until initIntent reads the extra in onCreate.
        isSelect = 0;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_diy);
        // initIntent sets isSelect and initData builds list and imgres; initView reads all three,
        // so swapping this order would preview the wrong image or hit null arrays.
        initIntent();
        initData();
        initView();
    }

    /**
     * Turns the 1-based extra into a 0-based index: extra 3 gives 2, and a missing extra gives 0 -
     * 1 = -1, so no grid cell is highlighted.
     */
    public void initIntent() {
        //获取选中
        isSelect = getIntent().getIntExtra("isSelect", 0) - 1;
    }

    public void initView() {
        actionBar("个性化", false)
                .setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
                .setRightButton("确定", new ActionBarWidget.OnRightButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新资料
                        userInfo.bgtag=isSelect+1;
                        // bgtag is set just before this call, so the request carries the chosen
                        // 1-based tag; the reply arrives in handler.
                        BaseBus.getInstance().UserInfoUpdate(context, handler, userInfo);

                    }
                });
        iv_space_bg = (ImageView) findViewById(R.id.iv_space_bg);
        gv_space_bg = (GridView) findViewById(R.id.gv_space_bg);
        gv_space_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Redrawing the grid makes getItemView swap the pressed and unpressed images, and
                // the preview follows the same index.
                isSelect = position;
                myAdapter.notifyDataSetChanged();
                iv_space_bg.setImageResource(imgres[isSelect]);

            }
        });
        myAdapter = new MyAdapter(context, list);
        gv_space_bg.setAdapter(myAdapter);
        // An index outside 0..5, such as -1 from a missing extra, throws
        // ArrayIndexOutOfBoundsException, so the first background is shown instead.
        try {
            iv_space_bg.setImageResource(imgres[isSelect]);
        } catch (Exception e) {
            iv_space_bg.setImageResource(imgres[0]);
        }
    }

    public class MyAdapter extends SimpleBaseAdapter<SpaceBg> {
        public MyAdapter(Context context, List<SpaceBg> data) {
            super(context, data);
        }

        public int getItemResource() {
            return R.layout.list_item_my_diy;
        }

        /**
         * Cell i shows its pressed drawable only when it is the current selection, so one
         * notifyDataSetChanged moves the highlight.
         */
        public View getItemView(int i, View view, SimpleBaseAdapter.ViewHolder viewholder) {
            SpaceBg spaceBg = data.get(i);
            SquareImageView imageVie = (SquareImageView) viewholder.getView(R.id.iv_my_diy);
            if (i == isSelect) {
                imageVie.setImageResource(spaceBg.getBgpress());
            } else {
                imageVie.setImageResource(spaceBg.getBgunpress());
            }
            return view;
        }
    }

    public void initData() {
        // userInfo holds the same object as loginInfo.userinfoids, so edits to it also change the
        // cached login object in memory.
        loginInfo = CacheUtil.getInstance().getLoginInfo();
        userInfo = loginInfo.userinfoids;
        list = new ArrayList<>();
        SpaceBg mySpaceBg1 = new SpaceBg(R.drawable.ic_space_bg1_press, R.drawable.ic_space_bg1_unpress);
        SpaceBg mySpaceBg2 = new SpaceBg(R.drawable.ic_space_bg2_press, R.drawable.ic_space_bg2_unpress);
        SpaceBg mySpaceBg3 = new SpaceBg(R.drawable.ic_space_bg3_press, R.drawable.ic_space_bg3_unpress);
        SpaceBg mySpaceBg4 = new SpaceBg(R.drawable.ic_space_bg4_press, R.drawable.ic_space_bg4_unpress);
        SpaceBg mySpaceBg5 = new SpaceBg(R.drawable.ic_space_bg5_press, R.drawable.ic_space_bg5_unpress);
        SpaceBg mySpaceBg6 = new SpaceBg(R.drawable.ic_space_bg6_press, R.drawable.ic_space_bg6_unpress);
        list.add(mySpaceBg1);
        list.add(mySpaceBg2);
        list.add(mySpaceBg3);
        list.add(mySpaceBg4);
        list.add(mySpaceBg5);
        list.add(mySpaceBg6);
        // Six entries, matching the six SpaceBg items above one-to-one by position.
        imgres = new int[]{
                R.drawable.ic_space_bg1, R.drawable.ic_space_bg2,
                R.drawable.ic_space_bg3, R.drawable.ic_space_bg4,
                R.drawable.ic_space_bg5, R.drawable.ic_space_bg6
        };

    }
}
