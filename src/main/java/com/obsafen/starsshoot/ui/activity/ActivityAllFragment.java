/*
 * Builds the activities tab: an auto-scrolling banner of drafts with a dot indicator, a grid of
 * ten activity categories, and two text links. Setup runs once, the first time setUserVisibleHint
 * sees the fragment visible: it finds the views, sends a draft-list request to BaseBus and fills
 * the category grid. When the draft reply (83) arrives, the handler builds the dots, the endless
 * gallery and a Timer. The timer thread then posts 119 every 3000 ms, and the handler moves the
 * gallery one item ahead each time. onDestroy stops the timer and drops any ticks still queued.
 */
package com.obsafen.starsshoot.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.GallerySingle;
import com.obsafen.starsshoot.widget.GridViewScroll;
import com.obsafen.starsshoot.widget.IndicatorLayout;
import com.obsafen.starsshoot.widget.shapeimageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityAllFragment extends BaseFragment implements
		View.OnClickListener {
	private GridViewScroll gridViewScroll;
	private TextView tv_appointment;
	private GallerySingle gallery;
	private IndicatorLayout indicatorLayout;
	/**
	 * Drawable ids of the category icons, in the same order as typeTxt.
	 */
	private int type[];
	private String typeTxt[];
	private View rootView;
	/**
	 * Counts the timer's ticks, kept in 0..dots-1. The timer thread writes it.
	 */
	private int current = 0;
	private EmptyLayout empty_layout;
	private TextView tv_activity_select;
	private Timer timer;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// draft list loaded
			case 83:
				empty_layout.CloseEmpty();
				@SuppressWarnings("unchecked")
				List<DraftShow> list = (List<DraftShow>) msg.obj;
				// An empty reply leaves the banner unset, so no dots, gallery adapter or timer are
				// created.
				if (list.size() > 0) {
					setSelectData(list);
				}
				break;
			// auto-scroll tick from the timer
			case 119:
				// Runs on the main thread. The gallery's onItemSelected listener then moves the
				// red dot to the new item.
				gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled first and pending 119 messages are removed after, so a tick
		// already queued does not reach the gallery after destroy.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(119);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls and detached from any earlier
		// parent, because a view can have only one parent when it is returned again.
		if (rootView == null) {
			rootView = createView(inflater, container,
					R.layout.fragment_activity_all);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Must run before setGridData, which reads type and typeTxt. Both arrays hold ten entries in
	 * matching order.
	 */
	public void initMenuData() {
		type = new int[] { R.drawable.ic_jucan, R.drawable.ic_changge,
				R.drawable.ic_yundong, R.drawable.ic_dianying,
				R.drawable.ic_jiuba, R.drawable.ic_yanchu, R.drawable.ic_shalong,
				R.drawable.ic_kafei, R.drawable.ic_fujing, R.drawable.ic_qita };
		typeTxt = new String[] { "聚餐", "唱歌", "运动", "电影", "酒吧", "演出", "沙龙",
				"咖啡", "附近", "其它" };
	}

	public void loadSelectData() {
		// The reply comes back to handler as message 83, carrying a List of DraftShow.
		BaseBus.getInstance().getDraftList(context, handler, "", 2, 4, 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Calls the visibility hook with true before the rest of onActivityCreated. The one-time
		// load inside it still needs isVisible() to be true.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	public void initView() {
		gallery = (GallerySingle) rootView.findViewById(R.id.gallery);
		empty_layout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
		gridViewScroll = (GridViewScroll) rootView
				.findViewById(R.id.gv_square_activity_all);
		indicatorLayout = (IndicatorLayout) rootView.findViewById(R.id.indicatorLayout);
		tv_appointment = (TextView) rootView.findViewById(R.id.tv_appointment);
		tv_activity_select = (TextView) rootView
				.findViewById(R.id.tv_activity_select);
		tv_activity_select.setOnClickListener(this);
		tv_appointment.setOnClickListener(this);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setGridData() {
		// One bean per category, titled from typeTxt and drawn from type. A tap opens the personal
		// activity screen with that title.
		final List<AppointmentBean> list = new ArrayList<AppointmentBean>();
		for (int i = 0; i < type.length; i++) {
			AppointmentBean appointmentBean = new AppointmentBean();
			appointmentBean.title = typeTxt[i];
			appointmentBean.res = type[i];
			list.add(appointmentBean);
		}
		AppointmentAdapter appointmentAdapter = new AppointmentAdapter(context,
				list);
		gridViewScroll.setAdapter(appointmentAdapter);
		gridViewScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UIhelper.showPersonalActivity(context,
						list.get(position).title);
			}
		});
	}

	/**
	 * Only called with a non-empty list, so the modulo in ImageAdapter.getView never has a zero
	 * divisor. One 10x10 dot is made per draft, the first red and the rest gray.
	 */
	public void setSelectData(final List<DraftShow> list) {
		final ImageView[] imagePotin = new ImageView[list.size()];
		for (int i = 0; i < imagePotin.length; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);

			imagePotin[i] = imageView;
			if (i == 0) {
				imagePotin[i].setBackgroundResource(R.drawable.point_red);
			} else {
				imagePotin[i].setBackgroundResource(R.drawable.point_gray);
			}
			indicatorLayout.addView(imagePotin[i]);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < imagePotin.length; i++) {
					// Gallery positions run far past the list size, so they are folded with
					// modulo: with 4 drafts, position 1073741823 lights dot 3 and grays the other
					// three.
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

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same modulo folding as the dots, so tapping any copy of a draft opens
				// that draft.
				DraftShow draftShow = list.get(position % imagePotin.length);
				UIhelper.showDraftInfo(context, draftShow.status,
						draftShow.ids, draftShow.title);

			}

		});

		ImageAdapter adapter = new ImageAdapter(context, list);
		gallery.setAdapter(adapter);
		// start in the middle of the endless adapter
		gallery.setSelection(adapter.getCount() / 2);
		gallery.setSpacing(10);

		timer = new Timer();
		// The first tick runs at once and then every 3000 ms on the timer's own thread; only the
		// Message crosses to the main thread. current counts 0..n-1 and wraps to 0 after the last
		// dot.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				current++;
				if (current >= imagePotin.length) {
					current = 0;
				}
				Message msg = new Message();
				msg.what = 119;
				handler.sendMessage(msg);
			}
		}, 0, 3000);
	}

	private boolean mHasLoadedOnce = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs the setup at most once. initView must come first because the handler and
		// setGridData use the views it finds.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			loadSelectData();
			initMenuData();
			setGridData();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public class AppointmentBean {
		public String title;
		public int res;
		public String type;
	}

	public class AppointmentAdapter extends
			SimpleBaseAdapter<AppointmentBean> {

		public AppointmentAdapter(Context context, List<AppointmentBean> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_activity_all;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			AppointmentBean appointmentBean = data.get(position);
			ImageView iv_activity_all = holder.getView(R.id.iv_activity_all);
			TextView tv_activity_all = holder.getView(R.id.tv_activity_all);
			iv_activity_all.setImageResource(appointmentBean.res);
			tv_activity_all.setText(appointmentBean.title);
			return convertView;
		}

	}

	/**
	 * Presents the drafts as an endless sequence: it reports Integer.MAX_VALUE items and maps each
	 * position back with position % list.size().
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<DraftShow> list;

		public ImageAdapter(Context c, List<DraftShow> list) {
			mContext = c;
			this.list = list;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return list.size() > 0 ? (position % list.size()) : 0;
		}

		@Override
		public long getItemId(int position) {
			return list.size() > 0 ? (position % list.size()) : 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DraftShow draftShow = list.get(position % list.size());
			// Builds a fresh rounded image view for every position instead of reusing convertView.
			// The picture is loaded by URL, with a default drawable as fallback.
			RadiusImageView imageView = new RadiusImageView(mContext);
			imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			imageView.setCornerRadius(ImageUtils.dip2px(mContext, 5));
			ImageLoaderUtil.getInstance().displayImage(
					URLs.getImgUrl(draftShow.logopath),
					imageView,
					AppContext.getImageOptions(
							R.drawable.ic_square_activity_default_women,
							R.drawable.ic_square_activity_default_women));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			return imageView;
		}
	}

	/**
	 * Handles the two text links set up in initView: one opens draft selection, the other opens
	 * the personal activity screen with no category.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_select:
			UIhelper.showDraftSelection(context);
			break;
		case R.id.tv_appointment:
			UIhelper.showPersonalActivity(context, null);
			break;
		default:
			break;
		}
	}
}
