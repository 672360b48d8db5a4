/*
 * Base fragment that wraps its layout in a frame so a loading view can sit on top, keeps the host
 * activity, and can register itself with EventBus. Call setUserEvent before onCreate, or before
 * super.onActivityCreated; both callbacks try to register, and onDestroy unregisters. createView
 * must run before loadingWidget(), which adds the overlay to that frame on first use; refreshUI
 * closes it again.
 */
package com.obsafen.starsshoot.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obsafen.starsshoot.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

/**
 * 碎片基类：宿主界面、加载中视图、EventBus 注册
 */
public class BaseFragment extends Fragment {
	public Activity context;
	public EmptyLayout loadingWidget;
	private FrameLayout frame;
	private boolean isUserEvent;

	/** 在 onCreate 之前调用：是否接收 EventBus 事件 */
	public void setUserEvent(boolean isUserEvent) {
		this.isUserEvent = isUserEvent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The isRegistered check keeps the fragment from registering twice when onActivityCreated
		// repeats this step.
		if (isUserEvent && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/** setUserEvent 也可以在 super.onActivityCreated 之前调用（如 cajian/MsgFragment） */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isUserEvent && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/** 加载布局，外面包一层以便显示加载中视图 */
	public View createView(LayoutInflater inflater, ViewGroup container, int layoutId) {
		frame = new FrameLayout(inflater.getContext());
		// attachToRoot true makes the inflated layout a child of the frame, so the overlay added
		// later stacks above it.
		inflater.inflate(layoutId, frame, true);
		return frame;
	}

	/** 在布局上方显示加载中视图 */
	public EmptyLayout loadingWidget() {
		// Built once and then reused; it needs frame from createView and context from onAttach to
		// exist first.
		if (loadingWidget == null) {
			loadingWidget = new EmptyLayout(context);
			frame.addView(loadingWidget, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		loadingWidget.setVisibility(View.VISIBLE);
		loadingWidget.showLoading();
		return loadingWidget;
	}

	/** 数据返回后关闭加载中视图 */
	public void refreshUI() {
		if (loadingWidget != null) {
			loadingWidget.CloseEmpty();
		}
	}

	@Override
	public void onDestroy() {
		if (isUserEvent) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
