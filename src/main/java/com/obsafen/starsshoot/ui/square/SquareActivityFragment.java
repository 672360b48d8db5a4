/*
 * Builds the square tab: a greeting and nickname header, a grid of drafts, a grid of rank types, a
 * hot-video grid and sort shortcuts. initData fires three BaseBus requests whose replies reach
 * handler and are routed by message code into the three adapters. The inflated rootView is kept
 * and reused across onCreateView calls, so setup and the first load happen once. Pulling down
 * reruns initData. The nickname is refreshed when an "update_userinfo" PostedEvent arrives. All
 * shortcut buttons mutate one shared VideoTag before opening the search screen.
 */
package com.obsafen.starsshoot.ui.square;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.adapter.SquareHotAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.RankType;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.obsafen.starsshoot.widget.PullScrollView;
import com.obsafen.starsshoot.widget.shapeimageview.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SquareActivityFragment extends BaseFragment implements
		View.OnClickListener {

	private ActivityGridViewAdapter activityGridViewAdapter;
	private GridViewAdapter gridViewAdapter;
	public PullScrollView ps_square_activity;
	private GridView gridViewg;
	private GridView gv_square_hot;
	private GridView gridView;
	private int windowsWidth;
	private TextView tv_time;
	private TextView tv_name;
	private int size = 10;
	private int num = 1;
	private SquareHotAdapter squareHotAdapter;
	/**
	 * Set by setActivityGrid when a placeholder draft was appended to make the count even; read by
	 * ActivityGridViewAdapter to decide how the last cell is drawn.
	 */
	private boolean isOddeven = false;
	/**
	 * One instance shared by every shortcut, so its fields keep whatever the last tap wrote.
	 */
	private VideoTag videoTag = new VideoTag();
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 shows the error text, 48 replaces the hot videos, 83 fills the draft grid
			// and 84 fills the rank-type grid; whatever arrives, the empty view is closed and the
			// pull refresh ends.
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			case 48:
				squareHotAdapter.setData((List) msg.obj, true);
				break;
			case 83:
				setActivityGrid((List<DraftShow>) msg.obj);
				break;
			case 84:
				setDataGrid((List<RankType>) msg.obj);
				break;
			default:
				break;
			}
			loadingWidget.CloseEmpty();
			ps_square_activity.onRefreshComplete();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The user-event flag is set before super.onCreate runs; onEventMainThread below receives
		// the resulting PostedEvents.
		this.setUserEvent(true);
		super.onCreate(savedInstanceState);
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and loads; later calls return the same view, keeping
		// already loaded data.
		if (rootView == null) {
			rootView = createView(inflater, container,
					R.layout.fragment_square_activity);
			initView();
			loadingWidget();
			initData();
		}
		// A View may have only one parent, so the cached view is detached from its previous
		// container before being returned for re-attachment.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * num is not changed anywhere in this fragment, so every refresh requests the same pages; the
	 * hot-video request asks for "4" items.
	 */
	public void initData() {
		tv_time.setText(DateUtil.greetingForNow());
		tv_name.setText(CacheUtil.getInstance().getLoginInfo().userinfoids.nickname);
		BaseBus.getInstance().getDraftList(context, handler,"", 2 ,4 ,num);
		BaseBus.getInstance().getRankTypeList(context, handler, 1);
		BaseBus.getInstance().getHotVideoList(context, handler,"",String.valueOf(num),"4");
		
		
	}

	/**
	 * Pads an odd-length list to an even length with a dummy draft of status -1, e.g. 3 drafts
	 * become 4 and isOddeven becomes true, while 4 drafts stay 4 with isOddeven false. The passed
	 * list itself is modified.
	 */
	public void setActivityGrid(List<DraftShow> data) {
		Logger.d("数量1"+data.size());
		if((data.size()&1)!=0){
			DraftShow draftShows = new DraftShow();
			draftShows.status = -1;
			data.add(draftShows);
			isOddeven = true;
		}else{
			isOddeven = false;
		}
		Logger.d("数量2"+data.size());
		activityGridViewAdapter.setData(data, true);
	}
	public void setDataGrid(List<RankType> data){
		gridViewAdapter.setData(data, true);
	}
	/**
	 * Only "update_userinfo" is handled, by re-reading the nickname from the cached login info.
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		if (postedEvent.getEvent("update_userinfo")) {
			tv_name.setText(CacheUtil.getInstance().getLoginInfo().userinfoids.nickname);
		}
	}
	public void initView() {
		ps_square_activity = (PullScrollView) rootView
				.findViewById(R.id.ps_square_activity);
		windowsWidth = ImageUtils.getDisplayWH(context)[0];
		gridViewg = (GridView) rootView.findViewById(R.id.gv_square_activity_g);
		gv_square_hot = (GridView) rootView.findViewById(R.id.gv_square_hot);
		gridView = (GridView) rootView.findViewById(R.id.gv_square_activity);
		// Adapters start on empty lists and are filled later by the handler.
		gridViewAdapter = new GridViewAdapter(context, new ArrayList<RankType>());
		activityGridViewAdapter = new ActivityGridViewAdapter(context, new ArrayList<DraftShow>());
		squareHotAdapter = new SquareHotAdapter(context, new ArrayList<>());
		gv_square_hot.setAdapter(squareHotAdapter);
		
		gridView.setAdapter(gridViewAdapter);
		gridViewg.setAdapter(activityGridViewAdapter);
		windowsWidth = (int) (windowsWidth * 0.85);

		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		tv_time.setFocusable(true);
        tv_time.setFocusableInTouchMode(true);
        tv_time.requestFocus();
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		
		
		// Only pull-down reloads; pull-up is left empty.
		ps_square_activity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		rootView.findViewById(R.id.st_hot_praise).setOnClickListener(this);
		rootView.findViewById(R.id.st_hot_new).setOnClickListener(this);
		rootView.findViewById(R.id.st_hot_hots).setOnClickListener(this);
		rootView.findViewById(R.id.st_hot_popularity).setOnClickListener(
				this);
		rootView.findViewById(R.id.tv_activity_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 UIhelper.showDraftSelection(context);
			}
		});
		rootView.findViewById(R.id.tv_video_all).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears sortids, unlike the four sort shortcuts, which each set a fixed code.
				videoTag.typename = "全部视频";
				videoTag.sortids = "";
				UIhelper.showSearchVideo(context,videoTag);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Same label and code mapping as in SearchVideoActivity; an unmatched id still opens the
		// search screen with the tag's previous values.
		switch (v.getId()) {
		case R.id.st_hot_praise:
			videoTag.typename = "超赞";
			videoTag.sortids = "1005";
			break;
		case R.id.st_hot_new:
			videoTag.typename = "最新";
			videoTag.sortids = "1001";
			break;
		case R.id.st_hot_hots:
			videoTag.typename = "火爆";
			videoTag.sortids = "1002";
			break;
		case R.id.st_hot_popularity:
			videoTag.typename = "人气";
			videoTag.sortids = "1004";
			break;

		default:
			break;
		}
		UIhelper.showSearchVideo(context,videoTag);
	}

	/**
	 * Binds each RankType to a cell showing its clickbeforepath image and typename; a tap opens
	 * the draft list for that type's typetag.
	 */
	public class GridViewAdapter extends SimpleBaseAdapter<RankType> {

		public GridViewAdapter(Context context, List<RankType> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_square_activity_g2;
		}

		@Override
		public View getItemView(int position, View convertView,
				SimpleBaseAdapter<RankType>.ViewHolder holder) {
			final RankType rankType = data.get(position);
			ImageView iv_logopath = (ImageView) holder
					.getView(R.id.iv_logopath);
			TextView tv_name = (TextView) holder
					.getView(R.id.tv_name);
			ImageLoaderUtil.getInstance().displayImage(
					URLs.getImgUrl(rankType.clickbeforepath), iv_logopath,
					AppContext.getImageOptions(R.drawable.ic_square_acitivty_tv_bg,
							R.drawable.ic_square_acitivty_tv_bg));
			tv_name.setText(rankType.typename);
			// The listener is set again on every bind so that a recycled convertView points at the
			// current item rather than an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIhelper.showDraftList(context,rankType.typetag,rankType.typename);
				}
			});
			return convertView;
		}

	}

	/**
	 * Draws draft cells, treating the last position specially according to isOddeven. For example,
	 * 4 real drafts show images at positions 0 to 2 and an image plus a "more" button at position
	 * 3. With 3 real drafts the list is padded to 4, so position 3 is only the button.
	 */
	public class ActivityGridViewAdapter extends SimpleBaseAdapter<DraftShow> {

		public ActivityGridViewAdapter(Context context, List<DraftShow> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_square_activity_g;
		}

		@Override
		public View getItemView(int position, View convertView,
				SimpleBaseAdapter<DraftShow>.ViewHolder holder) {
			final DraftShow draftShow = data.get(position);

			// A fresh image view is created on each bind, and the removeAllViews below clears
			// children left from the recycled cell; without that clearing, views would accumulate.
			PorterShapeImageView shapeImageView = new PorterShapeImageView(
					context);
			shapeImageView.setSquare(true);
			shapeImageView.setShape(context.getResources().getDrawable(
					R.drawable.shape_rounded_rectangle));
			shapeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout linearLayout = (LinearLayout) holder
					.getView(R.id.linearLayout);
			linearLayout.removeAllViews();
			// The last position is either the status -1 placeholder, drawn as a full-size button
			// opening draft selection, or the last real draft, sharing its cell with that button.
			if(position+1==data.size()){
				if(isOddeven){
					DrawableCenterTextView textView = new DrawableCenterTextView(context);
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(16);
					textView.setBackgroundResource(R.drawable.border_radius_ff7e00_bg_ff9900);
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ic_activity_more), null, null,null);
					textView.setCompoundDrawablePadding(20);
					linearLayout.addView(textView,lp1);
					textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							UIhelper.showDraftSelection(context);
						}
					});
				}else{
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					// Weights 2 and 3 split the cell between the draft image and the "more"
					// button; tapping the image opens that draft's info.
					lp1.weight = 2;
					ImageView imageView1 = new ImageView(context);
					imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					linearLayout.addView(imageView1,lp1);
					
					lp2.weight = 3;
					lp2.topMargin = 10;
					
					DrawableCenterTextView textView = new DrawableCenterTextView(context);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(16);
					textView.setBackgroundResource(R.drawable.border_radius_ff7e00_bg_ff9900);
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ic_activity_more), null, null,null);
					textView.setCompoundDrawablePadding(20);
					linearLayout.addView(textView,lp2);
					ImageLoader.getInstance().displayImage(URLs.getImgUrl(draftShow.logopath), imageView1,
							AppContext.getImageOptions(R.drawable.ic_square_activity_default_women,
									R.drawable.ic_square_activity_default_women,5));
					textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							 UIhelper.showDraftSelection(context);
						}
					});
					imageView1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UIhelper.showDraftInfo(context, draftShow.status, draftShow.ids,draftShow.title);
						}
					});
				}
					
			}else{
				
				// Every position except the last is a plain shaped image whose tap opens the
				// draft's info using status, ids and title.
				ImageLoaderUtil.getInstance().displayImage(
						URLs.getImgUrl(draftShow.logopath), shapeImageView,
						AppContext.getImageOptions(R.drawable.ic_square_activity_default_women,
								R.drawable.ic_square_activity_default_women));
				linearLayout.addView(shapeImageView);
				shapeImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UIhelper.showDraftInfo(context, draftShow.status, draftShow.ids,draftShow.title);
					}
				});
			}
			
			return convertView;
		}

	}
}
