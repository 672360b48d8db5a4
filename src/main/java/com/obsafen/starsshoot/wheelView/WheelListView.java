/*
 * A ListView that, after scrolling stops, animates so one row sits exactly in the centre slot and
 * tracks which adapter row that is. Wheelview writes topPosition and itemTop from the idle list
 * and calls mStartScroll, which picks the centre row and starts the Scroller. computeScroll then
 * moves the list each frame; when the Scroller finishes, it clears flag and calls the end
 * listener.
 */
package com.obsafen.starsshoot.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 该类用于控制中间的滑动自适应,就是滑动同时设置中间的item居中
 */
class WheelListView extends ListView {
    private Scroller mScroller;
    private Context mContext;
    private int mItemHalfHeight = 0;
    private int mItemHeight;
    private boolean isEven;
    private int itemSum;
    /**
     * Adapter row in the centre slot; row 0 is the top padding row, so 1 is the first data entry.
     */
    private int centerPosition = 1;// 默认是1
    int topPosition = 0;
    int itemTop = 0;
    /**
     * True while a snap animation runs; the list is disabled meanwhile and Wheelview starts no new
     * snap.
     */
    boolean flag = true;

    public WheelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(mContext);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public WheelListView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());//滑动
    }

    public void setHeight(int itemHeight, int items) {
        mItemHeight = itemHeight;
        itemSum = items;
        isEven = itemSum % 2 == 0;
        mItemHalfHeight = itemHeight / 2;
    }

    public int getCenterItemId() {
        return centerPosition;
    }

    public void setCenterItemId(int centerPosition) {
        this.centerPosition = centerPosition;
    }

    @Override
    public void computeScroll() {
        if (flag) {
            if (mScroller.computeScrollOffset()) {
                int temp2 = itemTop + mScroller.getCurrY();
                // The top row is placed at minus the start offset plus the animated delta; itemTop
                // 230 with a delta of -30 ends with the row scrolled up by exactly 200.
                setSelectionFromTop(topPosition, -temp2);
                postInvalidate();
            } else {
                flag = false;
                if (mOnScrollListEndListener != null) {
                    mOnScrollListEndListener.onScrollEnd();
                }
            }
        }
        setEnabled(flag ? false : true);
        super.computeScroll();
    }

    /*
     * @param Y 顶部（0）到现在所滑动过位置的距离
     */
    public void mStartScroll(int Y) {
        flag = true;
        // At the top, row 0 is the tall padding row, so the centre is counted from the whole
        // offset: row height 100 and Y 230 give centre 3 and a 30 px remainder.
        if (topPosition == 0) {
            centerPosition = 1;
            centerPosition += Y / mItemHeight;
            Y %= mItemHeight;
        } else {
            centerPosition = topPosition + itemSum / 2;
            // With an even count the padding is half a row off, so the snap moves by half a row
            // minus the offset and keeps the centre taken from topPosition.
            if (isEven) {
                mStartScroll(0, mItemHalfHeight - Y);
                return;
            }
        }
        // Under half a row the list scrolls back; otherwise it goes on to the next row and the
        // centre moves down one, e.g. remainder 70 of 100 scrolls 30 further.
        if (Y < mItemHalfHeight) {
            mStartScroll(0, -Y);
        } else {
            mStartScroll(0, mItemHeight - Y);
            centerPosition++;
        }
    }

    private void mStartScroll(int startY, int endY) {
        // The duration is 10 ms per pixel, so a 30 px snap takes 300 ms.
        mScroller.startScroll(0, startY, 0, endY, Math.abs(endY) * 10);
        invalidate();
    }

    private onScrollListEndListener mOnScrollListEndListener;

    public void setOnScrollListEndListener(
            onScrollListEndListener onScrollEndListener) {
        mOnScrollListEndListener = onScrollEndListener;
    }

    public interface onScrollListEndListener {
        void onScrollEnd();
    }

}
