/*
 * Frame layout that sizes itself and its children to a square 80 percent of the width it is
 * offered, ignoring the offered height.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayoutDivided2 extends FrameLayout {

    public SquareFrameLayoutDivided2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayoutDivided2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayoutDivided2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for exact or at-most specs, but 0 when unspecified,
        // so an unconstrained width gives a 0×0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        //高度匹配宽度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 0.8), MeasureSpec.EXACTLY);
        // Both specs use the width, for example 500 px wide gives 400×400; super.onMeasure then
        // sets this layout's own size from these specs too.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 0.8), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
