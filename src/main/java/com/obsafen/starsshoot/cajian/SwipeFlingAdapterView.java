/*
 * Shows the first few adapter items as a centered stack of cards and lets the user drag or fling
 * the top card away. onLayout rebuilds the child cards from the adapter only when mDataChanged is
 * set and no card is flying. The data observer, setAdapter and the end of a fly-out are what set
 * that flag. The inner FlingCardListener receives the top card's touches and runs the drag,
 * snap-back and fly-out animations. When a fly-out ends, onCardExited asks the listener to drop
 * item 0 and then requests a fresh layout, so mActiveCard, mFlying and mDataChanged are the state
 * the two classes share.
 */
package com.obsafen.starsshoot.cajian;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.obsafen.starsshoot.R;

/**
 * 叠放的卡片：适配器的前几项叠在一起，第 0 项在最上面。最上面的卡片可以拖动（边拖边旋转），
 * 拖过宽度的四分之一松手就飞出（左或右），否则弹回。也可用 getTopCardListener().selectLeft()/selectRight()
 * 直接甩出。卡片飞出后先回调 removeFirstObjectInAdapter（由调用方从数据里移除第 0 项并刷新），
 * 再回调 onLeftCardExit / onRightCardExit；剩下的卡片不多于 min_adapter_stack 张（默认 0，即卡片用完）时回调 onAdapterAboutToEmpty。
 * 点一下最上面的卡片回调 OnItemClickListener。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	private static final int DEFAULT_MAX_VISIBLE = 3;
	private static final int DEFAULT_MIN_ADAPTER_STACK = 0;
	private static final float DEFAULT_ROTATION_DEGREES = 15f;
	/**
	 * Length in milliseconds of both the fly-out and the snap-back animations.
	 */
	private static final int ANIMATION_DURATION = 250;

	private Adapter mAdapter;
	private int maxVisible = DEFAULT_MAX_VISIBLE;
	private int minAdapterStack = DEFAULT_MIN_ADAPTER_STACK;
	private float rotationDegrees = DEFAULT_ROTATION_DEGREES;

	private onFlingListener mFlingListener;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * One listener instance is reused for every top card; onLayout attaches it to whichever view
	 * is at position 0.
	 */
	private FlingCardListener mTopCardListener = new FlingCardListener();

	private View mActiveCard;
	/**
	 * True while onLayout runs, so views added there do not schedule another layout through
	 * requestLayout.
	 */
	private boolean mInLayout = false;
	private boolean mDataChanged = true;
	/**
	 * Set while a fly-out animation runs; it blocks new touches and fly-outs and postpones
	 * rebuilding the cards until the animation ends.
	 */
	private boolean mFlying = false;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	/** 卡片飞出等事件 */
	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		/** 拖动进度：-1（拖到左边阈值）到 1（右边） */
		void onScroll(float scrollProgressPercent);
	}

	/** 点了最上面的卡片 */
	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// Attributes missing from XML keep their defaults; the TypedArray is recycled once it
			// has been read.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingAdapterView, defStyle, 0);
			maxVisible = a.getInt(R.styleable.SwipeFlingAdapterView_max_visible, DEFAULT_MAX_VISIBLE);
			minAdapterStack = a.getInt(R.styleable.SwipeFlingAdapterView_min_adapter_stack, DEFAULT_MIN_ADAPTER_STACK);
			rotationDegrees = a.getFloat(R.styleable.SwipeFlingAdapterView_rotation_degrees, DEFAULT_ROTATION_DEGREES);
			a.recycle();
		}
	}

	public void setFlingListener(onFlingListener listener) {
		mFlingListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 用来在代码里甩出最上面的卡片 */
	public FlingCardListener getTopCardListener() {
		return mTopCardListener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregisters from the old adapter first, so later changes in that adapter no longer
		// trigger layouts of this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** 最上面的卡片 */
	@Override
	public View getSelectedView() {
		return mActiveCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	public void requestLayout() {
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureCard(getChildAt(i));
		}
	}

	private void measureCard(View child) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
		// Each card is measured against this view's measured size minus padding and its margins,
		// and its own width and height params are honoured.
		int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
		int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
				getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			return;
		}
		mInLayout = true;
		// A data change during a fly-out leaves mDataChanged set, so the rebuild happens on the
		// first layout after onCardExited.
		if (mDataChanged && !mFlying) {
			mDataChanged = false;
			// Every card view is discarded and requested again from the adapter with no
			// convertView, so no views are recycled between rebuilds.
			removeAllViewsInLayout();
			mActiveCard = null;
			// For example, with 10 items and maxVisible 3, positions 2, 1 and 0 are added in that
			// order.
			int count = Math.min(mAdapter.getCount(), maxVisible);
			// 从下往上加，第 0 项最后加，显示在最上面
			for (int position = count - 1; position >= 0; position--) {
				View child = mAdapter.getView(position, null, this);
				if (child == null) {
					continue;
				}
				FrameLayout.LayoutParams lp = toFrameParams(child.getLayoutParams());
				addViewInLayout(child, -1, lp, true);
				measureCard(child);
				if (position == 0) {
					mActiveCard = child;
					// Only the top card gets the touch listener; the cards below it do not react
					// to touches.
					mActiveCard.setOnTouchListener(mTopCardListener);
				}
			}
		}
		// 卡片居中叠放，下面的卡片稍微往下错开
		int width = right - left;
		int height = bottom - top;
		// Each level is offset by 6 dp. With three cards, the bottom one (child 0) has depth 2 and
		// moves down 12 dp, and the middle one moves down 6 dp.
		float step = 6 * getResources().getDisplayMetrics().density;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int l = (width - cw) / 2;
			int t = (height - ch) / 2;
			child.layout(l, t, l + cw, t + ch);
			// The top card's translation is left alone, so a layout pass during a drag does not
			// snap it back.
			if (child != mActiveCard) {
				int depth = count - 1 - i;
				child.setTranslationY(depth * step);
			}
		}
		mInLayout = false;
	}

	/**
	 * Keeps margins when the params have them; a view with no params gets match-parent width and
	 * wrap-content height.
	 */
	private FrameLayout.LayoutParams toFrameParams(ViewGroup.LayoutParams params) {
		if (params instanceof FrameLayout.LayoutParams) {
			return (FrameLayout.LayoutParams) params;
		}
		if (params instanceof MarginLayoutParams) {
			return new FrameLayout.LayoutParams((MarginLayoutParams) params);
		}
		if (params != null) {
			return new FrameLayout.LayoutParams(params);
		}
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	/** 卡片飞出后 */
	private void onCardExited(boolean toLeft, Object dataObject) {
		mFlying = false;
		mActiveCard = null;
		mDataChanged = true;
		if (mFlingListener != null) {
			// The listener is expected to remove item 0 here, so the count read below is the
			// number of cards left. With min_adapter_stack 0, onAdapterAboutToEmpty fires only
			// when that count reaches 0.
			mFlingListener.removeFirstObjectInAdapter();
			if (toLeft) {
				mFlingListener.onLeftCardExit(dataObject);
			} else {
				mFlingListener.onRightCardExit(dataObject);
			}
			int left = mAdapter == null ? 0 : mAdapter.getCount();
			if (left <= minAdapterStack) {
				mFlingListener.onAdapterAboutToEmpty(left);
			}
		}
		requestLayout();
	}

	/**
	 * 最上面卡片的拖动和甩出。
	 */
	public class FlingCardListener implements OnTouchListener {

		private float downX, downY;
		private float startTranslationX, startTranslationY;
		private boolean dragging = false;

		/** 把最上面的卡片甩到左边 */
		public void selectLeft() {
			flyOut(true);
		}

		/** 把最上面的卡片甩到右边 */
		public void selectRight() {
			flyOut(false);
		}

		private void flyOut(final boolean toLeft) {
			final View card = mActiveCard;
			// Does nothing while another card is flying, or when there is no top card or no data.
			if (card == null || mFlying || mAdapter == null || mAdapter.getCount() == 0) {
				return;
			}
			mFlying = true;
			// Item 0 is read before the animation starts because the adapter data changes once
			// onCardExited runs.
			final Object dataObject = mAdapter.getItem(0);
			// Moving by the parent width plus the card width puts the card fully off screen; for
			// example, a 1080 px parent and a 900 px card give -1980 px for a left fling.
			float target = (toLeft ? -1 : 1) * (getWidth() + card.getWidth());
			card.animate().translationX(target).rotation((toLeft ? -1 : 1) * rotationDegrees)
					.setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// ViewPropertyAnimator keeps its listener for later animations of the
							// same view, so the listener is cleared here to stop onCardExited from
							// firing again.
							card.animate().setListener(null);
							onCardExited(toLeft, dataObject);
						}
					}).start();
			// Reports full progress immediately, because the animation's intermediate steps are
			// not tracked.
			reportScroll(toLeft ? -1f : 1f);
		}

		private void reportScroll(float progress) {
			if (mFlingListener != null) {
				mFlingListener.onScroll(Math.max(-1f, Math.min(1f, progress)));
			}
		}

		private float threshold() {
			// A quarter of the view width, and at least 1 so later divisions never divide by zero;
			// a 1080 px wide view gives 270 px.
			return Math.max(1, getWidth() / 4f);
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Touches on a stale card, and any touch while a card is flying out, are not consumed.
			if (view != mActiveCard || mFlying) {
				return false;
			}
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startTranslationX = view.getTranslationX();
				startTranslationY = view.getTranslationY();
				dragging = false;
				// Stops parent views from intercepting the gesture, such as a scrolling container
				// taking over a horizontal drag.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE: {
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				// Movement beyond the touch slop on either axis turns the touch into a drag; until
				// then it can still end as a click.
				if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
					dragging = true;
				}
				if (dragging) {
					view.setTranslationX(startTranslationX + dx);
					view.setTranslationY(startTranslationY + dy);
					// The tilt follows the horizontal offset. With 15 degrees and a 1080 px width,
					// a 540 px drag tilts the card 7.5 degrees, and its progress is 540 / 270 = 2,
					// which is clamped to 1.
					view.setRotation(rotationDegrees * dx / Math.max(1, getWidth()));
					reportScroll(dx / threshold());
				}
				return true;
			}
			case MotionEvent.ACTION_UP: {
				float dx = event.getRawX() - downX;
				// A touch that never passed the slop counts as a click on item 0.
				if (!dragging) {
					if (mOnItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
						mOnItemClickListener.onItemClicked(0, mAdapter.getItem(0));
					}
				} else if (dx <= -threshold()) {
					flyOut(true);
				} else if (dx >= threshold()) {
					flyOut(false);
				} else {
					resetCard(view);
				}
				dragging = false;
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag snaps back; a cancelled tap does nothing.
				if (dragging) {
					resetCard(view);
				}
				dragging = false;
				return true;
			}
			return false;
		}

		private void resetCard(View view) {
			// Returns the card to the translation it had before the drag and removes the tilt;
			// clearing the listener keeps an earlier fly-out listener from firing.
			view.animate().translationX(startTranslationX).translationY(startTranslationY).rotation(0)
					.setDuration(ANIMATION_DURATION).setListener(null).start();
			reportScroll(0f);
		}
	}
}
