/*
 * Callback interface that receives a wheel together with its previous and new integer values.
 */
package com.obsafen.starsshoot.datapicker;

public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
