/*
 * A pull-to-refresh list that turns off the inner ListView's overscroll effect and pauses image
 * loading while the list is dragged or flung. Every constructor applies both right after the
 * parent constructor returns.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 自定义的Pulltorefresh.ListView
 * 
 */
public class PullListView extends PullToRefreshListView {
	
	/**
	 * Field initialisers run after super() returns, so both flags are already true when the
	 * constructors call setOnScrollListener(). Changing them later has no effect until that method
	 * runs again.
	 */
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;

	public PullListView(Context context) {
		super(context);
		setOnScrollListener();
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener();
	}

	public PullListView(Context context, Mode mode) {
		super(context, mode);
		setOnScrollListener();
	}

	public PullListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		setOnScrollListener();
	}
	
	
	public void setOnScrollListener(){
		//pauseOnScroll：表示当列表滑动的时候，停止加载图片。pauseOnFling：表示当列表fling(快速抛掷)的时候，停止加载图片。
		getRefreshableView().setOverScrollMode( ListView.OVER_SCROLL_NEVER );
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
	}

}
