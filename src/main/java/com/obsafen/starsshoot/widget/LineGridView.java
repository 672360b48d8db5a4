/*
 * Expands a GridView to the full height of its rows and, after its children are drawn, draws thin
 * grey lines on the right and bottom of each child cell. The last column gets no right line and
 * the last row no bottom line, so lines appear only between cells.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 格子之间画分隔线的 GridView(九宫格菜单): 每个格子右边和下边画一条线，
 * 最后一列不画右线，最后一行不画下线。高度展开到能放下全部格子。
 */
public class LineGridView extends GridView {
	private static final int LINE_COLOR = 0xFFE5E5E5;
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same expansion as GridViewScroll: a huge AT_MOST height, shifted right by 2 to stay
		// clear of the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children so they sit on top of them.
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		int column = getNumColumns();
		if (childCount == 0 || column <= 0) {
			return;
		}
		// Rounds up. For example, 7 children in 3 columns give 3 rows, and child 6 (row 6 / 3 = 2)
		// is in the last row.
		int rows = (childCount + column - 1) / column;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// For example, child 5 in 3 columns gives (5+1) % 3 == 0, so it is in the last column.
			boolean lastColumn = (i + 1) % column == 0;
			boolean lastRow = i / column == rows - 1;
			if (!lastColumn) {
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
			}
			if (!lastRow) {
				canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
			}
		}
	}
}
