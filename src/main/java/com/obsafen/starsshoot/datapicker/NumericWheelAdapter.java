/*
 * Shows a range of integers as wheel items, with an optional unit text appended to each. It works
 * by wrapping a private subclass of the spinnerwheel numeric adapter and forwarding every
 * WheelViewAdapter call to that subclass. The label field is shared with the subclass, which reads
 * it each time it builds an item's text. So setLabel only has to store the label and fire a
 * data-changed event for attached wheels to redraw.
 */
package com.obsafen.starsshoot.datapicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数字滚轮适配器（本包的 WheelViewAdapter）：显示 minValue 到 maxValue（含）的整数，
 * 可给格式（如 "%02d"）和跟在数字后的单位文字（setLabel，如 "岁"）。
 * 条目 View 的生成交给 spinnerwheel 的同名适配器。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

  /**
   * Read by TextAdapter.getItemText on every call. A null or empty value means no suffix is added.
   */
  private String label;
  /**
   * Created once in the constructor and never replaced, so observers registered through this
   * adapter stay attached to the instance that fires change events.
   */
  private TextAdapter textAdapter;

  public NumericWheelAdapter(Context context, int minValue, int maxValue) {
    // Passes a null format, so the choice of number formatting is left to the spinnerwheel
    // adapter.
    this(context, minValue, maxValue, null);
  }

  public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
    textAdapter = new TextAdapter(context, minValue, maxValue, format);
  }

  /** 数字后面的单位文字 */
  public void setLabel(String label) {
    this.label = label;
    // Without this event, items already drawn would keep the old suffix until the wheel rebuilt
    // them for some other reason.
    textAdapter.changed();
  }

  @Override
  public View getItem(int index, View convertView, ViewGroup parent) {
    return textAdapter.getItem(index, convertView, parent);
  }

  @Override
  public int getItemsCount() {
    return textAdapter.getItemsCount();
  }

  @Override
  public View getEmptyItem(View convertView, ViewGroup parent) {
    return textAdapter.getEmptyItem(convertView, parent);
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    textAdapter.registerDataSetObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    textAdapter.unregisterDataSetObserver(observer);
  }

  /**
   * Non-static so that getItemText can read the outer label. The changed method exposes the
   * inherited notify call to the outer class.
   */
  private class TextAdapter extends com.obsafen.starsshoot.widget.spinnerwheel.NumericWheelAdapter {

    TextAdapter(Context context, int minValue, int maxValue, String format) {
      super(context, minValue, maxValue, format);
    }

    void changed() {
      notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
      CharSequence text = super.getItemText(index);
      // For example, text "05" with label "岁" gives "05岁". A null text from the superclass is
      // returned as is rather than becoming "null岁".
      if (text == null || label == null || label.length() == 0) {
        return text;
      }
      return text + label;
    }
  }
}
