/*
 * Pair of callbacks that receive a wheel when scrolling starts and when it finishes.
 */
package com.obsafen.starsshoot.datapicker;

public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingStarted(WheelView wheel);
  
  public abstract void onScrollingFinished(WheelView wheel);
}
