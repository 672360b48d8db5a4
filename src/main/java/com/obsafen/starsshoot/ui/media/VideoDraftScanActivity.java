/*
 * Shows draft videos found on external storage in a Gallery and lets the user open one for editing
 * or delete the selected one. initData scans storage on a worker thread and posts the result to
 * handler, which swaps in the list, sizes the dot indicator and refreshes ImageAdapter. The
 * adapter, the click handlers and onClick all share the activity's list field and the adapter's
 * selectItem, so selection and deletion stay in step through those two values. The delete icon
 * opens the bottom action sheet built in sheetDialog, and that sheet performs the delete.
 */
package com.obsafen.starsshoot.ui.media;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.VideoInfos;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.IndicatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Tittle:VideoDraftScanActivity
 * @Description: 视频草稿浏览界面
 */
public class VideoDraftScanActivity extends BaseActivity implements View.OnClickListener {
	private ImageAdapter imageAdapter;
	/**
	 * Shared by the adapter, both Gallery listeners and onClick; it is replaced as a whole when
	 * the scan result arrives, so holders of the old reference would go stale.
	 */
	private List<VideoInfos> list = new ArrayList<VideoInfos>();;
	private Gallery gallery;
	private IndicatorLayout indicatorLayout;
	/**
	 * Passed through unchanged to the photo editor when an item is clicked.
	 */
	private ActivityInfo actinfo;//获取活动信息
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_draft_scan);
		tintManager.setTintColor(Color.parseColor("#1b1b1a"));
		// The intent is read first because item clicks forward actinfo, and initView runs before
		// initData because the scan result handler uses indicatorLayout and imageAdapter.
		initIntent();
		initView();
		initData();
	}
	
	private void initIntent(){
		actinfo = (ActivityInfo) getIntent().getSerializableExtra("acti");
	}

	public void initView() {
		indicatorLayout = (IndicatorLayout) findViewById(R.id.indicatorLayout);
		gallery = (Gallery) findViewById(R.id.gallery);
		// Selection drives both the dot indicator and which item the adapter draws enlarged.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				indicatorLayout.updatePositionIndex(position);
				imageAdapter.setSelectItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				System.out.println(">>>>>>>>>>草稿"+list.get(position).getPath());
				UIhelper.showPhotoEdit(context, list.get(position).getPath(), actinfo);
			}
		});
		imageAdapter = new ImageAdapter(context);
		gallery.setAdapter(imageAdapter);
		sheetDialog();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.iv_delete_ideo).setOnClickListener(this);
	}
	
	// 弹出操作视频框
		public void sheetDialog() {
			// Builds the action sheet once, anchored to the bottom-left at offset 0,0 and
			// stretched to the display width; both of its buttons route to this activity's
			// onClick.
			dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
			View view = LayoutInflater.from(context).inflate(R.layout.layout_action_sheet_dialog_video_draft_scan, null);
			dialog.setContentView(view);
			view.setMinimumWidth(ImageUtils.getDisplayWH(context)[0]);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			dialogWindow.setAttributes(lp);
			view.findViewById(R.id.tv_video_delete).setOnClickListener(this);
			view.findViewById(R.id.tv_btn_cancel).setOnClickListener(this);;
		}

	public void initData() {

		// The storage scan runs off the main thread, and only the handler touches views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// The current list is passed in, and whatever FileUtils.getVideoFile returns is
				// sent to the main thread.
				msg.obj = FileUtils.getVideoFile(Environment.getExternalStorageDirectory(), list);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread; list
	 * is reassigned before the indicator is sized (one point per video) and the adapter is
	 * redrawn.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			list = (List<VideoInfos>) msg.obj;
			indicatorLayout.setImpagePoint(list.size());
			imageAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * Only a scratch slot for the thumbnail that getView has just decoded; the cache below is what
	 * keeps thumbnails.
	 */
	private Bitmap bitmapCache = null;

	public class ImageAdapter extends BaseAdapter {
		private int selectItem = 0;
		/**
		 * The window width is read once, when the adapter is constructed.
		 */
		private int windowsWidth = getWindowManager().getDefaultDisplay().getWidth();

		int maxMemory = (int) (Runtime.getRuntime().maxMemory());
		/**
		 * The cache budget is one eighth of the maximum heap in bytes, and sizeOf counts rowBytes
		 * times height, so a 256 MB heap allows about 32 MB of thumbnails.
		 */
		int mCacheSize = maxMemory / 8;
		public LruCache<Integer, Bitmap> map = new LruCache<Integer, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};

		/**
		 * Redraws only when the selection really changes.
		 */
		public void setSelectItem(int selectItem) {
			if (this.selectItem != selectItem) {
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Drops the selected entry from the list only; the caller deletes the file. Selection
		 * keeps its position, clamped to the last item, and an empty list just redraws.
		 */
		public void removeSelectItem(){
			
			if(list.size()>0){
				list.remove(selectItem);
				// thumbnails are cached by position, which shifts after a removal
				map.evictAll();
			}
			// For example, with 3 items and index 2 selected, one removal leaves size 2 and min(2,
			// 1) gives 1; an empty list gives max(0, -1) = 0.
			selectItem = Math.max(0, Math.min(selectItem, list.size() - 1));
			
			notifyDataSetChanged();
		}

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself rather than a VideoInfos; the callers here index list
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoInfos videoInfos = list.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = getLayoutInflater().inflate(R.layout.list_item_video_draft_scan, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				viewHolder.relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// On a cache miss, the thumbnail is decoded synchronously on the main thread; a null
			// result is not cached, so the next getView retries it and the image is cleared
			// meanwhile.
			if (map.get(position) == null) {
				bitmapCache = ThumbnailUtils.createVideoThumbnail(videoInfos.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
				if (bitmapCache != null) {
					map.put(position, bitmapCache);
				}
			}
			viewHolder.imageView.setImageBitmap(map.get(position));
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The selected item is drawn as a square at 85% of the window width and every other
			// item at 75%, e.g. 918 px versus 810 px on a 1080 px screen.
			if (selectItem == position) {
				viewHolder.relativelayout
						.setLayoutParams(new Gallery.LayoutParams((int) (windowsWidth * 0.85), (int) (windowsWidth * 0.85)));

			} else {
				viewHolder.relativelayout
						.setLayoutParams(new Gallery.LayoutParams((int) (windowsWidth * 0.75), (int) (windowsWidth * 0.75)));
			}
			return convertView;

		}

		private Context mContext;

	}

	public final class ViewHolder {
		public ImageView imageView;
		private RelativeLayout relativelayout;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_delete_ideo:
			
			dialog.show();
			
			break;
		case R.id.tv_btn_cancel:
			
			dialog.dismiss();
			
			break;
		case R.id.tv_video_delete:
			
			// The file is deleted before removeSelectItem because that call drops the entry whose
			// path is needed; the size check avoids indexing an empty list.
			if (list.size() > 0) {
				FileUtils.deleteFile(list.get(imageAdapter.selectItem).getPath());
			}
			imageAdapter.removeSelectItem();
			// The indicator is resized after the removal so that its point count matches the
			// shortened list.
			indicatorLayout.setImpagePoint(list.size());
			ToastUtils.showLongToast("删除成功");
			dialog.dismiss();
			break;

		default:
			break;
		}
		
		
	}

}
