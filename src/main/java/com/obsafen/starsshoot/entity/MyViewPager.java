/*
 * A ViewPager that advances its page on a timer and draws a row of round dots in its bottom-right
 * corner, one dot per adapter page, with the current page drawn in the select colour. startScroll
 * schedules a Timer that fires every 1500 ms. The timer thread only posts periodicTic to the
 * Handler, which moves to the next page and wraps from the last page back to the first without
 * animation. stopScroll and detaching from the window both cancel the timer. The setCurrentItem
 * overrides request a redraw so that the dots follow the page.
 */
package com.obsafen.starsshoot.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动轮播并在右下角绘制圆点指示器的ViewPager
 */
public class MyViewPager extends ViewPager {

    private int mNormalColor = 0xff666666;

    private int mSelectColor = 0xff333333;

    /**
     * Dot size and gap are in dp; dispatchDraw multiplies them by the display density, so 5 dp at
     * density 3 gives 15 px.
     */
    private int mDotDiameter = 5;

    private int mGap = 5;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Milliseconds, used both as the first delay and as the interval between ticks.
     */
    private static final long PERIOD = 1500;

    private Paint mPaint = new Paint();

    private RectF mRectf = new RectF();

    /**
     * Created at construction, so its posts run on the looper of the thread that built the view.
     */
    private Handler handler = new Handler();

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view is gone, so the timer does not keep paging a detached
        // view.
        stopScroll();
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }

    public void setSelectColor(int selectColor) {
        this.mSelectColor = selectColor;
    }

    public void setDotDiameter(int diameter) {
        this.mDotDiameter = diameter;
    }

    public void setDotGap(int gap) {
        this.mGap = gap;
    }

    /** 开始滚动 */
    public void startScroll() {
        startTimer();
    }

    /** 停止滚动 */
    public void stopScroll() {
        stopTimer();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Forces dispatchDraw to run again so that the highlighted dot matches the new item.
        postInvalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = 0;
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            size = adapter.getCount();
        }
        int current = getCurrentItem();
        // No adapter, or an adapter with no pages, means no dots are drawn.
        if (size <= 0) {
            return;
        }

        final float density = getResources().getDisplayMetrics().density;
        final int dotDiameter = (int) (mDotDiameter * density);
        final int gap = (int) (mGap * density);
        final int giftWidth = 18; // 右边距(dp)
        final int giftHeight = 5; // 下边距(dp)
        final int giftWidth2 = (int) (giftWidth * density);
        final int giftHeight2 = (int) (giftHeight * density);

        // Example: 3 pages at density 2 give dotDiameter 10 and gap 10, so totalLen = 3*10 + 2*10
        // = 50 px, and the row starts 50 + 36 px left of the right padding edge.
        int totalLen = dotDiameter * size + gap * (size - 1); // 点的总长度
        // getScrollX and getScrollY are added because the pager's canvas scrolls with its pages,
        // so the dots stay fixed on screen.
        int left = getScrollX() + this.getWidth() - this.getPaddingRight() - totalLen - giftWidth2; // 留出右边距
        int top = getScrollY() + this.getHeight() - this.getPaddingBottom() - dotDiameter - giftHeight2; // 留出下边距
        for (int i = 0; i < size; i++) {
            mRectf.set(left, top, left + dotDiameter, top + dotDiameter);
            mPaint.setColor(i == current ? mSelectColor : mNormalColor);
            // The corner radii are at least half the side of the square, so each square is drawn
            // as a circle.
            canvas.drawRoundRect(mRectf, dotDiameter, dotDiameter, mPaint);
            left = left + dotDiameter + gap;
        }
    }

    private void startTimer() {
        // Cancels any earlier timer first, so calling startScroll twice never leaves two timers
        // paging the view.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the page change is handed to
                // the Handler instead of touching the view from here.
                handler.post(periodicTic);
            }

        };
        timer.schedule(timerTask, PERIOD, PERIOD);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and startTimer creates a
            // new one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private Runnable periodicTic = new Runnable() {
        public void run() {
            PagerAdapter adapter = MyViewPager.this.getAdapter();
            if (adapter != null) {
                int currentItem = MyViewPager.this.getCurrentItem();
                // With 4 pages the order is 0, 1, 2, 3, then a jump back to 0 without smooth
                // scrolling.
                if (currentItem == adapter.getCount() - 1) {
                    MyViewPager.this.setCurrentItem(0, false);
                } else {
                    MyViewPager.this.setCurrentItem(currentItem + 1, true);
                }
            }
        }
    };

}
