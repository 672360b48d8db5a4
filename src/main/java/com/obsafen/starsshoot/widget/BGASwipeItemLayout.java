/*
 * Lets a list row slide sideways to uncover a menu beneath it, using a ViewDragHelper that
 * captures and moves the top child. Touch events pass through onInterceptTouchEvent and
 * onTouchEvent into the helper. The helper's callback clamps the drag, records mDragOffset, moves
 * the menu, and on release settles the content to the open or closed offset; computeScroll drives
 * that animation. onLayout places both children from mDragOffset, so a relayout keeps the current
 * position. The delegate is told about a change only once the helper goes idle at an exact end
 * position.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obsafen.starsshoot.R;

/**
 * 列表行的侧滑菜单: 第一个子控件是底下的菜单(如"删除")，第二个子控件是上面的内容。
 * 横向拖动内容露出菜单，松手后按位置和速度停在打开或关闭处，打开/关闭后通知 delegate。
 * bga_sil_swipeDirection: left(默认，向左拖、菜单在右)或 right；
 * bga_sil_bottomMode: pullOut(默认，菜单随内容一起拉出)或 layDown(菜单不动、被内容揭开)；
 * bga_sil_springDistance: 拖过菜单宽度后还能多拖的距离。
 * setEnabled 只控制能否侧滑: setEnabled(false) 后不能拖动，但点击照常(行的点击监听仍然有效)。
 * 打开时点内容区只会关闭菜单，不触发点击。
 */
public class BGASwipeItemLayout extends FrameLayout {
	/**
	 * Only the left direction and pull-out mode have named values. Any other attribute value takes
	 * the right-direction or lay-down branch.
	 */
	private static final int DIRECTION_LEFT = 0;
	private static final int MODE_PULL_OUT = 0;

	/** 打开、关闭的回调 */
	public interface BGASwipeItemLayoutDelegate {
		void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

		void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);
	}

	private ViewDragHelper mDragHelper;
	private BGASwipeItemLayoutDelegate mDelegate;
	private int mSwipeDirection = DIRECTION_LEFT;
	private int mBottomMode = MODE_PULL_OUT;
	private int mSpringDistance = 0;
	/** 内容相对关闭位置的横向偏移 */
	private int mDragOffset = 0;
	/**
	 * The last state reported to the delegate. dispatchState compares against it so the same state
	 * is not reported twice.
	 */
	private boolean mOpened = false;
	private boolean mDragging = false;
	/** 这次按下时菜单是打开的: 不拖动的话松手只关闭菜单 */
	private boolean mTapToClose = false;
	/**
	 * The X position of the last ACTION_DOWN. It is compared against the touch slop to tell a drag
	 * from a tap.
	 */
	private float mDownX;
	private boolean mSwipeable = true;

	public BGASwipeItemLayout(Context context) {
		super(context);
		init(context, null);
	}

	public BGASwipeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGASwipeItemLayout);
			mSwipeDirection = a.getInt(R.styleable.BGASwipeItemLayout_bga_sil_swipeDirection, DIRECTION_LEFT);
			mBottomMode = a.getInt(R.styleable.BGASwipeItemLayout_bga_sil_bottomMode, MODE_PULL_OUT);
			mSpringDistance = a.getDimensionPixelSize(R.styleable.BGASwipeItemLayout_bga_sil_springDistance, 0);
			a.recycle();
		}
		// mCallback is set by a field initializer, so it already exists when the constructor calls
		// init.
		mDragHelper = ViewDragHelper.create(this, mCallback);
	}

	/** 只设能否侧滑，不影响点击 */
	@Override
	public void setEnabled(boolean enabled) {
		// super is not called, so the view's enabled state and click handling stay unchanged.
		mSwipeable = enabled;
	}

	public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
		mDelegate = delegate;
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private View getTopView() {
		return getChildAt(1);
	}

	private int getMenuWidth() {
		View bottom = getBottomView();
		// The width is zero before the first layout or when there is no bottom child. That makes
		// both the open offset and the drag range zero.
		return bottom == null ? 0 : bottom.getWidth();
	}

	/** 打开时内容的偏移 */
	private int getOpenOffset() {
		// A left swipe opens to a negative offset: with a 200 px menu the content sits at -200. A
		// right swipe opens to +200.
		return mSwipeDirection == DIRECTION_LEFT ? -getMenuWidth() : getMenuWidth();
	}

	/** 不带动画地关闭 */
	public void close() {
		// Stops any running settle, so it cannot move the content after the offset is reset.
		mDragHelper.abort();
		mDragOffset = 0;
		requestLayout();
		dispatchState(false);
	}

	/** 滑动着关闭 */
	public void closeWithAnim() {
		View top = getTopView();
		if (top == null) {
			return;
		}
		// smoothSlideViewTo returns false when the content is already closed. In that case the
		// closed state is reported at once instead of waiting for the helper to go idle.
		if (mDragHelper.smoothSlideViewTo(top, getPaddingLeft(), top.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			dispatchState(false);
		}
	}

	private void dispatchState(boolean opened) {
		if (opened == mOpened) {
			return;
		}
		mOpened = opened;
		if (mDelegate != null) {
			if (opened) {
				mDelegate.onBGASwipeItemLayoutOpened(this);
			} else {
				mDelegate.onBGASwipeItemLayoutClosed(this);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View bottomView = getBottomView();
		View topView = getTopView();
		if (bottomView == null || topView == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		int width = right - left;
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		// The content is shifted from the left padding by the drag offset. With padding 0 and
		// offset -200, it spans from -200 to width minus 200.
		int topLeft = paddingLeft + mDragOffset;
		topView.layout(topLeft, paddingTop, topLeft + topView.getMeasuredWidth(), paddingTop + topView.getMeasuredHeight());
		layoutBottom(bottomView, width, topView.getLeft(), topView.getRight());
	}

	private void layoutBottom(View bottomView, int width, int topLeft, int topRight) {
		int bw = bottomView.getMeasuredWidth();
		int bh = bottomView.getMeasuredHeight();
		int bt = getPaddingTop();
		int bl;
		// Pull-out mode keeps the menu attached to the content's trailing edge. Lay-down mode pins
		// it to the padded side, so the content slides off it.
		if (mSwipeDirection == DIRECTION_LEFT) {
			bl = mBottomMode == MODE_PULL_OUT ? topRight : width - getPaddingRight() - bw;
		} else {
			bl = mBottomMode == MODE_PULL_OUT ? topLeft - bw : getPaddingLeft();
		}
		bottomView.layout(bl, bt, bl + bw, bt + bh);
	}

	private final ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the content child can be dragged, and only while swiping is enabled.
			return mSwipeable && child == getTopView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getMenuWidth() + mSpringDistance;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int closed = getPaddingLeft();
			int max = getMenuWidth() + mSpringDistance;
			if (mSwipeDirection == DIRECTION_LEFT) {
				// For a left swipe, left is held in the range [closed - menu - spring, closed].
				// With padding 0, a 200 px menu and a 40 px spring, a drag to -300 stops at -240
				// and a drag to +10 stops at 0.
				return Math.max(closed - max, Math.min(left, closed));
			} else {
				return Math.min(closed + max, Math.max(left, closed));
			}
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// The vertical position stays pinned to the top padding.
			return getPaddingTop();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mDragOffset = left - getPaddingLeft();
			// In lay-down mode the menu does not move, so only pull-out mode needs it repositioned
			// on each step.
			if (mBottomMode == MODE_PULL_OUT) {
				View bottomView = getBottomView();
				layoutBottom(bottomView, getWidth(), changedView.getLeft(), changedView.getRight());
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int closed = getPaddingLeft();
			int open = closed + getOpenOffset();
			// Release rule for a left swipe with a 200 px menu and padding 0. A fast fling to the
			// left opens the menu. A fling to the right closes it. With no fast fling, the menu
			// opens if the content's left edge is below -100 and closes otherwise.
			int halfMenu = getMenuWidth() / 2;
			boolean toOpen;
			if (mSwipeDirection == DIRECTION_LEFT) {
				toOpen = xvel < -mDragHelper.getMinVelocity() || (xvel <= mDragHelper.getMinVelocity() && releasedChild.getLeft() < closed - halfMenu);
			} else {
				toOpen = xvel > mDragHelper.getMinVelocity() || (xvel >= -mDragHelper.getMinVelocity() && releasedChild.getLeft() > closed + halfMenu);
			}
			// Settling goes to an exact end point and drops any spring overshoot. A release at
			// -240 that opens settles to -200.
			mDragHelper.settleCapturedViewAt(toOpen ? open : closed, getPaddingTop());
			ViewCompat.postInvalidateOnAnimation(BGASwipeItemLayout.this);
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				// State is reported only at the exact end positions. An idle stop anywhere in
				// between reports nothing.
				if (mDragOffset == 0) {
					dispatchState(false);
				} else if (mDragOffset == getOpenOffset()) {
					dispatchState(true);
				}
			}
		}
	};

	@Override
	public void computeScroll() {
		// Keeps requesting frames while the helper is still moving the content.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSwipeable) {
			// Cancelling resets the helper's tracked gesture, so a gesture begun before swiping
			// was disabled does not carry on later.
			mDragHelper.cancel();
			return false;
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
			// A touch-down while the menu is open marks the gesture as a possible tap to close.
			mTapToClose = mDragOffset != 0;
		}
		// 打开时点在内容上，由本控件接手(用来关闭)
		if (action == MotionEvent.ACTION_DOWN && mDragOffset != 0 && isOnTopView(ev)) {
			// The helper still receives the down event, so it can start a drag if the finger then
			// moves.
			mDragHelper.shouldInterceptTouchEvent(ev);
			return true;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	private boolean isOnTopView(MotionEvent ev) {
		View top = getTopView();
		return top != null && ev.getX() >= top.getLeft() && ev.getX() < top.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwipeable) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
			mTapToClose = mDragOffset != 0;
		}
		mDragHelper.processTouchEvent(ev);
		// Once the finger moves past the touch slop, the rest of the gesture is a drag. The parent
		// is then told not to intercept, so a scrolling list does not take the gesture over.
		if (!mDragging && Math.abs(ev.getX() - mDownX) > mDragHelper.getTouchSlop()) {
			mDragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// 已经是拖动，取消按下状态，避免松手时当成点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mDragging) {
			return true;
		}
		// This is a gesture that began while the menu was open and never became a drag. The whole
		// gesture is consumed and the release closes the menu, so the row's click listener is not
		// called.
		if (mTapToClose) {
			// 打开状态下的轻点: 只关闭
			if (action == MotionEvent.ACTION_UP) {
				closeWithAnim();
			}
			return true;
		}
		// When the menu is closed and nothing is being dragged, the normal view handling runs, so
		// press state and the click listener work. Returning true keeps the rest of the gesture
		// coming to this view.
		super.onTouchEvent(ev);
		return true;
	}
}
