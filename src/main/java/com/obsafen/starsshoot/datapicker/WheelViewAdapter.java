/*
 * View-based data source for a wheel that supplies the item count and builds item and empty-item
 * views, with a convertView it may reuse. It also lets DataSetObservers register and unregister
 * for changes to the data.
 */
package com.obsafen.starsshoot.datapicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelViewAdapter
{
  public abstract View getItem(int index, View convertView, ViewGroup parent);
  
  public abstract int getItemsCount();
  
  public abstract View getEmptyItem(View convertView, ViewGroup parent);
  
  public abstract void registerDataSetObserver(DataSetObserver observer);
  
  public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
