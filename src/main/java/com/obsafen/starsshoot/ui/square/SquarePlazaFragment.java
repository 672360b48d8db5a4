/*
 * Builds the square screen from three server lists fetched through BaseBus: video tags become
 * sized tiles in a GridLayout, current hot activities fill one GridView and rank types fill
 * another. Loading is lazy and happens once. setUserVisibleHint, which onActivityCreated also
 * calls with true, runs initView and then initData only while the fragment is visible and
 * mHasLoadedOnce is false. initView must come first, because the replies arrive on handler and go
 * straight into the adapters and grid it creates. An odd count of activities is padded with a
 * placeholder so the last cell can hold a "more" entry, and isOddeven tells the adapter which case
 * applies.
 */
package com.obsafen.starsshoot.ui.square;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.RankType;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.obsafen.starsshoot.widget.shapeimageview.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场Fragment
 */
public class SquarePlazaFragment extends BaseFragment {
    /**
     * Page value passed as the last argument of getDraftList in initData.
     */
    private int num = 1;

    private int size = 20;

    private View rootView;

    private GridView gridViewg;

    private GridLayout gridLayout;

    /**
     * First value from ImageUtils.getDisplayWH, read once in initView; each tag tile size in
     * updateView is a quarter, half or whole of it.
     */
    private int windowsWhite;

    private GridViewAdapter gridViewAdapter;

    private ActivityGridViewAdapter activityGridViewAdapter;

    /**
     * Video tags from the latest reply; updateView walks this list to build the tiles.
     */
    private List<VideoTag> list;

    /**
     * True when setActivityGrid appended a placeholder, so the last activity cell shows only the
     * "more" tile; false when the last cell is a real activity that shares its cell with the
     * "more" button.
     */
    private boolean isOddeven = false;

    /**
     * Receives the BaseBus replies on the looper of the thread that creates the fragment, so the
     * view updates below run there; msg.what picks the request, and msg.obj carries its list or,
     * for 0, a text shown as a toast.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    list = (List<VideoTag>) msg.obj;
                    updateView();
                    // Hands the tag count to the loading widget only after the tiles are built.
                    loadingWidget.JudgeEmpty(list.size());
                    break;
                case 84:// 排行榜
                    gridViewAdapter.setData((List<RankType>) msg.obj, true);
                    break;
                case 83:// 获取当前热门活动
                    setActivityGrid((List<DraftShow>) msg.obj);
                    break;
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
            }

        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView, so coming back to this fragment keeps
        // the tiles already built and the one-time load does not have to run again.
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_square_public);
        }
        // 复用视图前先从原父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs the visibility check here so the data loads even when no pager ever sets the hint;
        // mHasLoadedOnce keeps a later hint from loading a second time.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化Views
     */
    public void initView() {
        loadingWidget();
        // Read before any reply can arrive, since updateView sizes every tile from it.
        windowsWhite = ImageUtils.getDisplayWH(context)[0];
        // 视频标签
        gridLayout = (GridLayout) rootView.findViewById(R.id.tl_square_tag);
        gridViewg = (GridView) rootView.findViewById(R.id.gv_square_activity_g);
        // Both adapters start empty and are filled when handler gets cases 83 and 84, so they must
        // exist before initData sends its requests.
        activityGridViewAdapter = new ActivityGridViewAdapter(context, new ArrayList<DraftShow>());
        gridViewg.setAdapter(activityGridViewAdapter);
        // 活动更多
        rootView.findViewById(R.id.tv_activity_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIhelper.showDraftSelection(context);
            }
        });
        //排行榜
        gridViewAdapter = new GridViewAdapter(context, new ArrayList<RankType>());
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_square_activity);
        gridView.setAdapter(gridViewAdapter);
    }

    /**
     * 当前热门活动适配器
     */
    public class ActivityGridViewAdapter extends SimpleBaseAdapter<DraftShow> {

        public ActivityGridViewAdapter(Context context, List<DraftShow> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_square_activity_g;
        }

        /**
         * Rebuilds the cell on each call, emptying the recycled row's LinearLayout first so views
         * from an earlier position don't pile up. Every position but the last shows one rounded
         * square image that opens the activity's details. The last shows either only the "more"
         * tile, when isOddeven marks it as padding, or the activity's image (weight 2) beside the
         * "more" button (weight 3). Example: 3 activities are padded to 4, so index 3 is the lone
         * "more" tile; with 4 activities, index 3 shows the fourth activity plus the button.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // 创建视图
            final DraftShow draftShow = data.get(position);
            PorterShapeImageView shapeImageView = new PorterShapeImageView(context);
            shapeImageView.setSquare(true);
            shapeImageView.setShape(context.getResources().getDrawable(R.drawable.shape_rounded_rectangle));
            shapeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearLayout);
            LinearLayout.LayoutParams lp1;
            // 删除所有子视图
            linearLayout.removeAllViews();
            if (position + 1 == data.size()) {
                if (isOddeven) {
                    DrawableCenterTextView textView = new DrawableCenterTextView(context);
                    lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    textView.setBackgroundResource(R.drawable.border_radius_ff7e00_bg_ff9900);
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_activity_more), null, null, null);
                    textView.setCompoundDrawablePadding(20);
                    linearLayout.addView(textView, lp1);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIhelper.showDraftSelection(context);
                        }
                    });
                } else {
                    lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp1.weight = 2;
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    linearLayout.addView(imageView, lp1);
                    lp2.weight = 3;
                    lp2.topMargin = 10;
                    DrawableCenterTextView textView = new DrawableCenterTextView(context);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    textView.setBackgroundResource(R.drawable.border_radius_ff7e00_bg_ff9900);
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_activity_more), null, null, null);
                    textView.setCompoundDrawablePadding(20);
                    linearLayout.addView(textView, lp2);
                    ImageLoader.getInstance().displayImage(URLs.getImgUrl(draftShow.logopath), imageView, AppContext.getImageOptions(R.drawable.ic_square_activity_default_women, R.drawable.ic_square_activity_default_women, 5));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIhelper.showDraftSelection(context);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIhelper.showDraftInfo(context, draftShow.status, draftShow.ids, draftShow.title);
                        }
                    });
                }
            } else {
                ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(draftShow.logopath), shapeImageView, AppContext.getImageOptions(R.drawable.ic_square_activity_default_women, R.drawable.ic_square_activity_default_women));
                linearLayout.addView(shapeImageView);
                shapeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIhelper.showDraftInfo(context, draftShow.status, draftShow.ids, draftShow.title);
                    }
                });
            }
            // Returns the holder's view, which now contains the views just added.
            return convertView;
        }
    }

    /**
     * 设置当前热门活动，数量为奇数时补一个占位项用于显示"更多"
     *
     * @param data
     */
    public void setActivityGrid(List<DraftShow> data) {
        Logger.d("数量1" + data.size());
        // Parity test on the count: for 3 items, 3 & 1 is 1, so a placeholder with status -1 is
        // appended and the count becomes 4; for 4 items nothing is added. The caller's own list is
        // extended, and isOddeven is set before setData hands the list to the adapter.
        if ((data.size() & 1) != 0) {
            DraftShow draftShows = new DraftShow();
            draftShows.status = -1;
            data.add(draftShows);
            isOddeven = true;
        } else {
            isOddeven = false;
        }
        Logger.d("数量2" + data.size());
        activityGridViewAdapter.setData(data, true);
    }



    /**
     * Sends three separate requests whose replies return to handler as cases 33 (tags), 83
     * (activities) and 84 (ranks). Each case touches only its own view, so the replies do not
     * depend on one another's arrival.
     */
    public void initData() {
        BaseBus.getInstance().getVideoTagList(context, handler);
        // 当前热门活动
        BaseBus.getInstance().getDraftList(context, handler, "", 2, 4, num);
        // 排行榜
        BaseBus.getInstance().getRankTypeList(context, handler, 1);
    }

    /**
     * 视频标签集合
     */
    public void updateView() {

        // Adds one tile per tag to gridLayout in list order, without removing tiles already there.
        for (int i = 0; i < list.size(); i++) {
            final VideoTag vt = list.get(i);
            RelativeLayout rl = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(-1);
            textView.setShadowLayer(1, 1, 1, Color.parseColor("#ff000000"));
            textView.setText(vt.typename);
            textView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams rpt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            rpt.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            textView.setLayoutParams(rpt);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();

            // level decides the tile size. With a width of 1080, levels 1 and 2 give 540×270,
            // level 3 gives 540×540 spanning rows 0–1, and level 4 gives 1080×540 spanning two
            // rows and two columns from cell 0,0. Other levels leave both params at wrap-content.
            // Through rp the image gets the same size as its grid cell.
            switch (vt.level) {
                case 1:
                    lp.width = windowsWhite / 2;
                    lp.height = windowsWhite / 4;
                    rp.width = windowsWhite / 2;
                    rp.height = windowsWhite / 4;
                    break;

                case 2:
                    lp.width = windowsWhite / 2;
                    lp.height = windowsWhite / 4;
                    rp.width = windowsWhite / 2;
                    rp.height = windowsWhite / 4;
                    break;
                case 3:
                    lp.width = windowsWhite / 2;
                    lp.height = windowsWhite / 2;
                    lp.setGravity(Gravity.FILL);
                    lp.rowSpec = GridLayout.spec(0, 2);
                    rp.width = windowsWhite / 2;
                    rp.height = windowsWhite / 2;
                    break;
                case 4:
                    lp.width = windowsWhite;
                    lp.height = windowsWhite / 2;
                    lp.setGravity(Gravity.FILL);
                    lp.rowSpec = GridLayout.spec(0, 2);
                    lp.columnSpec = GridLayout.spec(0, 2);
                    rp.width = windowsWhite;
                    rp.height = windowsWhite / 2;
                    break;
            }

            // Starts the remote background load; for the five special sortids values, setMoreTag
            // then sets a local background on the same ImageView.
            ImageLoader.getInstance().displayImage(URLs.getImgUrl(vt.bgpath), imageView, AppContext.getImageOptions(0, 0));
            imageView.setLayoutParams(rp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            rl.addView(imageView);
            rl.addView(textView);

            setMoreTag(vt.sortids, textView, imageView);

            // Each tile click opens a video search for its tag; vt is final, so each listener
            // keeps its own tag.
            gridLayout.addView(rl, lp);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIhelper.showSearchVideo(context, vt);
                }
            });
        }
    }

    /**
     * Maps five fixed sortids values to a local background and icon: "1005" puts its icon above
     * the text, and the other four put it to the left. Any other value, null included, keeps the
     * loaded image with no icon, and only the padding below is applied.
     */
    public void setMoreTag(String sortids, TextView textView, ImageView imageView) {

        if ("1005".equals(sortids)) {
            imageView.setImageResource(R.drawable.most_praise_bg);
            Drawable ico = getResources().getDrawable(R.drawable.most_praise_ico);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, ico, null, null);
        } else if ("1002".equals(sortids)) {
            imageView.setImageResource(R.drawable.most_comment_bg);
            Drawable ico = getResources().getDrawable(R.drawable.most_comment_ico);
            textView.setCompoundDrawablesWithIntrinsicBounds(ico, null, null, null);
        } else if ("1001".equals(sortids)) {
            imageView.setImageResource(R.drawable.most_new_bg);
            Drawable ico = getResources().getDrawable(R.drawable.most_new_ico);
            textView.setCompoundDrawablesWithIntrinsicBounds(ico, null, null, null);
        } else if ("1004".equals(sortids)) {
            imageView.setImageResource(R.drawable.most_forward_bg);
            Drawable ico = getResources().getDrawable(R.drawable.most_forward_ico);
            textView.setCompoundDrawablesWithIntrinsicBounds(ico, null, null, null);
        } else if ("1003".equals(sortids)) {
            imageView.setImageResource(R.drawable.most_most_play_bg);
            Drawable ico = getResources().getDrawable(R.drawable.most_most_most_ico);
            textView.setCompoundDrawablesWithIntrinsicBounds(ico, null, null, null);
        }

        // Padding is set for every tag, with or without an icon.
        textView.setCompoundDrawablePadding(ImageUtils.px2dip(context, 30));
    }

    public class GridViewAdapter extends SimpleBaseAdapter<RankType> {

        public GridViewAdapter(Context context, List<RankType> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_square_activity_g2;
        }

        /**
         * Binds one rank: the image from clickbeforepath with a local placeholder, the name, and a
         * click that opens the draft list for its typetag. The listener is replaced on each bind,
         * so a recycled row opens the rank it now shows.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // 创建视图
            final RankType rankType = data.get(position);
            ImageView iv_logopath = (ImageView) holder.getView(R.id.iv_logopath);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(rankType.clickbeforepath), iv_logopath, AppContext.getImageOptions(R.drawable.ic_square_acitivty_tv_bg, R.drawable.ic_square_acitivty_tv_bg));
            tv_name.setText(rankType.typename);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIhelper.showDraftList(context, rankType.typetag, rankType.typename);
                }
            });
            return convertView;
        }
    }

    /**
     * Also called when visibility changes. isVisible() stays false until the view is added and
     * shown, so earlier calls do nothing. The first call that finds the fragment visible builds
     * the views and sends the requests, then mHasLoadedOnce blocks any repeat.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            initView();
            initData();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Set after the first load; from then on this instance does not build views or fetch again.
     */
    private boolean mHasLoadedOnce = false;// 当前Fragment是否已经加载过
}
