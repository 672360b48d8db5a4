/*
 * A View that draws its items from a vertical LinearLayout that is never attached to a window,
 * rebuilt around the current item. State is the current index plus scrollingOffset, the pixel
 * shift from the centred position. Drags, flings and tap scrolls all send pixel deltas to
 * doScroll, which turns whole item heights into index changes and keeps the remainder as offset. A
 * Scroller drives flings and snap animations through computeScroll, and justify snaps any leftover
 * offset to the nearest item. Adapter changes come in through a DataSetObserver and force a
 * rebuild and remeasure.
 */
package com.obsafen.starsshoot.widget.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obsafen.starsshoot.R;

/**
 * 竖直滚轮：上下拖动或快速滑动选择条目，停下后对齐到最近的条目，中间一格是当前选中项。
 * 条目 View 由 WheelViewAdapter 生成；setCyclic(true) 时首尾相接。
 */
public class WheelVerticalView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;
	/** 分隔线颜色 */
	private static final int DIVIDER_COLOR = 0xFFCCCCCC;
	/** 上下非选中区域的遮罩 */
	private static final int DIM_COLOR = 0x88FFFFFF;

	private WheelViewAdapter viewAdapter;
	/**
	 * Stays within 0..count-1: the adapter setter clamps it, setCurrentItem wraps or rejects, and
	 * doScroll either wraps or clamps.
	 */
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;

	/** 当前项相对中心的偏移（像素，向下为正） */
	private int scrollingOffset = 0;
	/**
	 * 0 means not measured yet; getItemHeight then measures or falls back to an even split of the
	 * view.
	 */
	private int itemHeight = 0;

	/** 不挂到窗口上的条目容器，只用来测量、布局和绘制条目 */
	private LinearLayout itemsLayout;
	/** itemsLayout 中第一个条目对应的（未取模的）位置 */
	private int firstItem;
	/**
	 * Set whenever currentItem or the adapter data changes, because the children are laid out
	 * around one particular current item.
	 */
	private boolean needRebuild = true;

	private Scroller scroller;
	private int lastScrollerY;
	/**
	 * True while the Scroller runs a snap or tap animation rather than a fling. When it finishes,
	 * the offset is cleared instead of snapping again.
	 */
	private boolean justifying = false;
	private VelocityTracker velocityTracker;
	private float downY, lastTouchY;
	private boolean dragging = false;
	private int touchSlop, minFlingVelocity, maxFlingVelocity;

	private Paint dividerPaint;
	private Paint dimPaint;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView);
			visibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, DEFAULT_VISIBLE_ITEMS);
			cyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false);
			a.recycle();
		}
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		dividerPaint = new Paint();
		dividerPaint.setColor(DIVIDER_COLOR);
		dividerPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
		dimPaint = new Paint();
		dimPaint.setColor(DIM_COLOR);
	}

	// ------------------------------------------------------------------ 对外方法

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		int count = getItemsCount();
		if (currentItem >= count) {
			// Keeps the index valid for a smaller adapter. Example: current 10 with a new 6-item
			// adapter becomes 5, and an empty one gives 0.
			currentItem = count > 0 ? count - 1 : 0;
		}
		invalidateItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第 index 项（循环滚轮会取模，否则超出范围时忽略） */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// Wraps with a floor modulo. Example: count 12 turns -1 into 11 and 25 into 1.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// The offset is always cleared, so even the same index ends up exactly centred.
		scrollingOffset = 0;
		if (index != currentItem) {
			currentItem = index;
			needRebuild = true;
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidateItems();
	}

	public void setVisibleItems(int count) {
		if (count > 0) {
			visibleItems = count;
			// The count of items built on each side and the wrap-content height both depend on
			// visibleItems, so a rebuild and relayout are needed.
			needRebuild = true;
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 第 index 项的 View：正在显示的就直接返回，否则由适配器新建一个。
	 */
	public View getItemView(int index) {
		int count = getItemsCount();
		if (index < 0 || index >= count) {
			return null;
		}
		if (!needRebuild) {
			for (int i = 0; i < itemsLayout.getChildCount(); i++) {
				int pos = firstItem + i;
				// A non-cyclic wheel may hold blank slots, so the position must equal the index
				// itself. A cyclic wheel accepts the first child whose wrapped position matches.
				if (toIndex(pos, count) == index && (cyclic || pos == index)) {
					return itemsLayout.getChildAt(i);
				}
			}
		}
		// Otherwise a fresh adapter view is returned that is not part of the wheel. viewAdapter is
		// non-null here because count is above 0.
		return viewAdapter.getItem(index, null, itemsLayout);
	}

	// ------------------------------------------------------------------ 条目

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int toIndex(int pos, int count) {
		// Floor modulo for negative positions. Example: -3 with count 10 gives 7.
		return ((pos % count) + count) % count;
	}

	private void invalidateItems() {
		needRebuild = true;
		// Clearing the height makes the next getItemHeight measure again, in case item sizes
		// changed.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	/** 按当前项重建上下各 visibleItems/2+2 个条目 */
	private void buildItems() {
		itemsLayout.removeAllViews();
		needRebuild = false;
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Example: 5 visible items give half = 4, so 9 children for positions
		// current-4..current+4. The extra rows cover partly visible items while the offset is up
		// to one item height.
		int half = visibleItems / 2 + 2;
		firstItem = currentItem - half;
		for (int pos = firstItem; pos <= currentItem + half; pos++) {
			View view = null;
			if (cyclic) {
				view = viewAdapter.getItem(toIndex(pos, count), null, itemsLayout);
			} else if (pos >= 0 && pos < count) {
				view = viewAdapter.getItem(pos, null, itemsLayout);
			} else {
				// Past the ends of a non-cyclic wheel, blank items keep the row spacing even.
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				// Every position always gets a child, so child i always stands for position
				// firstItem + i. Drawing and getItemView rely on this.
				view = new View(getContext());
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			itemsLayout.addView(view, lp);
		}
	}

	private void measureItems(int width) {
		// Without a known width, items are measured unconstrained so they take their natural
		// width.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = 0;
		// 以有内容的条目为准（空白占位可能没有高度）
		int index = currentItem - firstItem;
		if (index >= 0 && index < itemsLayout.getChildCount()) {
			itemHeight = itemsLayout.getChildAt(index).getMeasuredHeight();
		}
		if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
			// Fallback is the average row height. Example: 9 children totalling 450 px give 50.
			itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
		}
	}

	private void ensureItems() {
		if (needRebuild) {
			buildItems();
			// Used outside layout passes, so the rebuild takes its width from the view's current
			// size.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			measureItems(width);
			itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		}
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			ensureItems();
		}
		if (itemHeight == 0 && visibleItems > 0) {
			// With nothing measured, the view height is split evenly. Example: 250 px with 5
			// visible items gives 50.
			return getHeight() / visibleItems;
		}
		return itemHeight;
	}

	// ------------------------------------------------------------------ 测量、布局、绘制

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int hPadding = getPaddingLeft() + getPaddingRight();

		if (needRebuild) {
			buildItems();
		}
		// Only an exact width limits the items; otherwise they are measured unconstrained and the
		// wheel wraps its widest item.
		measureItems(widthMode == MeasureSpec.EXACTLY ? widthSize - hPadding : 0);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(itemsLayout.getMeasuredWidth() + hPadding, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Example: a 48 px item height, 5 visible items and no padding give a 240 px
			// wrap-content height.
			height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
					getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (needRebuild) {
			buildItems();
		}
		// Items are measured again with the final width, since onMeasure may have measured them
		// unconstrained.
		measureItems(right - left - getPaddingLeft() - getPaddingRight());
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		ensureItems();
		int h = getItemHeight();
		int centerY = getHeight() / 2;
		// The selected slot is centred. Example: height 250 and item height 50 give centerY 125
		// and top 100.
		int top = centerY - h / 2;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// Shifts the layout so the current item's row lands at top, then moves it by the offset.
		// Example: row 4, h 50, top 100 translates by -100 + scrollingOffset.
		canvas.translate(getPaddingLeft(), top - (currentItem - firstItem) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 上下遮罩和选中框
		canvas.drawRect(0, 0, getWidth(), top, dimPaint);
		canvas.drawRect(0, top + h, getWidth(), getHeight(), dimPaint);
		canvas.drawLine(0, top, getWidth(), top, dividerPaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, dividerPaint);
	}

	// ------------------------------------------------------------------ 滚动

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or empty wheels do not take the touch stream.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Every event is added, including the down, so the velocity covers the whole gesture.
		velocityTracker.addMovement(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any fling or snap where it is; the leftover offset is dealt with on
			// release.
			scroller.forceFinished(true);
			justifying = false;
			downY = lastTouchY = event.getY();
			dragging = false;
			if (getParent() != null) {
				// Keeps scrolling parents from intercepting vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				// lastTouchY is reset when dragging starts, so the slop distance is not applied as
				// a jump.
				lastTouchY = y;
			}
			if (dragging) {
				// The cast drops fractional pixels from each move.
				doScroll((int) (y - lastTouchY));
				lastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second, capped at the system's maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int vy = (int) velocityTracker.getYVelocity();
				if (Math.abs(vy) > minFlingVelocity) {
					lastScrollerY = 0;
					justifying = false;
					// The fling starts at 0 with practically no limits. computeScroll turns its
					// positions into doScroll deltas and stops it at the ends of a non-cyclic
					// wheel.
					scroller.fling(0, 0, 0, vy, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
					invalidate();
				} else {
					justify();
				}
			} else {
				// 点击：滚到被点的那一项
				int h = getItemHeight();
				if (h > 0) {
					// Rounds the tap's distance from the centre to whole items. Example: height
					// 250, h 50, tap at y 30 gives (30-125)/50 = -1.9, rounded to -2, so two items
					// up.
					int items = Math.round((event.getY() - getHeight() / 2f) / h);
					int pos = currentItem + items;
					int count = getItemsCount();
					if (cyclic || (pos >= 0 && pos < count)) {
						if (items != 0) {
							lastScrollerY = 0;
							justifying = true;
							// Positive deltas move toward earlier items. Example: items -2 with h
							// 50 scrolls +100 minus any leftover offset, and doScroll then lowers
							// currentItem by 2.
							scroller.startScroll(0, 0, 0, -items * h - scrollingOffset, JUSTIFY_DURATION);
							invalidate();
						} else {
							justify();
						}
					} else {
						// Taps on blank slots beyond a non-cyclic end just snap in place.
						justify();
					}
				}
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				justify();
			}
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/** 移动 delta 像素，越过半格就换当前项 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (h == 0 || count == 0) {
			return;
		}
		scrollingOffset += delta;
		// scrollingOffset is positive when content moves down, toward earlier items. Division
		// truncates toward zero. Example: h 50 and offset 120 give 2 steps with 20 left over; -120
		// gives -2 steps, position current+2, leftover -20.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = toIndex(pos, count);
		} else if (pos < 0) {
			// Clamped at the first item, steps is recounted so the leftover is measured from item
			// 0; it is zeroed below.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Same clamping at the last item: steps becomes whatever reaches count-1.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		// 非循环时两端不能再拉
		if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
			// Past either end a non-cyclic wheel would show empty space, so the offset there is
			// dropped.
			offset = 0;
		}
		if (pos != currentItem) {
			currentItem = pos;
			// The children were built around the old current item, so they must be rebuilt.
			needRebuild = true;
		}
		scrollingOffset = offset;
		invalidate();
	}

	/** 滚回最近的一格 */
	private void justify() {
		int h = getItemHeight();
		int d;
		// Snaps to the nearest slot. Example: h 50 and offset 30 give d = 20, reaching 50, which
		// doScroll turns into one step with offset 0. Offset 10 gives d = -10, back to 0.
		if (scrollingOffset > h / 2) {
			d = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			d = -h - scrollingOffset;
		} else {
			d = -scrollingOffset;
		}
		if (d != 0) {
			lastScrollerY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, d, JUSTIFY_DURATION);
			invalidate();
		} else {
			// Already aligned, so there is no animation, and any leftover justify state is
			// cleared.
			justifying = false;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Scroller positions are absolute from 0, so only the change since the last frame goes
			// to doScroll.
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// 非循环滚轮惯性滚到头就提前停下
			if (!justifying && !cyclic && scrollingOffset == 0
					&& (currentItem == 0 || currentItem == getItemsCount() - 1) && delta != 0) {
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				if (justifying) {
					justifying = false;
					// Clears any rounding leftover so the item ends exactly centred.
					scrollingOffset = 0;
					invalidate();
				} else {
					// A fling that ran out snaps to the nearest item.
					justify();
				}
			} else {
				// Another frame is needed while the Scroller is still running.
				postInvalidate();
			}
		}
	}
}
