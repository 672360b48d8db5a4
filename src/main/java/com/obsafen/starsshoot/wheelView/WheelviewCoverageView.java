/*
 * Overlay drawn on top of the wheel list, stacked vertically: a faded header, a 1 px line, a
 * centre band of settable height, another line and a faded footer. Header and footer share one
 * weight-1 layout, so they split the space left after the band and lines equally, keeping the band
 * in the middle. For example, a 500 px view with a 100 px band gives 199 px each.
 */
package com.obsafen.starsshoot.wheelView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;

@SuppressWarnings("deprecation")
class WheelviewCoverageView extends LinearLayout {
    private View vHeader;
    private View vFooter;
    private View vCenter;
    /**
     * 0 means the band height has not been set; Wheelview's notifyData checks for this.
     */
    private int centreHeight = 0;

    public WheelviewCoverageView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        vHeader = new View(context);
        vHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_lucency_up));
        vHeader.setLayoutParams(lp);
        addView(vHeader);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View headerLine = new View(context);
        headerLine.setLayoutParams(lpLine);
        headerLine.setBackgroundColor(getResources().getColor(R.color.lineGray));
        addView(headerLine);
        vCenter = new View(context);
        vCenter.setBackgroundColor(getResources().getColor(R.color.transparent_black_00));
        addView(vCenter);

        View headerLine1 = new View(context);
        headerLine1.setLayoutParams(lpLine);
        headerLine1.setBackgroundColor(getResources().getColor(R.color.lineGray));
        addView(headerLine1);
        vFooter = new View(context);
        vFooter.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_lucency_down));
        vFooter.setLayoutParams(lp);
        addView(vFooter);
    }

    /**
     * 设置中间部分的高度
     *
     * @param h 中间部分的高度
     */
    public void setCentreHeight(int h) {
        centreHeight = h;
        // Only the band's height changes; the weighted header and footer resize around it.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        vCenter.setLayoutParams(lp1);
    }

    /**
     * 得到中间部分的高度
     *
     * @return 中间部分的高度
     */
    public int getCentreHeight() {
        return centreHeight;
    }
}
