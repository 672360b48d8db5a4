/*
 * A vertical wheel that keeps all scrolling, snapping and drawing from WheelVerticalView and only
 * adds an overload that accepts this package's adapter type. That overload wraps the caller's
 * adapter in an anonymous spinnerwheel adapter whose every method forwards to it. As a result,
 * data-changed observers that the base view registers end up on the caller's adapter.
 */
package com.obsafen.starsshoot.datapicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsafen.starsshoot.widget.spinnerwheel.WheelVerticalView;

/**
 * 日期/数字选择用的竖直滚轮。滚动、对齐和绘制沿用 WheelVerticalView，
 * 这里接上本包的 WheelViewAdapter。
 */
public class WheelView extends WheelVerticalView {

  public WheelView(Context context) {
    super(context);
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** 设置本包的条目适配器 */
  public void setViewAdapter(final WheelViewAdapter adapter) {
    if (adapter == null) {
      // The cast selects the inherited overload, which clears the adapter, instead of resolving
      // back to this method.
      setViewAdapter((com.obsafen.starsshoot.widget.spinnerwheel.WheelViewAdapter) null);
      return;
    }
    // A new wrapper is made on each call, so the base view receives a different adapter object
    // even when the same adapter is set twice.
    setViewAdapter(new com.obsafen.starsshoot.widget.spinnerwheel.WheelViewAdapter() {
      @Override
      public int getItemsCount() {
        return adapter.getItemsCount();
      }

      @Override
      public View getItem(int index, View convertView, ViewGroup parent) {
        return adapter.getItem(index, convertView, parent);
      }

      @Override
      public View getEmptyItem(View convertView, ViewGroup parent) {
        return adapter.getEmptyItem(convertView, parent);
      }

      @Override
      public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
      }

      @Override
      public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
      }
    });
  }
}
