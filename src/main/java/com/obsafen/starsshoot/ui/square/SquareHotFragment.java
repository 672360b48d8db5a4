/*
 * Shows a grid of users' avatars under a header with a greeting and the logged-in user's nickname
 * and avatar. onCreate opts into posted events, so a user-info update refreshes the header name.
 * onActivityCreated builds the grid and header once, then calls initData, which fills the header
 * from the cached login and requests a page of 25 users through BaseBus. The handler drops users
 * with an empty avatar, passes the rest to UserAvaterListAdapter and ends the refresh. MyAdapter
 * and ViewHolder render VideoInfo entries from data as clickable cells.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.UserAvaterListAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.GridViewWithHeaderAndFooter;
import com.obsafen.starsshoot.widget.PullToRefreshGridViewHeadAndFooter;
import com.obsafen.starsshoot.widget.shapeimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @说明 热门发现
 * 
 *
 */
public class SquareHotFragment extends BaseFragment {

	
	private View rootView;
	//头像
	private CircleImageView iv_avater;
	//名字
	private TextView tv_name;
	//时间
	private TextView tv_time;
	
	private List<VideoInfo> data;
	private PullToRefreshGridViewHeadAndFooter gv_square_hot;
	private UserAvaterListAdapter avaterListAdapter;
	//用户信息
	private UserInfo userInfo;
	
	/**
	 * 1-based page number; it is sent with size as decimal strings, e.g. page 2 of 25 becomes "2"
	 * and "25".
	 */
	private int num = 1;								//页码
	private int size = 25; 								//每页大小
	/**
	 * True when the result starts from page 1; handed to setData and checked to roll num back on
	 * failure.
	 */
	private boolean isFirstData = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * tv_name exists only after initView has built the header; the new nickname comes from the
	 * cached login info, not from the event itself.
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		if(postedEvent.getEvent("update_userinfo")){//更新用户信息
			tv_name.setText(CacheUtil.getInstance().getLoginInfo().userinfoids.nickname);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_square_hot);
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// rootView survives view recreation, so the grid and header are built once; initData still
		// runs every time and requests whatever page num and isFirstData currently hold.
		if (gv_square_hot == null) {
			initView();
		}
		initData();
		super.onActivityCreated(savedInstanceState);
	}
	
	public void initView() {
		
		// ImageLoader is configured with defaults here, before any displayImage call in initData
		// or MyAdapter.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		//初始化缺省页面
		loadingWidget();
		// Inflated without a parent; its three views are what initData and onEventMainThread write
		// to.
		View v = getActivity().getLayoutInflater().inflate(R.layout.layout_mian_time_title, null);
		tv_time = (TextView)v.findViewById(R.id.tv_time);
		tv_name = (TextView)v.findViewById(R.id.tv_name);
		iv_avater = (CircleImageView)v.findViewById(R.id.avatar);
		
		gv_square_hot = (PullToRefreshGridViewHeadAndFooter) rootView.findViewById(R.id.gv_square_hot);
		data = new ArrayList<VideoInfo>();
		
		gv_square_hot.getRefreshableView().addHeaderView(v);
		avaterListAdapter = new UserAvaterListAdapter(context,  new ArrayList<UserInfo>());
		gv_square_hot.setAdapter(avaterListAdapter);
		// Both gestures are enabled: pull-down reloads page 1, and pull-up fetches num + 1.
		gv_square_hot.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		gv_square_hot.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				isFirstData = false;
				num++;
				initData();
			}
		});
		
	}
	
	public void initData() {
		// Re-read on every load so the header follows the latest cached login; the user's sex is
		// passed with the page request.
		userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
		// With no user info cached, neither the header nor a request is made, so the handler does
		// not run for this call.
		if(userInfo!=null){
			tv_time.setText(DateUtil.greetingForNow());
			tv_name.setText(userInfo.nickname);
			ImageLoader.getInstance().displayImage(URLs.getImgUrl((userInfo).avatar),iv_avater,AppContext.getImageOptions(R.drawable.default_avatar, 0));
			//拉取列表
			BaseBus.getInstance().getUserListAvater(context, handler, "1",userInfo.sex,new StringBuilder(String.valueOf(num)).toString(), new StringBuilder(String.valueOf(size)).toString());
		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 131:
				// The list is filtered in place: removing at i shifts the next user into i, so i
				// steps back. E.g. avatars [a, "", "", b] end as [a, b] after checking indices 0,
				// 1, 1, 1.
				List<UserInfo> lists = ((List<UserInfo>)msg.obj);
				//去掉没有头像的用户
				for (int i = 0; i < lists.size(); i++) {
					if(lists.get(i).avatar.equals("")){
						lists.remove(i);
						i--;
					}
				}
				avaterListAdapter.setData(lists, isFirstData);;
				break;

			case 0:
				// A failed further page is asked for again on the next pull-up.
				if (!isFirstData) {
					num--;
				}
				ToastUtils.showLongToast("" + msg.obj);
				break;
			}
			// Runs after every message, so the empty-state check and refresh completion follow
			// success and failure alike.
			loadingWidget.JudgeEmpty(avaterListAdapter.getCount());
			gv_square_hot.onRefreshComplete();
		};
	};
	
	/**
	 * Each cell shows a VideoInfo's thumbnail, poster avatar and content with emoji spans, and
	 * opens the video page on click.
	 */
	public class MyAdapter extends BaseAdapter {

		 private LayoutInflater mInflater;
		 private int Padding;
		 
	    public MyAdapter() {
	    	 mInflater = getActivity().getLayoutInflater();
	    	 // 10 dp converted to pixels for the current screen density.
	    	 Padding =ImageUtils.dip2px(context, 10);
	    }

	    public int getCount() {
	    	// A null list counts as empty.
	    	return data!=null && data.size()!=0 ? data.size() : 0;
	    }

	    /**
	     * Returns the position itself, not the VideoInfo at that position.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final VideoInfo videoInfo = data.get(position);
	        ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.list_item_square_hot, null);
	            holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
	            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
	            holder.video_content = (TextView) convertView.findViewById(R.id.video_content);
	            
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        holder.video_content.setText(SmileUtils.getSmiledText(context,videoInfo.content),TextView.BufferType.SPANNABLE);
	        ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(videoInfo.thumbpath),holder.video_img,AppContext.getImageOptions(R.drawable.default_video, 0));
	        ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(videoInfo.avatar),holder.user_img,AppContext.getImageOptions(R.drawable.null_people_empty, 0));
	        // Padding alternates by position: even cells get it on the left and odd cells on the
	        // right, e.g. position 4 left, 5 right.
	        if(position % 2==0){
	        	convertView.setPadding(Padding, 0, 0, 0);
	        }else{
	        	convertView.setPadding(0, 0, Padding, 0);
	        }
	        convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A post with empty parentids opens the video page with false, otherwise with
					// true; both calls pass 2.
					if(StringUtils.isEmpty(videoInfo.parentids)){
					    UIhelper.showVideoInfo(context, videoInfo, false, 2);
					}else{
						UIhelper.showVideoInfo(context, videoInfo, true, 2);
					}
				}
			});
	        return convertView;
	    }
	    
	}
	
	/**
	 * Holds a cell's three views in its tag so a recycled convertView skips findViewById.
	 */
	public static class ViewHolder {
		public ImageView video_img;
		public ImageView user_img;
		public TextView video_content;
	}
	
}
