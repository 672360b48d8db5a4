/*
 * Plays a clip in a square TextureView over a cover image, downloading the clip to local storage
 * first when no finished copy exists. setVideoUrl loads the cover and derives a .tmp download path
 * and a matching .mp4 path. startPlay then prepares the .mp4, or downloads to the .tmp path,
 * renames the file and prepares that. Preparation is asynchronous: onPrepared enables start(),
 * which toggles playback and the cover. The MediaPlayer lives with the surface: it is released
 * when the surface is destroyed and recreated when a new surface appears.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.circleprogress.DonutProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 视频播放控件
 *
 */
public class SPVideoView extends RelativeLayout implements
		TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {
	private View view;
	private TextureView textureView;
	/**
	 * The player is null between release() and the next onSurfaceTextureAvailable; methods that
	 * check for null do nothing in that gap.
	 */
	public MediaPlayer player = null;
	public ImageView sp_play_iv;
	public ImageView sp_thumbnail_iv;
	private Context context;
	private DonutProgress donut_progress;
	private AsyncHttpClient downloader;
	public File f;
	/** 封面在图片缓存里的文件（分享时用） */
	public File cacheFile;
	/**
	 * Set only by onPrepared and cleared by setPath, onError and release; start() does nothing
	 * while it is false.
	 */
	public boolean ifPlay;
	public String videoUrl;
	/**
	 * The download target. videoPath is the same path with .tmp replaced by .mp4, and startPlay
	 * tests that path for a finished copy.
	 */
	public String videoTmpPath;
	public String videoPath;
	private boolean isFristplay = true;
	/**
	 * True while a download runs; during that time stop() does nothing and downoLoader starts no
	 * second download.
	 */
	private boolean isDownloader = false;
	/**
	 * Marks that startPlay has already prepared a local file once; later calls also call start()
	 * after setPath.
	 */
	public boolean isStaPath = false;
	private onPlayerCreated playerCreated = null;
	private ApiClient apiClient = new ApiClient();
	/**
	 * Counts player errors over the view's whole life; only the first five cause a re-prepare.
	 */
	private int errorCount = 0;
	private String videoIds;
	
	/**
	 * The callback receives the player each time a surface is attached, including a player
	 * recreated after release.
	 */
	public interface onPlayerCreated {
		public void excute(MediaPlayer player);
	}

	public SPVideoView(Context context) {
		super(context);
		initView(context);
	}

	public SPVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SPVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Any exception during inflation or view lookup is only logged, which leaves later fields
	 * null. In the layout editor no MediaPlayer is created.
	 */
	public void initView(Context context) {
		this.context = context;
		try {
			view = inflate(context, R.layout.layout_sp_video_view, this);
			textureView = (TextureView) view.findViewById(R.id.sp_video_tv);
			sp_thumbnail_iv = (ImageView) view
					.findViewById(R.id.sp_thumbnail_iv);
			donut_progress = (DonutProgress) view
					.findViewById(R.id.donut_progress);
			donut_progress.setOnClickListener(this);
			sp_play_iv = (ImageView) view.findViewById(R.id.sp_play_iv);
			textureView.setSurfaceTextureListener(this);
			textureView.setOnClickListener(this);
			if (!isInEditMode()) {
				player = new MediaPlayer();
				player.setOnCompletionListener(this);
				player.setOnPreparedListener(this);
				player.setOnPreparedListener(this);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
			}
		} catch (Exception e) {
			Logger.e(e);
		}

	}

	public void setOnPlayerCreated(onPlayerCreated playerCreated) {
		this.playerCreated = playerCreated;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED; for
		// example, an exact width of 720 makes the children 720 by 720.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		// square: the width spec is used for the height as well
		super.onMeasure(widthSpec, widthSpec);
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void play() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * Works only after preparation. Pausing hides the video and shows the cover and play icon.
	 * Starting shows the video, hides the cover and icon 400 ms later, and reports a play for
	 * videoIds through BaseBus, whose results arrive at handler.
	 */
	public void start() {
		if (ifPlay) {
			requestLayout();
			invalidate();
			if (isPlaying()) {
				textureView.setVisibility(View.INVISIBLE);
				sp_play_iv.setVisibility(View.VISIBLE);
				sp_thumbnail_iv.setVisibility(View.VISIBLE);
				player.pause();
			} else {
				textureView.setVisibility(View.VISIBLE);
				player.start();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sp_play_iv.setVisibility(View.GONE);
						sp_thumbnail_iv.setVisibility(View.GONE);
					}
				}, 400);
				BaseBus.getInstance().setVideoPlayNum(context, handler,videoIds);
			}
		}
	}

	/**
	 * reset() returns the player to idle, so a new source can be set from any state. prepareAsync
	 * returns at once, and onPrepared starts playback. Source errors stop playback and show a
	 * toast, but an IllegalStateException is only printed.
	 */
	public void setPath(String path) {
		try {
			Logger.d("视频2" + path);
			videoPath = path;
			ifPlay = false;
			player.reset();
			player.setDataSource(path);
			player.prepareAsync();// 进行缓冲
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			showSourceError();
		} catch (SecurityException e) {
			e.printStackTrace();
			showSourceError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			showSourceError();
		}
	}

	private void showSourceError() {
		stops();
		ToastUtils.showLongToast("该视频不存在");
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * If the player is playing, this rewinds it to the start and pauses it; either way it then
	 * shows the cover and play icon. It does nothing while a download runs.
	 */
	public void stop() {
		if (!isDownloader) {
			if(isPlaying()){
				player.seekTo(0);
				player.pause();
				textureView.setVisibility(View.INVISIBLE);
				sp_play_iv.setVisibility(View.VISIBLE);
				sp_thumbnail_iv.setVisibility(View.VISIBLE);
			}else{
				textureView.setVisibility(View.INVISIBLE);
				sp_play_iv.setVisibility(View.VISIBLE);
				sp_thumbnail_iv.setVisibility(View.VISIBLE);
			}
		}
	
	}
	
	/**
	 * Does the same as stop(), but also runs during a download and cancels that download.
	 */
	public void stops() {
		if(isPlaying()){
			player.seekTo(0);
			player.pause();
			textureView.setVisibility(View.INVISIBLE);
			sp_play_iv.setVisibility(View.VISIBLE);
			sp_thumbnail_iv.setVisibility(View.VISIBLE);
		}else{
			textureView.setVisibility(View.INVISIBLE);
			sp_play_iv.setVisibility(View.VISIBLE);
			sp_thumbnail_iv.setVisibility(View.VISIBLE);
		}
		cancelDownloader();
	}

	public void initialization() {
		textureView.setVisibility(View.VISIBLE);
		sp_thumbnail_iv.setVisibility(View.VISIBLE);
		sp_play_iv.setVisibility(View.VISIBLE);
	}

	/**
	 * Each of the first five errors re-prepares videoPath. Returning false means MediaPlayer also
	 * calls onCompletion, which does nothing here.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e("Error: " + what + "," + extra);
		errorCount = errorCount + 1;
		if (errorCount <= 5) {
			ifPlay = false;
			player.stop();
			setPath(videoPath);
		}
		return false;
	}

	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * The player is prepared but not yet playing, and ifPlay is now true, so start() begins
	 * looping playback.
	 */
	public void onPrepared(MediaPlayer mp) {
		PowerManager pm = (PowerManager) getContext().getSystemService(
				Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		ifPlay = true;
		player.setLooping(true);
		start();
		Logger.d("视频缓冲完毕");
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		if (player == null) {
			// The player was released with an earlier surface, so a new one takes its place.
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		}
		// The player draws into a Surface that wraps this texture and keeps the screen on while
		// playing.
		Surface s = new Surface(surface);
		player.setSurface(s);
		player.setScreenOnWhilePlaying(true);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (playerCreated != null) {
			playerCreated.excute(player);
		}
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	/**
	 * Returning true lets the TextureView release the SurfaceTexture itself once this method
	 * returns.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		release();
		return true;
	}

	public void release() {
		// The player is stopped if it is playing, then freed and nulled. A later surface gets a
		// new one.
		if (player != null) {
			if (isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			ifPlay = false;
			Logger.d("当前播放控件已经销毁");
		}
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * The empty check and the file name use the raw videoUrl, while the field stores the
	 * URLs.getImgUrl form that is used for downloading. With an empty URL, the cover and paths
	 * keep their earlier values.
	 */
	public void setVideoUrl(String videoIds,String imgUrl, String videoUrl) {
		this.videoUrl = URLs.getImgUrl(videoUrl);
		if (!StringUtils.isEmpty(videoUrl)) {
			f = DiskCacheUtils.findInCache(URLs.getImgUrl(imgUrl),
					ImageLoader.getInstance().getDiskCache());
			// Null when the cover is not yet in the image disk cache.
			cacheFile = f;
			if (f != null && f.exists() && f.isFile()) {
				ImageLoader.getInstance().displayImage(URLs.getImgUrl(imgUrl),
						sp_thumbnail_iv,
						AppContext.getImageOptions(R.drawable.default_video,
								R.drawable.default_video));
			} else {
				ImageLoader.getInstance().displayImage(URLs.getImgUrl(imgUrl),
						sp_thumbnail_iv,
						AppContext.getImageOptions(R.drawable.default_video,
								R.drawable.default_video));
			}

			videoTmpPath = ImageUtils.getVideoDownloderTmpPath(new File(
					videoUrl).getName());
			// String.replace changes every occurrence of .tmp in the path, not only the extension.
			videoPath = videoTmpPath.replace(".tmp", ".mp4");
			this.videoIds = videoIds;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sp_video_tv:
			if (!StringUtils.isEmpty(videoUrl)) {
				start();
			} else {
				ToastUtils.showLongToast("该视频不存在");
			}
			break;
		// Tapping the progress ring calls stop(), which does nothing while isDownloader is true.
		case R.id.donut_progress:
			stop();
			break;

		default:
			break;
		}

	}

	/**
	 * A finished .mp4 is prepared and starts playing from onPrepared. Otherwise, when both paths
	 * are set, the progress ring replaces the play icon and a download begins.
	 */
	public void startPlay() {
		if (FileUtils.isFileExist(videoPath)) {
			if (!isStaPath) {
				setPath(videoPath);
				isStaPath = true;
			} else {
				setPath(videoPath);
				start();
			}
		} else if (!FileUtils.isFileExist(videoPath)
				&& !StringUtils.isEmpty(videoTmpPath)
				&& !StringUtils.isEmpty(videoTmpPath)
				&& !StringUtils.isEmpty(videoPath)) {
			sp_play_iv.setVisibility(View.GONE);
			donut_progress.setVisibility(View.VISIBLE);
			downoLoader();
		}
	}

	public void downoLoader() {
		// Each call replaces the listener on the current ApiClient before deciding whether to
		// download.
		apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
			@Override
			public void onStart() {
				isDownloader = true;
				donut_progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(File file) {
				isDownloader = false;
				donut_progress.setVisibility(View.GONE);
				// The finished .tmp file is renamed to its .mp4 path and prepared, and videoPath
				// follows the new name.
				File files = new File(file.getPath().replace(".tmp", ".mp4"));
				file.renameTo(files);
				videoPath = files.getPath();
				setPath(videoPath);
			}

			@Override
			public void onProgres(int bytesWritten, int totalSize) {
				// The ratio is computed in double so that integer division does not truncate it to
				// 0; for example, 512000 of 1024000 bytes gives 50.
				donut_progress.setProgress((int) (bytesWritten * 1.0 / totalSize * 100.0));
			}

			@Override
			public void onFinish() {
				isDownloader = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, File file) {
				isDownloader = false;
				stops();
				ToastUtils.showLongToast("下载视频失败,请重试");
			}

			@Override
			public void onCancel() {
				isDownloader = false;
			}
		});
		if (!isDownloader && !StringUtils.isEmpty(videoUrl)) {
			downloader = apiClient.downloader(videoUrl, videoTmpPath);
		}
	}

	/**
	 * The flag is cleared either way, but requests are cancelled and the ring reset only when a
	 * download was started. The method then detaches the listener and swaps in a fresh ApiClient
	 * for the next downoLoader.
	 */
	public void cancelDownloader() {
		isDownloader = false;
		if (downloader != null) {
			apiClient.syncHttpClient.cancelRequests(context, true);
			apiClient.syncHttpClient.cancelAllRequests(true);
			if (apiClient.handler != null) {
				apiClient.handler.sendCancelMessage();
			}
			donut_progress.setVisibility(View.GONE);
			donut_progress.setProgress(0);
		}
		apiClient.setOnDownLoader(null);
		apiClient = new ApiClient();
	}

	
	/**
	 * Receives the results of the play report sent from start(); both handled codes only log
	 * msg.obj.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Logger.d(msg.obj+"");
				break;
			case 36:
				Logger.d(msg.obj+"");
				break;
			}
		}
	};
}
