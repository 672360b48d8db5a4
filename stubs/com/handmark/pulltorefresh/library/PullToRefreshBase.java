/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library), which the registry doesn't serve.
 * Written from the app's calls: a vertical LinearLayout holding the refreshable view between a
 * pull-down indicator and a pull-up indicator, the Mode and AnimationStyle enums, the two refresh
 * listeners, and setRefreshing/onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的外壳。子类用 {@link #createRefreshableView} 造出被包住的控件（ListView、GridView、
 * ScrollView…）。布局里写在本控件里的子 View 会加到被包住的控件里（它须是 ViewGroup）。
 * <p>
 * 手势：被包住的控件滚到顶端时往下拉，或滚到底端时往上拉，提示条随手指伸长；拉过 60dp 松手即进入刷新状态，
 * 并同步调用监听器（OnRefreshListener.onRefresh，或 OnRefreshListener2 的 onPullDownToRefresh /
 * onPullUpToRefresh）。调用方加载完后调 {@link #onRefreshComplete()} 收起提示条。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许从哪一端拉动刷新。 */
	public static enum Mode {
		/** 不能拉动刷新（setRefreshing 仍可用）。 */
		DISABLED,
		/** 只能在顶端下拉。 */
		PULL_FROM_START,
		/** 只能在底端上拉。 */
		PULL_FROM_END,
		/** 两端都可以。 */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 拉动时箭头的动画：ROTATE 随拉动距离转动，FLIP 到达松手距离时翻转。 */
	public static enum AnimationStyle {
		ROTATE, FLIP
	}

	public static interface OnRefreshListener<V extends View> {
		/** 任一端触发刷新时调用。 */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		/** 顶端下拉（或 setRefreshing）触发刷新时调用。 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 底端上拉触发刷新时调用。 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 手指移动距离与提示条伸长距离之比。 */
	private static final float FRICTION = 2.0f;
	/** 提示条伸长到这个高度（dp）松手才刷新，刷新中提示条也是这个高度。 */
	private static final int REFRESH_HEIGHT_DP = 60;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
	private State mState = State.RESET;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mRefreshingHeight;

	private int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionY;
	private float mLastMotionX;
	private boolean mIsBeingDragged = false;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		mAnimationStyle = animStyle;
		init(context, null);
	}

	/**
	 * Mode and animation style are not read from attrs here, so a view inflated from a layout
	 * always gets PULL_FROM_START and ROTATE, while the library reads both from its own XML
	 * attributes.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshingHeight = Math.round(REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mRefreshableView = createRefreshableView(context, attrs);
		// 被包住的控件用同一组 XML 属性创建；可见性由外壳管，它自己总是可见。
		mRefreshableView.setVisibility(View.VISIBLE);

		mHeaderLayout = new LoadingLayout(context, true, mAnimationStyle);
		mFooterLayout = new LoadingLayout(context, false, mAnimationStyle);
		addViewInternal(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addViewInternal(mRefreshableView,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		addViewInternal(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setIndicatorHeight(mHeaderLayout, 0);
		setIndicatorHeight(mFooterLayout, 0);
	}

	/**
	 * 造出被包住的控件。在本类构造时调用（子类的字段此时还没初始化）。attrs 是布局里写给外壳的属性，可能为 null。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包住的控件滚到了顶端（可以下拉）。 */
	protected abstract boolean isReadyForPullStart();

	/** 被包住的控件滚到了底端（可以上拉）。 */
	protected abstract boolean isReadyForPullEnd();

	/** 被包住的控件（ListView、GridView、ScrollView…）。 */
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			if (!isRefreshing()) {
				resetState();
			}
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** 同 setRefreshing(true)。 */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * 从代码进入刷新状态并调用监听器（PULL_FROM_END 模式下算作上拉，其余算作下拉）。已在刷新时不做事。
	 * 提示条在被包住的控件外面，总能看到，所以不用滚动（doScroll 不起作用）。
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			startRefreshing();
		}
	}

	/** 加载结束：收起提示条，回到可拉动状态。不在刷新时不做事。 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			resetState();
		}
	}

	private boolean hasRefreshListener() {
		return mOnRefreshListener != null || mOnRefreshListener2 != null;
	}

	/**
	 * The listener runs right away here; when refreshing is started from code with scrolling, the
	 * library calls it only after its scroll animation has finished.
	 */
	private void startRefreshing() {
		mState = State.REFRESHING;
		mIsBeingDragged = false;
		showRefreshingIndicator(mCurrentMode == Mode.PULL_FROM_START);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * The indicator collapses at once here; the library scrolls it back with an animation.
	 */
	private void resetState() {
		mState = State.RESET;
		mIsBeingDragged = false;
		hideRefreshingIndicators();
	}

	/** 刷新开始时露出那一端的提示条。 */
	private void showRefreshingIndicator(boolean fromStart) {
		LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
		setIndicatorHeight(fromStart ? mFooterLayout : mHeaderLayout, 0);
		setIndicatorHeight(layout, mRefreshingHeight);
		layout.refreshing();
	}

	/** 收起全部提示条。 */
	private void hideRefreshingIndicators() {
		setIndicatorHeight(mHeaderLayout, 0);
		setIndicatorHeight(mFooterLayout, 0);
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/**
	 * The indicator grows by changing its height, so the wrapped view shrinks while it is pulled;
	 * the library instead keeps a full-size header outside the visible area and scrolls the whole
	 * layout.
	 */
	private void setIndicatorHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
		layout.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}

	// ---- 手势 ----

	private boolean isPullEnabled() {
		return mMode != Mode.DISABLED && !isRefreshing();
	}

	private boolean isReadyForPull() {
		return (mMode.permitsPullFromStart() && isReadyForPullStart())
				|| (mMode.permitsPullFromEnd() && isReadyForPullEnd());
	}

	/** 手指竖向移动超过 touch slop 且被包住的控件在相应一端时开始拖动。 */
	private void checkStartDrag(MotionEvent event) {
		float y = event.getY();
		float dy = y - mLastMotionY;
		float dx = event.getX() - mLastMotionX;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
				mLastMotionY = y;
			} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
				mLastMotionY = y;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mInitialMotionY = mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(event);
				}
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					onPull();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Only a lifted finger starts a refresh here; the library also starts one when
					// the gesture is cancelled past the release point.
					if (mState == State.RELEASE_TO_REFRESH && hasRefreshListener()
							&& event.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefreshing();
					} else {
						resetState();
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** 按手指移动的距离伸长提示条，并切换"下拉刷新"/"松开刷新"。 */
	private void onPull() {
		boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
		float distance = fromStart ? mLastMotionY - mInitialMotionY : mInitialMotionY - mLastMotionY;
		int height = Math.round(Math.max(0f, distance) / FRICTION);
		LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
		setIndicatorHeight(layout, height);
		layout.onPull(height / (float) mRefreshingHeight);
		// A fixed 60dp is the release point here; the library uses the size of the header
		// indicator itself.
		if (height >= mRefreshingHeight) {
			if (mState != State.RELEASE_TO_REFRESH) {
				mState = State.RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			}
		} else if (mState != State.PULL_TO_REFRESH) {
			mState = State.PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	// ---- 布局里写在外壳中的子 View 交给被包住的控件 ----

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	private void addViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}
}
