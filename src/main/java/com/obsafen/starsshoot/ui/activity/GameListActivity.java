/*
 * Shows a game catalogue screen: a header with an auto-scrolling banner gallery, a hot-games block
 * and three tab labels, placed above a pull-to-load list whose adapter is swapped per tab.
 * onCreate asks BaseBus for the banner data and for tab 1's first page. Replies arrive as messages
 * on handler: 114 fills the header, and 115 fills the adapter of the tab that sent the request.
 * Each tab keeps its own adapter and page counter, and pulling at the list end requests the next
 * page for the current tab. A Timer posts 119 every three seconds so the main thread steps the
 * gallery, and onDestroy stops both.
 */
package com.obsafen.starsshoot.ui.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.GameInfo;
import com.obsafen.starsshoot.entity.GamesCarousel;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.GallerySingle;
import com.obsafen.starsshoot.widget.IndicatorLayout;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameListActivity extends BaseActivity implements View.OnClickListener {
    private GallerySingle gallery_single;
    private LinearLayout ll_game_hot;
    private IndicatorLayout indicatorLayout;
    private PullListView lv_game_list;
    private TextView tv_head_game_hot;
    private TextView tv_head_game_card;
    private TextView tv_head_game_more;
    private EmptyLayout empty_layout;
    private Drawable head_tab_line_red;
    private Drawable head_tab_line_t;
    /**
     * One adapter per tab, kept across tab switches so each tab's rows and paging survive while
     * another tab is shown.
     */
    private MyGameAdapter myGameAdapter1, myGameAdapter2, myGameAdapter3;
    private View headView;
    /**
     * Tag sent with tab 1's first request; the pull handler for tab 1 passes the same value as a
     * literal.
     */
    private String gametag = "4";
    /**
     * Page number per tab, starting at 1 and bumped before each pull-to-load request, so it holds
     * the last page asked for.
     */
    private int num1 = 1, num2 = 1, num3 = 1;
    /**
     * Page size passed with every list request.
     */
    private int size = 20;
    private GamesCarousel carousel;
    private int tabType = 1;// 当前标签页：1、2、3
    /**
     * True until tabs 2 and 3 have made their first list request, so revisiting a tab does not
     * fetch its first page again.
     */
    private boolean isFirshLoad2=true,isFirshLoad3=true;
    private int current=0;
    /**
     * Drives the banner auto-scroll; created in initData(List) and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Tab that requested the list reply being handled.
     */
    private int listTab = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        loadingWidget();
        initView();
        // Selecting tab 1 before any request sets tabType, which initData captures when the first
        // list request is sent below.
        switchTab(1);
        loadData();
        initData(gametag, num1);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued 119 messages keeps the gallery from being stepped
        // after the activity is gone.
        if (timer != null) timer.cancel();
        handler.removeMessages(119);
        super.onDestroy();
    }

    public void initData(String gametag, int num) {
        // The tab is captured when the request is sent, not when the reply comes, so a reply that
        // arrives after the user has switched tabs still lands in the adapter of the tab that
        // asked.
        final int tab = tabType;
        // The wrapper calls handler.handleMessage directly on the same thread, so listTab is set
        // just before case 115 reads it; it is set for every reply, not only for successes.
        BaseBus.getInstance().getGameListType(context, new Handler() {
            public void handleMessage(Message msg) {
                listTab = tab;
                handler.handleMessage(msg);
            }
        }, gametag, num, size);
    }

    public void loadData() {
        BaseBus.getInstance().getGameCarousel(context, handler, "1");
    }

    /**
     * Main-thread handler for banner (114), list (115) and timer (119) messages; any other what
     * code only ends the refresh and redraws.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 114://获取轮播图成功
                    empty_layout.CloseEmpty();
                    carousel = (GamesCarousel) msg.obj;
                    // An empty carousel leaves the gallery, indicator and timer unbuilt, so
                    // nothing auto-scrolls.
                    if (carousel.carousel.size() > 0)
                        initData(carousel.carousel);
                    // Rows are appended to the hot block each time a 114 reply arrives.
                    addHotGameView(carousel.recommend);
                    // The tab 2 label shows the category name sent with the banner data.
                    tv_head_game_card.setText(carousel.gametype);
                    // Tab 2 opened before its tag arrived fetches its first page now.
                    if (tabType == 2 && isFirshLoad2) {
                        initData(carousel.gametag, num2);
                        isFirshLoad2 = false;
                    }
                    break;
                case 115://获取游戏列表成功
                    // The list goes to the tab that requested it. Each case
                    // returns, so the shared tail below does not run twice.
                    switch (listTab) {
                        case 1:
                            myGameAdapter1.setData((List<GameInfo>) msg.obj, false);
                            lv_game_list.onRefreshComplete();
                            refreshUI();
                            return;
                        case 2:
                            myGameAdapter2.setData((List<GameInfo>) msg.obj, false);
                            lv_game_list.onRefreshComplete();
                            refreshUI();
                            return;
                        case 3:
                            myGameAdapter3.setData((List<GameInfo>) msg.obj, false);
                            lv_game_list.onRefreshComplete();
                            refreshUI();
                            return;

                        default:
                            lv_game_list.onRefreshComplete();
                            refreshUI();
                            return;
                    }
                // Moves to the next of the near-endless gallery positions with animation; because
                // this case breaks, the shared tail also runs on every tick.
                case 119:
                    gallery_single.setSelection(gallery_single.getSelectedItemPosition() + 1, true);
                    break;

                default:
                    break;
            }
            // Tail for banner replies, timer ticks and unknown codes; list replies return before
            // reaching it.
            lv_game_list.onRefreshComplete();
            refreshUI();
        }

        ;
    };

    public void initData(List<GameInfo> list) {
        // One dot per banner item, held by the listeners below to map gallery positions back to
        // dots.
        final ImageView[] imagePotin = new ImageView[list.size()];
        for (int i = 0; i < imagePotin.length; i++) {
            ImageView imageView = new ImageView(context);
            // Dots are 10x10 px with 5 px gaps on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(lp);
            imagePotin[i] = imageView;

            if (i == 0) {
                imagePotin[i]
                        .setBackgroundResource(R.drawable.point_red);
            } else {
                imagePotin[i]
                        .setBackgroundResource(R.drawable.point_gray);
            }
            indicatorLayout.addView(imagePotin[i]);
        }
        gallery_single.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The red dot is position modulo the item count: with 3 items, position 1073741824
                // lights dot 1 and grays dots 0 and 2.
                for (int i = 0; i < imagePotin.length; i++) {

                    imagePotin[position % imagePotin.length]
                            .setBackgroundResource(R.drawable.point_red);
                    if (position % imagePotin.length != i) {
                        imagePotin[i]
                                .setBackgroundResource(R.drawable.point_gray);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gallery_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the item from the carousel field, the same list this method was given,
                // using the same modulo as the dots.
                GameInfo gameInfo = carousel.carousel.get(position % imagePotin.length);
                UIhelper.startAppsotre(context, gameInfo.packagename);
            }
        });
        final ImageAdapter imageAdapter = new ImageAdapter(context, list);
        gallery_single.setAdapter(imageAdapter);
        // getCount is Integer.MAX_VALUE, so the middle is 1073741823; with 3 items that is
        // 1073741823 % 3 = 0, the first banner, and the user can scroll far in either direction.
        gallery_single.setSelection(imageAdapter.getCount() / 2);   //起始尽量不要在开头和结尾的位置。

        timer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts 119 and leaves the
        // gallery change to the main-thread handler; the first tick is immediate, then one follows
        // every 3000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                current++;
                // current wraps after the last item. The gallery itself steps on from its selected
                // position.
                if (current >= imagePotin.length) {
                    current = 0;
                }
                Message msg = new Message();
                msg.what = 119;
                handler.sendMessage(msg);
            }
        }, 0, 3000);

    }

    private DownloadManager downloadManager;

    public void initView() {
        actionBar("游戏", false);
        // Held for the download buttons in MyGameAdapter rows.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        head_tab_line_red = getResources().getDrawable(R.drawable.line_red_2px);
        head_tab_line_t = getResources().getDrawable(R.drawable.line_transparent_2px);
        lv_game_list = (PullListView) findViewById(R.id.lv_game_list);
        headView = getLayoutInflater().inflate(R.layout.list_head_game_list, null);
        // The header is added as a non-selectable row with no data, so it scrolls with the list
        // ahead of the adapter's rows.
        lv_game_list.getRefreshableView().addHeaderView(headView, null, false);
        myGameAdapter1 = new MyGameAdapter(context, new ArrayList<GameInfo>());
        myGameAdapter2 = new MyGameAdapter(context, new ArrayList<GameInfo>());
        myGameAdapter3 = new MyGameAdapter(context, new ArrayList<GameInfo>());
        // Tab 1's adapter is shown first, matching switchTab(1) in onCreate.
        lv_game_list.setAdapter(myGameAdapter1);
        gallery_single = (GallerySingle) headView.findViewById(R.id.gallery_single);
        ll_game_hot = (LinearLayout) headView.findViewById(R.id.ll_game_hot);
        indicatorLayout = (IndicatorLayout) headView.findViewById(R.id.indicatorLayout);
        tv_head_game_hot = (TextView) headView.findViewById(R.id.tv_head_game_hot);
        tv_head_game_card = (TextView) headView.findViewById(R.id.tv_head_game_card);
        tv_head_game_more = (TextView) headView.findViewById(R.id.tv_head_game_more);
        empty_layout = (EmptyLayout) headView.findViewById(R.id.empty_layout);
        tv_head_game_hot.setOnClickListener(this);
        tv_head_game_card.setOnClickListener(this);
        tv_head_game_more.setOnClickListener(this);
        // Only a pull at the bottom triggers the listener, so every pull means load the next page.
        lv_game_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_game_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (tabType) {
                    case 1:
                        num1++;
                        initData("4", num1);
                        break;
                    case 2:
                        // Tab 2's tag comes from the banner reply; without it there is nothing to
                        // request, so the refresh indicator is closed at once.
                        if (carousel == null) {
                            lv_game_list.onRefreshComplete();
                            break;
                        }
                        num2++;
                        initData(carousel.gametag, num2);
                        break;
                    case 3:
                        num3++;
                        initData("6", num3);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Row adapter used by all three tabs; each row's button downloads the game's Android package
     * through DownloadManager.
     */
    public class MyGameAdapter extends SimpleBaseAdapter<GameInfo> {


        public MyGameAdapter(Context context, List<GameInfo> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_game_item;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            final GameInfo gameInfo = data.get(position);
            ImageView game_img = holder.getView(R.id.game_img);
            TextView game_name = holder.getView(R.id.game_name);
            TextView game_info = holder.getView(R.id.game_info);
            TextView game_download = holder.getView(R.id.game_download);
            // The icon URL is built from iconpath, with the same default drawable given for both
            // image options.
            ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(gameInfo.iconpath), game_img,
                    AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default));
            game_name.setText(gameInfo.gamename);
            game_info.setText(gameInfo.description);
            game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap enqueues a new download of androidpath, so repeated taps queue
                    // repeated downloads.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gameInfo.androidpath));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setTitle(gameInfo.gamename);
                    request.setVisibleInDownloadsUi(true);
                    // This later setting replaces VISIBILITY_VISIBLE above, so the notification
                    // shows during the download and after it completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDescription(gameInfo.gamename + "正在下载");
                    downloadManager.enqueue(request);
                }
            });
            return convertView;
        }
    }


    /**
     * Appends one row per recommended game to the header, with a 1 px #bfbfbf divider between
     * rows: 3 games give row, divider, row, divider, row. An empty list adds nothing, and earlier
     * rows are never removed.
     */
    public void addHotGameView(List<GameInfo> list) {
        for (int i = 1; i <= list.size(); i++) {
            final GameInfo gameInfo = list.get(i - 1);
            View view_item = getLayoutInflater().inflate(R.layout.list_item_game_item, null);
            if (i != list.size()) {
                final View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#bfbfbf"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                ll_game_hot.addView(view_item);
                ll_game_hot.addView(view, lp);
            } else {
                ll_game_hot.addView(view_item);
            }
            ImageView game_img = (ImageView) view_item.findViewById(R.id.game_img);
            TextView game_name = (TextView) view_item.findViewById(R.id.game_name);
            TextView game_info = (TextView) view_item.findViewById(R.id.game_info);
            TextView game_download = (TextView) view_item.findViewById(R.id.game_download);
            ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(gameInfo.iconpath), game_img,
                    AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default));
            game_name.setText(gameInfo.gamename);
            game_info.setText(gameInfo.description);
            game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike list rows, hot rows open the store page by package name instead of
                    // downloading.
                    UIhelper.startAppsotre(context, gameInfo.packagename);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab swaps in its own adapter, so the list shows that tab's rows without refetching.
        switch (v.getId()) {
            case R.id.tv_head_game_hot:
                switchTab(1);
                lv_game_list.setAdapter(myGameAdapter1);
                break;
            case R.id.tv_head_game_card:
                switchTab(2);
                lv_game_list.setAdapter(myGameAdapter2);
                // The first visit fetches page num2, or the carousel reply does if it has not come
                // yet. Later visits just show what the adapter already holds.
                if(isFirshLoad2 && carousel != null){
                    initData(carousel.gametag, num2);
                    isFirshLoad2 =false;
                }
                break;
            case R.id.tv_head_game_more:
                switchTab(3);
                lv_game_list.setAdapter(myGameAdapter3);
                // Tab 3 uses the fixed tag "6" and needs no banner data, so its first visit always
                // fetches.
                if(isFirshLoad3){
                    initData("6", num3);
                    isFirshLoad3 =false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Records the tab for list requests and pull-to-load, and moves the red 2 px underline to the
     * chosen label; any other value only sets tabType.
     */
    public void switchTab(int type) {
        tabType = type;
        switch (type) {
            case 1:
                tv_head_game_hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_red);
                tv_head_game_card.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                tv_head_game_more.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                break;
            case 2:
                tv_head_game_hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                tv_head_game_card.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_red);
                tv_head_game_more.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                break;
            case 3:
                tv_head_game_hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                tv_head_game_card.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_t);
                tv_head_game_more.setCompoundDrawablesWithIntrinsicBounds(null, null, null, head_tab_line_red);
                break;

            default:
                break;
        }
    }

    //图片适配器
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<GameInfo> list;

        public ImageAdapter(Context mContext, List<GameInfo> list) {
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * The near-endless count makes the gallery wrap, and every position maps back to an item
         * by modulo the list size. The only caller passes a non-empty carousel list, so the modulo
         * never divides by zero.
         */
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * Returns the item index, not the GameInfo.
         */
        public Object getItem(int position) {
            return position % list.size();
        }

        public long getItemId(int position) {
            return position % list.size();
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on every call, filling the gallery cell and stretched with
            // FIT_XY.
            GameInfo gameInfo = list.get(position % list.size());
            ImageView imageView = new ImageView(mContext);
            ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(gameInfo.iconpath), imageView,
                    AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    }
}
