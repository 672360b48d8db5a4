/*
 * Puts full-width header rows in front of a GridView's data by wrapping the adapter in
 * HeaderGridAdapter. Each header takes one whole row of cells: the first cell is a FullWidthLayout
 * measured to the grid's inner width, and the rest are invisible placeholders with the same
 * height. The column count comes from getNumColumns, falls back to the requested count, and is
 * checked again after every measure; when it changes, the wrapper is notified so the header cell
 * count is recomputed. Changes in the inner adapter reach the grid through the wrapper's
 * DataSetObserver.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部的 GridView：每个头部独占一整行（占第一格并撑满整行宽度，同一行其余格子是等高的空白）。
 * 数据从头部下面一行的第一格开始排。setAdapter 之前或之后都可以 addHeaderView。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * In insertion order; header i occupies positions i*columns up to (i+1)*columns-1.
	 */
	private List<FullWidthLayout> mHeaders = new ArrayList<FullWidthLayout>();
	/**
	 * The wrapper that was passed to the GridView; null while no adapter is set.
	 */
	private HeaderGridAdapter mHeaderAdapter;
	/** 布局或代码里要求的列数（构造父类时就会被设置，所以不给初值） */
	private int mRequestedColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 加一个独占一行的头部 */
	public void addHeaderView(View v) {
		// A view can have only one parent, so the header is detached before it is wrapped;
		// otherwise addView below would throw.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		FullWidthLayout container = new FullWidthLayout(getContext());
		container.addView(v);
		mHeaders.add(container);
		// With no adapter yet, the header is counted when the wrapper is created.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Kept because getNumColumns may not give a positive count before layout, for example with
		// auto-fit.
		mRequestedColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old wrapper's observer, so the previous inner adapter no longer notifies
		// it.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.release();
		}
		// A null adapter clears the grid, and no wrapper is made.
		mHeaderAdapter = adapter == null ? null : new HeaderGridAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 自动列数要量过才知道，列数变了就让头部重新占满一行
		if (mHeaderAdapter != null && mHeaderAdapter.columns != currentColumns()) {
			mHeaderAdapter.columns = currentColumns();
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	private int currentColumns() {
		int columns = getNumColumns();
		if (columns <= 0) {
			columns = mRequestedColumns;
		}
		// Never less than 1, so the divisions in getView are safe; for example, a non-positive
		// count with a non-positive requested count gives 1.
		return columns > 0 ? columns : 1;
	}

	/** 宽度撑满 GridView 的头部容器 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Grid width minus its padding. Before the grid has been measured this is 0, and the
			// given spec is used unchanged.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 头部那一行里其余的空白格，高度跟头部一样 */
	private static class PlaceholderView extends View {
		private View header;

		PlaceholderView(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Copies the header's last measured height, so the header row's cells share one
			// height; this is 0 until the header has been measured.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/** 在数据前面插入头部行的适配器 */
	private class HeaderGridAdapter extends BaseAdapter {
		private ListAdapter adapter;
		int columns;
		/**
		 * Passes the inner adapter's notifications on to this wrapper's observers, that is, the
		 * GridView.
		 */
		private DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Captured at creation; onMeasure updates it whenever the column count changes.
			this.columns = currentColumns();
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int headerCells() {
			// For example, 2 headers and 3 columns take 6 cells before the first data item.
			return mHeaders.size() * columns;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public boolean isEmpty() {
			// Headers are ignored, so the grid treats itself as empty exactly when the data is
			// empty.
			return adapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			int offset = headerCells();
			return position < offset ? null : adapter.getItem(position - offset);
		}

		@Override
		public long getItemId(int position) {
			int offset = headerCells();
			// Header cells have no data id and report -1.
			return position < offset ? -1 : adapter.getItemId(position - offset);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Any header makes this false, because header cells are disabled.
			return mHeaders.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int offset = headerCells();
			// Header and placeholder cells cannot be clicked or selected.
			return position >= offset && adapter.isEnabled(position - offset);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int offset = headerCells();
			// ITEM_VIEW_TYPE_IGNORE keeps header and placeholder views out of recycling, so they
			// are never handed to the inner adapter as convertView.
			return position < offset ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - offset);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int offset = headerCells();
			if (position < offset) {
				// The row picks the header. With 3 columns, positions 0 to 2 belong to header 0
				// and 3 to 5 to header 1; position 4 gives header 1 and 4 % 3 = 1, so it gets a
				// placeholder.
				FullWidthLayout header = mHeaders.get(position / columns);
				if (position % columns == 0) {
					// Detaches the header from any other parent first, so the grid can add it.
					if (header.getParent() instanceof ViewGroup && header.getParent() != parent) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					return header;
				}
				// A new placeholder is made on each call; INVISIBLE keeps its space while drawing
				// nothing.
				PlaceholderView placeholder = new PlaceholderView(parent.getContext(), header);
				placeholder.setVisibility(View.INVISIBLE);
				return placeholder;
			}
			// Data positions are shifted by the header cells; for example, position 7 with an
			// offset of 6 is inner item 1.
			return adapter.getView(position - offset, convertView, parent);
		}
	}
}
