/*
 * Vertical letter index drawn as 28 equal slots. A touch maps its y to a slot, highlights it and
 * scrolls the bound ListView to the matching SectionIndexer section, and releasing the touch
 * restores the background and highlight. setListView must be called first; until then touches only
 * redraw.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.obsafen.starsshoot.R;

/**
 * 联系人列表右侧的字母索引条: 竖排 "↑ A-Z #"，手指按住或划过某个字母时，
 * 列表跳到该字母分组的第一行。
 * 分组来自列表适配器的 SectionIndexer: 第 0 组是列表顶部(搜索栏)，对应 "↑"；
 * 其余各组的名字是首字母，和点中的字母相同时跳过去，没有这个字母的分组时不动。
 * setListView 的 headerCount 是列表在数据行之前的头部行数，跳转位置要加上它。
 */
public class Sidebar extends View {
	/**
	 * 28 entries: index 0 is the top entry, followed by A to Z, then "#".
	 */
	private static final String[] SECTIONS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private SectionIndexer sectionIndexer;
	private int headerCount;
	/**
	 * -1 means no entry is highlighted.
	 */
	private int pressedIndex = -1;
	/** 按下前的背景，松手后恢复 */
	private Drawable normalBackground;

	public Sidebar(Context context) {
		super(context);
		init();
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Sidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12sp converted to pixels through scaledDensity.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param listView 要跳转的列表
	 * @param sectionIndexer 列表的适配器，提供分组
	 * @param headerCount 列表数据行之前的头部行数
	 */
	public void setListView(ListView listView, SectionIndexer sectionIndexer, int headerCount) {
		this.listView = listView;
		this.sectionIndexer = sectionIndexer;
		this.headerCount = headerCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each entry gets an equal slice; for example, a height of 560 gives 20 per entry.
		float itemHeight = (float) getHeight() / SECTIONS.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this offset puts the text's vertical middle at the middle of its
		// slot.
		float baseline = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
		for (int i = 0; i < SECTIONS.length; i++) {
			paint.setColor(i == pressedIndex ? Color.BLACK : Color.DKGRAY);
			paint.setFakeBoldText(i == pressedIndex);
			canvas.drawText(SECTIONS[i], x, itemHeight * i + baseline, paint);
		}
	}

	private int indexAt(float y) {
		// For example, y 95 with height 560 gives 95 / 560 * 28 = 4.75, so index 4, which is "D".
		// The clamp covers drags above or below the view.
		int index = (int) (y / getHeight() * SECTIONS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= SECTIONS.length) {
			index = SECTIONS.length - 1;
		}
		return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Saves the current background so it can be restored on release.
			normalBackground = getBackground();
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			// fall through
		case MotionEvent.ACTION_MOVE:
			int index = indexAt(event.getY());
			// Jumps only when the finger enters a new entry, so moves inside one slot do not call
			// setSelection again.
			if (index != pressedIndex) {
				pressedIndex = index;
				jumpTo(index);
				invalidate();
			}
			// Returning true keeps the move and up events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(normalBackground);
			pressedIndex = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void jumpTo(int index) {
		if (listView == null || sectionIndexer == null) {
			return;
		}
		// The top entry always scrolls the list to its first row.
		if (index == 0) {
			listView.setSelection(0);
			return;
		}
		Object[] sections = sectionIndexer.getSections();
		if (sections == null) {
			return;
		}
		String letter = SECTIONS[index];
		// Starts at 1 because section 0 stands for the top. The first section whose name equals
		// the letter, ignoring case, wins; with no match the list does not move.
		for (int i = 1; i < sections.length; i++) {
			if (sections[i] != null && letter.equalsIgnoreCase(sections[i].toString())) {
				// For example, a section starting at data position 12 with 1 header row selects
				// list position 13.
				listView.setSelection(sectionIndexer.getPositionForSection(i) + headerCount);
				return;
			}
		}
	}
}
