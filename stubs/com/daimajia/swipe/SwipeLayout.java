/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (a swipe-to-reveal list row library), which the
 * registry doesn't serve. Written from the app's calls: addSwipeListener, removeAllSwipeListener, close, the SwipeListener
 * callbacks, plus open() to reveal the row from code.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑露出底层的行布局。第一个子 View 是底层（如"删除"按钮，靠右放），最后一个子 View 是表层。
 * 表层向左拖动最多底层的宽度；松手时拖过一半（或快速左甩）就打开，否则合上。
 * 没有拖动的轻点：打开时合上本行，合上时当作所在列表的点击（onItemClick）或本 View 的点击。
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		/** 从合上状态开始打开（表层开始移动之前）。 */
		void onStartOpen(SwipeLayout layout);

		/** 已完全打开。 */
		void onOpen(SwipeLayout layout);

		/** 从打开状态开始合上。 */
		void onStartClose(SwipeLayout layout);

		/** 已完全合上。 */
		void onClose(SwipeLayout layout);

		/** 表层移动后调用；leftOffset 为表层左边的位移（0 到 -底层宽度），topOffset 总是 0。 */
		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		/** 拖动的手指抬起，速度单位为像素/秒。 */
		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	/**
	 * The library reports this state through a public Status enum (Open, Middle, Close); here the
	 * states are private ints.
	 */
	private static final int CLOSE = 0;
	private static final int MIDDLE = 1;
	private static final int OPEN = 2;

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private int mOffset = 0;
	/** 还没量出底层宽度时调用了 open()：布局后再移到打开位置。 */
	private boolean mOpenPending = false;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean mDragging = false;
	private float mDownX;
	private float mDownY;
	private int mDragStartOffset;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
	}

	public void addSwipeListener(SwipeListener listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
	}

	public void removeAllSwipeListener() {
		mListeners.clear();
	}

	/** 立即打开（露出底层），依次通知 onStartOpen、onUpdate、onOpen。已打开时不做事。 */
	public void open() {
		if (status() == OPEN) {
			return;
		}
		// The stub jumps straight to the open offset in one step, while the library's open()
		// slides the surface there with an animation by default.
		int distance = dragDistance();
		if (distance > 0) {
			moveTo(-distance);
		} else {
			// 还没布局：先记下，布局后再移到位
			if (status() == CLOSE) {
				for (SwipeListener l : listeners()) {
					l.onStartOpen(this);
				}
			}
			mOpenPending = true;
			applyOffset();
			for (SwipeListener l : listeners()) {
				l.onUpdate(this, mOffset, 0);
			}
			for (SwipeListener l : listeners()) {
				l.onOpen(this);
			}
		}
	}

	/** 立即合上，依次通知 onStartClose、onUpdate、onClose。已合上时不做事。 */
	public void close() {
		if (status() == CLOSE) {
			return;
		}
		// As with open(), the stub moves at once, while the library's close() animates the surface
		// back by default.
		moveTo(0);
	}

	private View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	/**
	 * Only one way of swiping is modelled: the first child is pinned to the right and the surface
	 * moves left; the library also lets the bottom view sit on any of the four edges and be
	 * revealed in other show modes.
	 */
	private int dragDistance() {
		View bottom = getBottomView();
		if (bottom == null) {
			return 0;
		}
		return bottom.getWidth() > 0 ? bottom.getWidth() : bottom.getMeasuredWidth();
	}

	private int status() {
		if (mOpenPending) {
			return OPEN;
		}
		if (mOffset == 0) {
			return CLOSE;
		}
		int distance = dragDistance();
		return distance > 0 && mOffset <= -distance ? OPEN : MIDDLE;
	}

	private List<SwipeListener> listeners() {
		// 监听器里可能再 addSwipeListener，遍历副本
		return new ArrayList<SwipeListener>(mListeners);
	}

	/** 把表层移到 offset（0 到 -底层宽度），按状态变化发出通知。 */
	private void moveTo(int offset) {
		int before = status();
		if (before == CLOSE && offset != 0) {
			for (SwipeListener l : listeners()) {
				l.onStartOpen(this);
			}
		} else if (before == OPEN && offset > -dragDistance()) {
			for (SwipeListener l : listeners()) {
				l.onStartClose(this);
			}
		}
		mOpenPending = false;
		mOffset = offset;
		applyOffset();
		for (SwipeListener l : listeners()) {
			l.onUpdate(this, mOffset, 0);
		}
		int after = status();
		if (after == OPEN && before != OPEN) {
			for (SwipeListener l : listeners()) {
				l.onOpen(this);
			}
		} else if (after == CLOSE && before != CLOSE) {
			for (SwipeListener l : listeners()) {
				l.onClose(this);
			}
		}
	}

	private void applyOffset() {
		View surface = getSurfaceView();
		if (surface != null) {
			surface.setTranslationX(mOffset);
		}
		View bottom = getBottomView();
		if (bottom != null) {
			// 合上时底层不可见，点击不会穿过表层落到"删除"等按钮上
			bottom.setVisibility(status() == CLOSE ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (bottomView != null) {
			// 底层靠右
			int r = right - left - getPaddingRight();
			int w = bottomView.getMeasuredWidth();
			bottomView.layout(r - w, bottomView.getTop(), r, bottomView.getBottom());
		}
		int distance = dragDistance();
		if (mOpenPending && distance > 0) {
			mOpenPending = false;
			mOffset = -distance;
		} else if (mOffset < -distance) {
			mOffset = -distance;
		}
		applyOffset();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		applyOffset();
	}

	// ---- 手势 ----

	private void trackVelocity(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private boolean checkStartDrag(MotionEvent event) {
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && dragDistance() > 0) {
			mDragging = true;
			mDragStartOffset = mOffset;
			mDownX = event.getX();
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		trackVelocity(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					checkStartDrag(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mDragging) {
					recycleVelocityTracker();
				}
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		trackVelocity(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mDragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					checkStartDrag(event);
				}
				if (mDragging) {
					int offset = mDragStartOffset + Math.round(event.getX() - mDownX);
					offset = Math.max(-dragDistance(), Math.min(0, offset));
					if (offset != mOffset) {
						moveTo(offset);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					release();
				} else if (status() != CLOSE) {
					close();
				} else {
					performTap();
				}
				recycleVelocityTracker();
				mDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					release();
				}
				recycleVelocityTracker();
				mDragging = false;
				return true;
		}
		return true;
	}

	private void release() {
		float xvel = 0f;
		float yvel = 0f;
		if (mVelocityTracker != null) {
			mVelocityTracker.computeCurrentVelocity(1000);
			xvel = mVelocityTracker.getXVelocity();
			yvel = mVelocityTracker.getYVelocity();
		}
		for (SwipeListener l : listeners()) {
			l.onHandRelease(this, xvel, yvel);
		}
		int distance = dragDistance();
		boolean open;
		if (xvel <= -mMinFlingVelocity) {
			open = true;
		} else if (xvel >= mMinFlingVelocity) {
			open = false;
		} else {
			open = mOffset < -distance / 2;
		}
		int target = open ? -distance : 0;
		if (target != mOffset) {
			moveTo(target);
		}
	}

	/** 合上状态下的轻点：交给所在的列表当作点击该行，不在列表里就当作本 View 的点击。 */
	private void performTap() {
		ViewParent parent = getParent();
		while (parent instanceof ViewGroup) {
			if (parent instanceof AdapterView) {
				AdapterView<?> adapterView = (AdapterView<?>) parent;
				int position = adapterView.getPositionForView(this);
				if (position != AdapterView.INVALID_POSITION) {
					View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
					adapterView.performItemClick(row != null ? row : this, position,
							adapterView.getItemIdAtPosition(position));
					return;
				}
				break;
			}
			parent = parent.getParent();
		}
		performClick();
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
