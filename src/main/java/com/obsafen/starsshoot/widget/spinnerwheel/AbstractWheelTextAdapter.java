/*
 * Builds item views for a wheel that shows text. getItem and getEmptyItem make a view when none is
 * passed in: a bare TextView, an inflated layout, or nothing. They then find the TextView, set its
 * text, and apply the stored styling. The styling setters store their value and notify registered
 * DataSetObservers so existing wheels rebuild their items. Subclasses supply the item count and
 * the text for each index.
 */
package com.obsafen.starsshoot.widget.spinnerwheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字条目的滚轮适配器。默认每个条目是一个 TextView；也可以给出条目布局和其中 TextView 的 id。
 * 子类给出条目数(getItemsCount)和每条的文字(getItemText)。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 条目直接用 TextView（不加载布局） */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** 条目布局本身就是 TextView */
	protected static final int NO_RESOURCE = 0;

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 20; // sp

	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResourceId;
	protected int itemTextResourceId;

	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	/** 文字对齐，未设置时居中 */
	private int textGravity = Gravity.CENTER;
	/**
	 * Records whether gravity was set explicitly. Only then does it also apply to inflated
	 * layouts, which otherwise keep their own gravity.
	 */
	private boolean textGravitySet = false;
	/** 条目文字的宽高（setLp），未设置时不改 */
	private int lpWidth, lpHeight;
	/**
	 * Layout params are replaced only after setLp has been called; until then item views keep
	 * their own.
	 */
	private boolean lpSet = false;

	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/** 条目文字 */
	protected abstract CharSequence getItemText(int index);

	/** 条目布局中 TextView 的 id */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** 文字对齐方式（Gravity 常量，如 3 = 左对齐） */
	public AbstractWheelTextAdapter setTextGravity(int gravity) {
		this.textGravity = gravity;
		this.textGravitySet = true;
		// Observers are told right away so wheels that already built their items pick up the new
		// gravity.
		notifyDataChangedEvent();
		return this;
	}

	/** 条目文字的宽、高（像素或 -1/-2） */
	public AbstractWheelTextAdapter setLp(int width, int height) {
		this.lpWidth = width;
		this.lpHeight = height;
		this.lpSet = true;
		notifyDataChangedEvent();
		return this;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null. WheelVerticalView puts a blank View in its place.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// A view that is passed in is reused as is; only its text and styling are refreshed.
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// Null text is shown as an empty string.
			textView.setText(text == null ? "" : text);
			configureTextView(textView);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			textView.setText("");
			configureTextView(textView);
		}
		return convertView;
	}

	protected void configureTextView(TextView view) {
		// Full default styling (colour, sp size, one line, sans serif, 8 dp padding) goes only on
		// the bare TextView this class creates. Example: at density 2 the padding is 16 px on
		// every side.
		if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
			view.setTextColor(textColor);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			view.setLines(1);
			view.setTypeface(Typeface.SANS_SERIF);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(textGravity);
		} else if (textGravitySet) {
			view.setGravity(textGravity);
		}
		if (lpSet) {
			// The new params are LinearLayout ones, matching the vertical LinearLayout that
			// WheelVerticalView uses to hold its items.
			view.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpHeight));
		}
	}

	private TextView getTextView(View view, int textResource) {
		// With NO_RESOURCE the item view itself must be a TextView; otherwise the id is looked up
		// inside it. Any mismatch returns null, and the caller then skips setting text.
		if (textResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		}
		if (textResource != NO_RESOURCE) {
			View v = view.findViewById(textResource);
			if (v instanceof TextView) {
				return (TextView) v;
			}
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			return new TextView(context);
		}
		if (resource == NO_RESOURCE) {
			// NO_RESOURCE used as the item layout produces no view, so getItem and getEmptyItem
			// return null.
			return null;
		}
		// attachToRoot is false: the parent supplies layout params for inflation, but the caller
		// decides where the view is added.
		return inflater.inflate(resource, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** 通知滚轮数据已变 */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
