/*
 * A wheel picker made of a WheelListView with a WheelviewCoverageView stacked over it in a
 * RelativeLayout. After the first layout, the measured height is split into itemSum rows. That row
 * height goes to the list, to the overlay's centre band and to a newly created adapter, and the
 * list's scroll-state and snap-end callbacks are hooked up. When scrolling goes idle,
 * onScrollStateChanged records the first visible row and its offset and asks the list to snap.
 * When the snap ends, the adapter is told the centre row and the outside listener is called.
 */
package com.obsafen.starsshoot.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Wheelview extends RelativeLayout implements android.widget.AbsListView.OnScrollListener {
    private Context mContext;
    private WheelListView mLV;
    private WheelviewCoverageView coverageView;
    private WheelviewAdapter mAdapter;
    private ArrayList<String> data;// 数据
    private int mItemHeight = 10;// 单个子项的高度
    /**
     * Stays 1 until measured; notifyData treats 1 as not yet laid out.
     */
    private int mViewHeight = 1;// 整个View的高度
    private int itemSum = 5;

    public Wheelview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public Wheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public Wheelview(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * 设置展示的条目数，最少为3
     */
    public void setItemSum(int sum) {
        // Values of 3 or less become 3; the count is read only when heights are computed after
        // layout.
        itemSum = sum <= 3 ? 3 : sum;
    }

    public int getItemViewHeight() {
        return mItemHeight;
    }

    public void setItemViewHeight(int h) {
        mItemHeight = h;
    }

    public void notifyData() {
        // Heights are recomputed only if the overlay band is still 0 or the view is unmeasured;
        // the one-shot layout listener then splits the height into itemSum rows and updates the
        // list, adapter and overlay.
        if (coverageView.getCentreHeight() == 0 || mViewHeight == 1) {
            mLV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mViewHeight = mLV.getMeasuredHeight();
                    mItemHeight = mViewHeight / itemSum;
                    mLV.setHeight(mItemHeight, itemSum);

                    if (mAdapter != null) {
                        mAdapter.notifyHeight(mItemHeight, itemSum);
                    }
                    if (coverageView.getCentreHeight() != mItemHeight) {
                        coverageView.setCentreHeight(mItemHeight);
                    }
                }
            });
        }
        // Resets the selection to the first data row and rebinds the adapter; until the first
        // layout creates mAdapter, this block does nothing.
        if (mAdapter != null) {
            mAdapter.selectedId(1);
            mLV.setAdapter(mAdapter);
            mLV.setCenterItemId(1);
        }
    }

    /**
     * The centre row minus the top padding row gives a 0-based index into the data list.
     */
    public int getPresentID() {
        return (mLV.getCenterItemId() - 1);//返回实际Id
    }

    public String getPresentItem() {
        // getItem itself removes the padding offset, so the centre row index is passed as is.
        return mAdapter.getItem(mLV.getCenterItemId());
    }

    public interface onScrollEndListener {
        void onScrollEnd();
    }

    private onScrollEndListener mOnScrollEndListener;

    public void setOnScrollEndListener(onScrollEndListener onScrollEndListener) {
        mOnScrollEndListener = onScrollEndListener;
    }

    private void initView() {
        mLV = new WheelListView(mContext);
        coverageView = new WheelviewCoverageView(mContext);
        addView(mLV);
        addView(coverageView);
        mLV.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverageView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so this setup runs only on the first layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mViewHeight = mLV.getMeasuredHeight();
                initItemmHeight();
            }
        });
    }

    private void initItemmHeight() {
        mItemHeight = mViewHeight / itemSum;
        mLV.setHeight(mItemHeight, itemSum);
        mLV.setVerticalScrollBarEnabled(false);
        mLV.setDivider(null);
        coverageView.setCentreHeight(mItemHeight);
        mLV.setOnScrollListener(this);
        mLV.setOnScrollListEndListener(new WheelListView.onScrollListEndListener() {

            @Override
            public void onScrollEnd() {
                mAdapter.selectedId(mLV.getCenterItemId());
                if (mOnScrollEndListener != null) {
                    mOnScrollEndListener.onScrollEnd();
                }
            }
        });
        // The adapter is created here, once the row height is known, and takes whatever data
        // setData has already stored.
        mAdapter = new WheelviewAdapter(mContext, mItemHeight, itemSum);
        mAdapter.setData(data);
        mLV.setAdapter(mAdapter);
    }
    public void setData(ArrayList<String> data) {
        this.data = data;
        // Before the first layout there is no adapter yet; the stored list is passed to it when it
        // is created.
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Skipped while a snap animation is running.
                if (!mLV.flag) {
                    try {
                        // itemTop is how many pixels the first visible row is scrolled above the
                        // top; any exception, such as no child at index 0, is dropped and no snap
                        // starts.
                        mLV.itemTop = -mLV.getChildAt(0).getTop();// 首先获取itemTop的值
                        mLV.topPosition = mLV.getFirstVisiblePosition();
                        mLV.mStartScroll(mLV.itemTop);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }
}
