/*
 * Text data source for a wheel that supplies the item count, the string at an index, and a maximum
 * length.
 */
package com.obsafen.starsshoot.datapicker;

public abstract interface WheelAdapter
{
  public abstract int getItemsCount();
  
  public abstract String getItem(int index);
  
  public abstract int getMaximumLength();
}
