/*
 * Lets the logged-in user pick one of their own published videos from a horizontal, paged strip of
 * thumbnails, preview it in the embedded player, and submit it together with the ids passed in
 * through the intent. onCreate prepares the empty-state widget, reads the intent, builds the views
 * and then requests page one. Replies arrive on the shared Handler, which appends to the one list
 * that both the activity and the adapter read. Scrolling to the last item while the list is idle
 * asks for the next page. The publish button opens a confirm dialog before the selected video's
 * ids are sent.
 */
package com.obsafen.starsshoot.ui.draft;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.SPVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的秀列表选取
 */
public class MyShowListSelectActivity extends BaseActivity{
    private SPVideoView spVideoView;	 // 植入式播放器
    private RecyclerView recyclerView;
    private GalleryAdapter galleryAdapter;
    private AlertDialogIOS alertDialogIOS;  // iOS风格提示框
    private UserInfo tUserInfo;// 用户信息
    private String draftjoinnerids; // 草稿箱关联赛事的ids
    /**
     * Blocks a second page request while one is pending; the scroll listener sets it after
     * requesting and the handler clears it.
     */
    private boolean isLoading= false;  // 是否正在加载数据
    /**
     * Stays true only while the last page came back with exactly size items.
     */
    private boolean hasMore = true; // 列表是否有更多数据
    /**
     * Page number, starting at 1; it is raised before each further page request and lowered again
     * if that request fails.
     */
    private int numShow = 1;  // 当前查询页码
    private int size = 10;  // 每次获取条数
    /**
     * Same list object the adapter holds as mDatas, so items appended through the adapter are what
     * onBindViewHolder reads via data.get(i).
     */
    private List<VideoInfo> data = new ArrayList<VideoInfo>(); // 视频列表
    private CustomProgressDialog progressDialogs = null;// 加载页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_show_list_select);
        loadingWidget(); // 缺省页面
        // Order matters: loadingWidget() must exist before initIntent configures it, and initShow
        // dereferences tUserInfo, which only initIntent sets.
        initIntent(); // 获取意图
        initView();  // 初始化控件
        initShow();  // 初始化我的秀列表
    }

    /**
     * 获取意图
     */
    public void initIntent() {
        draftjoinnerids = this.getIntent().getStringExtra("draftjoinnerids");
        progressDialogs = UIUtils.progressDialog(context, "加载更多中......", false);
        // Taken from the cached login; initShow needs it to be non-null.
        tUserInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
        loadingWidget.setEmptyImg(R.drawable.ic_no_release_show);
        loadingWidget.setEmptyTxt("你还没有发布秀");
        loadingWidget.setEmptyBtnBg(R.drawable.border_radius_ff9900, R.drawable.border_radius_ff8005);
    }


    /**
     * 初始化我的秀列表
     */
    public void initShow() {
        // Requests page numShow of size items for the current user; the handler expects the list
        // as what 49 and treats what 0 as an error.
        BaseBus.getInstance().getAllHomeVideoList(context, handler, "", tUserInfo.userids, "YCH", numShow, size);
    }

    /**
     * 控件初始化
     */
    public void initView() {
        actionBar("我的秀", false).setRightButton("发布", new ActionBarWidget.OnRightButtonClickListener() {
            @Override
            public void onClick(View v) {alertDialogIOS.show();}
        }).setRightButtonRightIco(R.drawable.btn_back_right_white);
        alertDialogIOS = new AlertDialogIOS(context).builder()
                .setTitle("提示").setMsg("是确定发布")
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A position of -1 means nothing is selected; since the handler preselects
                        // item 0 whenever page one has videos, this mostly happens with an empty
                        // list.
                        if(galleryAdapter.position != -1){
                            // 把这些参数传入草稿箱里关联到赛事下的视频
                            BaseBus.getInstance().ParticipateByVideo(context, handler, draftjoinnerids, galleryAdapter.getSelect().ids);
                        }else{
                            ToastUtils.showLongToast("请选中一个视频秀哦");
                        }
                    }
                }).setNegativeButton("否", new View.OnClickListener() {
                    @Override public void onClick(View v) {}
                }).setLayout();
        spVideoView = (SPVideoView) findViewById(R.id.sp_video_view);
        recyclerView = (RecyclerView) findViewById(R.id.rl_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);//设置状态为横着的
        // Each thumbnail is a square one fifth of the first value from getDisplayWH; with 1080
        // that gives 216-pixel items.
        galleryAdapter = new GalleryAdapter(context, data, ImageUtils.getDisplayWH(context)[0] / 5);
        recyclerView.setAdapter(galleryAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The last item is visible when the count equals the last visible index plus one,
                // e.g. 10 items with index 9 showing gives 10 == 10.
                if (!isLoading && hasMore && galleryAdapter.getItemCount() == linearLayoutManager.findLastVisibleItemPosition() + 1) {
                    // Waiting for the idle state keeps one fling from firing several requests.
                    if(newState == recyclerView.SCROLL_STATE_IDLE){
                        progressDialogs.show();
                        // The page number is raised first so initShow reads the new page.
                        numShow++;
                        initShow();  // 重新刷新请求更多, 把刷新的数据添加进去
                        isLoading = true;
                    }
                }
            }
            @Override public void onScrolled(RecyclerView view, int dx, int dy) {}
        });
        galleryAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override public void onItemClick(View view, int position) {
                setVideo(position);   // 设置Video的方法取出对应的值
                // setVideo reads the adapter's data before the selection moves, and the full
                // notify then redraws both the old and the new highlight.
                galleryAdapter.setSelect(position);   // 选中改变选中背景颜色
                galleryAdapter.notifyDataSetChanged();
            }
        });
        // Replaces the empty text set in initIntent and adds a button that opens the recorder.
        loadingWidget.setEmptyTxt("您还没有发布视频").setEmptyBtn("马上拍摄", new EmptyLayout.OnClickEmptyBtnListener(){
            @Override public void onClick(View v) {
               UIhelper.showMediaRecorder(context, true);
            }
        });
    }

    /**
     * 设置播放器要播放的视频
     * @param position 列表位置
     */
    public void setVideo(int position){
        // Loads the chosen clip's paths, resets the player and stops it, so the new clip waits for
        // a tap on the play icon instead of continuing the previous one.
        VideoInfo videoInfo = galleryAdapter.mDatas.get(position);
        spVideoView.setVideoUrl(videoInfo.ids, videoInfo.thumbpath, videoInfo.videopath);
        spVideoView.initialization();
        spVideoView.stop();
        spVideoView.isStaPath = false;
        spVideoView.sp_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                spVideoView.startPlay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        spVideoView.release();
        super.onDestroy();
    }

    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        public List<VideoInfo> mDatas;
        /**
         * Index of the selected item, -1 until one is chosen; getSelect reads mDatas at this
         * index, so callers check it first.
         */
        public int position = -1;
        public int width;
         public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View arg0) {
                super(arg0);
            }
             ImageView iv_my_show_select;
             ImageView iv_my_show_subscript;
             LinearLayout ll_my_show_select;
         }
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * 我的秀列表构造器
         *
         * @param context 上下文
         * @param datats  视频列表集合
         * @param widths  条目宽度
         */
        public GalleryAdapter(Context context, List<VideoInfo> datats, int widths) {
            mDatas = datats;
            width = widths;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            View view = getLayoutInflater().inflate(R.layout.list_item_my_show_select, arg0, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.iv_my_show_select = (ImageView) view.findViewById(R.id.iv_my_show_select);
            viewHolder.iv_my_show_subscript = (ImageView) view.findViewById(R.id.iv_my_show_subscript);
            viewHolder.ll_my_show_select = (LinearLayout) view.findViewById(R.id.ll_my_show_select);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            // The listener captures the bound index i; every selection change calls
            // notifyDataSetChanged, which rebinds and refreshes that index.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                    }
                });
            }
            // lp1 makes the thumbnail a width-by-width square, and lp2 gives the marker image the
            // same width with natural height.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, width);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.iv_my_show_select.setLayoutParams(lp1);
            viewHolder.iv_my_show_subscript.setLayoutParams(lp2);
            // Both branches set background and image because recycled holders may still show
            // another row's highlight.
            if(position == i){
                viewHolder.ll_my_show_select.setBackgroundColor(Color.RED);
                viewHolder.iv_my_show_subscript.setImageResource(R.drawable.ic_my_show_subscript);
            }else{
                viewHolder.ll_my_show_select.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.iv_my_show_subscript.setImageResource(0);
            }
            VideoInfo videoInfo = data.get(i);
            // The tag remembers which thumbnail path this view last loaded, so rebinding the same
            // item after a selection change skips reloading the image.
            if (!videoInfo.thumbpath.equals(viewHolder.iv_my_show_select.getTag())) {
                ImageLoader.getInstance().displayImage(URLs.getImgUrl(videoInfo.thumbpath),
                        viewHolder.iv_my_show_select, AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
                viewHolder.iv_my_show_select.setTag(videoInfo.thumbpath);
            }
        }

        public VideoInfo getSelect(){
            return mDatas.get(position);
        }

        public void setSelect(int position1){
            position = position1;
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Runs on the thread that created the activity, so it may touch views and the shared list
     * directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A failed page load undoes the page increment, so the next scroll to the end
                    // asks for the same page again.
                    if (isLoading) {
                        numShow--;
                        isLoading = false;
                    }
                    refreshUI();
                    ToastUtils.showLongToast(msg.obj+"");
                    break;
                case 49: // 我的秀列表返回
                    if (msg.arg1 == 1) {
                        List<VideoInfo> list = (List<VideoInfo>) msg.obj;
                        galleryAdapter.mDatas.addAll(list);
                        loadingWidget.JudgeEmpty(galleryAdapter.mDatas.size());
                        // A full page means more may follow: with size 10, a page of 10 keeps
                        // loading open and a page of 7 ends it.
                        if (list.size() == size) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // 加载第一页且有视频的话，选中第一个视频秀
                        if(numShow == 1 && galleryAdapter.mDatas.size()>0){
                            setVideo(0);
                            galleryAdapter.setSelect(0);
                        }
                        galleryAdapter.notifyDataSetChanged();
                    }
                    // Cleared here for every list reply, successful or not, so scrolling can
                    // trigger another request.
                    isLoading = false;
                    break;
                case 98: // 参与活动返回
                    ToastUtils.showLongToast(msg.obj+"");
                    // Broadcast so other screens subscribed to the event bus can react to the
                    // successful participation.
                    EventBus.getDefault().post(new PostedEvent().putEvent("participate_activity_success"));
                    break;
                default:
                    break;
            }
            // Every message ends here, so the "loading more" dialog shown by the scroll listener
            // closes after each reply.
            if (progressDialogs.isShowing()) {
                progressDialogs.dismiss();
            }
        }
    };

}
