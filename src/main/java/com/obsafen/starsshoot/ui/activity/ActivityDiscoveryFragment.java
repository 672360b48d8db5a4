/*
 * Shows a discovery page with a banner gallery of games that advances on its own, plus tiles that
 * open other screens. Setup runs once, from setUserVisibleHint. initView binds the views and click
 * handlers, then loadData asks BaseBus for the carousel, whose reply arrives at handler. On that
 * reply initData builds one indicator dot per game, wires the selection and click listeners, and
 * sets an ImageAdapter whose count is near endless so the gallery can keep scrolling forward. It
 * then starts a Timer that posts message 119 every 3 seconds, each of which moves the gallery by
 * one; onDestroy stops both.
 */
package com.obsafen.starsshoot.ui.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.GameInfo;
import com.obsafen.starsshoot.entity.GamesCarousel;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityDiscoveryFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Built once and kept across onCreateView calls, so initView's bindings stay valid when the
	 * view is reused.
	 */
	private View rootView;
	private Gallery gallery;
	private LinearLayout linearLayout;
	private RelativeLayout relativelayout;
	private EmptyLayout empty_layout;
	private GamesCarousel carousel;
	private DownloadManager downloadManager;
	private int current = 0;
	/**
	 * Screen width in pixels, read in initView; both banner dimensions are fractions of it.
	 */
	private int width;
	/**
	 * Created in initData and cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_discovery_activity);
		}
		// A View can have only one parent, so the cached root is detached from any earlier
		// container before it is returned again; adding it while still attached would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void initView() {
		downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		rootView.findViewById(R.id.rl_personal_activity).setOnClickListener(this);
		rootView.findViewById(R.id.rl_sweep_notice).setOnClickListener(this);
		rootView.findViewById(R.id.rl_official_activity).setOnClickListener(this);
		rootView.findViewById(R.id.rl_vip_info_activity).setOnClickListener(this);
		rootView.findViewById(R.id.ll_more_game).setOnClickListener(this);
		rootView.findViewById(R.id.rl_gift_mall_activity).setOnClickListener(this);
		rootView.findViewById(R.id.rl_appointment_activity).setOnClickListener(this);
		gallery = (Gallery) rootView.findViewById(R.id.gallery);
		gallery.setSpacing(10);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
		relativelayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout);
		empty_layout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
		// Must run before initData, because getView and the image size depend on width.
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	}

	public void loadData() {

		// The reply is delivered as a Message to handler below, not returned here.
		BaseBus.getInstance().getGameCarousel(context, handler, "1");
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructed the fragment; the Timer thread posts here instead of touching views itself.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// String concatenation turns a null obj into "null" instead of throwing.
				String tag = "" + msg.obj;
				Logger.e(tag);

				break;
			case 114:

				// msg.obj is cast to GamesCarousel; the same object is kept in carousel so the
				// click listener can look games up later.
				empty_layout.CloseEmpty();
				carousel = (GamesCarousel) msg.obj;
				// initData is only called with a non-empty list; ImageAdapter takes positions
				// modulo list.size(), which would divide by zero on an empty list.
				if (carousel.carousel.size() > 0) {
					initData(carousel.carousel);
				}
				break;


			case 119:

				// Moves one position past the current selection, keeping the mid-range start.
				gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);

				break;

			default:
				break;
			}
		}

	};

	public void initData(final List<GameInfo> list) {
		// One 10x10 px dot per game, with 5 px margins on each side; dot 0 starts red and the rest
		// gray.
		final ImageView[] imagePotin = new ImageView[list.size()];
		int i;
		for (i = 0; i < imagePotin.length; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			imagePotin[i] = imageView;
			if (i == 0) {
				imagePotin[i].setBackgroundResource(R.drawable.point_red);
			} else {
				imagePotin[i].setBackgroundResource(R.drawable.point_gray);
			}
			linearLayout.addView(imagePotin[i]);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				for (int i = 0; i < imagePotin.length; i++) {
					// The gallery position is huge, so it is reduced modulo the dot count. For
					// example, with 3 games, position 1073741824 gives dot 1 red and dots 0 and 2
					// gray.
					imagePotin[position % imagePotin.length].setBackgroundResource(R.drawable.point_red);
					if ((position % imagePotin.length) != i) {
						imagePotin[i].setBackgroundResource(R.drawable.point_gray);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list handed to initData is carousel.carousel, so the same modulo maps a
				// gallery position onto the tapped game.
				GameInfo gameInfo = carousel.carousel.get(position % imagePotin.length);
				UIhelper.startAppsotre(context, gameInfo.packagename);
			}
		});

		// With a 1080 px screen this is 918 x 432, the same size getView requests.
		ImageSize imageSize = new ImageSize((int) (width * 0.85), (int) (width * 0.4));

		// Starts one load per game at the banner size; this listener does nothing with the result.
		for (i = 0; i < list.size(); i++) {
			ImageLoader.getInstance().loadImage(URLs.getImgUrl(list.get(i).iconpath), imageSize,
					AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					});

		}

		ImageAdapter imageAdapter = new ImageAdapter(context, list);
		gallery.setAdapter(imageAdapter);
		// Starts in the middle of the Integer.MAX_VALUE range, at 1073741823, so there is room to
		// scroll both ways; with 3 games, 1073741823 % 3 = 0, the first game.
		gallery.setSelection(imageAdapter.getCount() / 2);

		timer = new Timer();
		// The first run is immediate, then it repeats every 3000 ms on the Timer's own thread, so
		// it only sends a message and leaves the gallery move to handler.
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

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<GameInfo> list;

		public ImageAdapter(Context c, List<GameInfo> list) {
			mContext = c;
			this.list = list;
		}

		@Override
		public int getCount() {

			// A near-endless count makes the gallery look circular; every position is folded back
			// onto the real list by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {

			return (position % list.size());
		}

		@Override
		public long getItemId(int position) {

			return (position % list.size());
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For example, with 4 games, position 1073741823 maps to list index 3.
			final GameInfo gameInfo = list.get(position % list.size());

			final ImageView imageView = new ImageView(mContext);
			// setLayerType needs API 11, hence the NewApi suppression above.
			imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// 85% of the screen width wide and 40% high, matching the decode size requested on the
			// next line.
			imageView.setLayoutParams(new Gallery.LayoutParams((int) (width * 0.85), (int) (width * 0.4)));
			final ImageSize imageSize = new ImageSize((int) (width * 0.85), (int) (width * 0.4));

			// The listener closes over this ImageView, showing the placeholder on start or failure
			// and the bitmap on success.
			ImageLoader.getInstance().loadImage(URLs.getImgUrl(gameInfo.iconpath), imageSize,
					AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView.setImageResource(R.drawable.ic_draft_info_default);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							imageView.setImageResource(R.drawable.ic_draft_info_default);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							imageView.setImageBitmap(loadedImage);

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					});

			return imageView;
		}

	}

	@Override
	public void onClick(View v) {
		// Each tile id opens its own screen through UIhelper; ids not listed fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.ll_more_game:
			UIhelper.showGameList(context);
			break;
		case R.id.rl_vip_info_activity:
			UIhelper.showVipCenter(context);
			break;
		case R.id.rl_gift_mall_activity:
			UIhelper.showGiftFlowers(context);
			break;
		case R.id.rl_appointment_activity:
			UIhelper.showWeb(context, "http://203.0.113.10:8081/sp/article/eventRules");
			break;
		case R.id.rl_personal_activity:
			UIhelper.showPersonalActivity(context, null);
			break;
		case R.id.rl_sweep_notice:
			UIhelper.showQr(context);
			break;
		default:
			break;
		}
	}

	private boolean mHasLoadedOnce = false;

	/**
	 * Runs initView then loadData at most once, and only when the fragment is visible and the hint
	 * is true; mHasLoadedOnce blocks repeats on later tab switches.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// 数据加载代码
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			loadData();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops any step already queued by the Timer, so the handler does not move the gallery
		// after destruction.
		handler.removeMessages(119);
		super.onDestroy();
	}
}
