/*
 * Builds an ActionBarWidget, places it in the activity's action bar container, found by tag in the
 * window's decor view, and sets up its title, optional back button and progress bar. The newest
 * widget is also kept in a static field.
 */
package com.obsafen.starsshoot.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.utils.CommonUtils;

public class ActionBarUtil {
	/**
	 * Holds the most recently created widget; it is cleared when that same widget is detached from
	 * its window.
	 */
	public static ActionBarWidget actionBarWidget;
	public static ActionBarWidget initActionBar(final Activity activity, String title, boolean isShowBackBt, boolean isShowRightPb, boolean isClickable){
		// The layout must contain a LinearLayout tagged ACTION_BAR_TAG, or the calls below fail on
		// a null container.
		LinearLayout actionBar = (LinearLayout) activity.getWindow().getDecorView().findViewWithTag(FWRootLayout.ACTION_BAR_TAG);
		actionBarWidget = new ActionBarWidget(activity);
		actionBarWidget.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}
			public void onViewDetachedFromWindow(View v) {
				// The identity check keeps a newer widget in the field when an older one detaches
				// later.
				if (actionBarWidget == v) {
					actionBarWidget = null;
				}
			}
		});
		actionBarWidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		actionBar.setVisibility(View.VISIBLE);
		actionBar.addView(actionBarWidget);
		actionBarWidget.setTitle(title);
		if(isShowBackBt){
			actionBarWidget.setLeftButton(R.string.action_back, new ActionBarWidget.OnLeftButtonClickListener() {
				public void onClick(View v) {
					// Hides the keyboard before finishing so it does not stay open over the
					// previous screen.
					CommonUtils.hideKeyboard(activity);
					activity.finish();
				}
			}).setLeftButtonLeftIco(R.drawable.btn_back_left_white);
		}
		if(isShowRightPb){
			// Shows the spinner with the right buttons made unclickable.
			actionBarWidget.showRightPb(false);
		}else{
			actionBarWidget.hiddenRightPb();
		}
		actionBarWidget.setClickable(isClickable);
		return actionBarWidget;
	}	
}
