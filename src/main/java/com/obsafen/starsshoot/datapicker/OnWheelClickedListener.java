/*
 * Callback interface that receives a wheel and the index of one of its items.
 */
package com.obsafen.starsshoot.datapicker;

public abstract interface OnWheelClickedListener
{
  public abstract void onItemClicked(WheelView wheel, int itemIndex);
}
