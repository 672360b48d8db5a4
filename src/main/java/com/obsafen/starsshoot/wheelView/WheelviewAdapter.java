/*
 * Supplies the wheel's rows: one blank padding row before and after the data, and each data string
 * in a centred TextView row of the current row height. The padding height is chosen so that,
 * scrolled to either end, the first or last entry lands in the centre slot.
 */
package com.obsafen.starsshoot.wheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

import java.util.ArrayList;

class WheelviewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> data;
    private int color;
    private int color1;
    private int selected = 0;
    private AbsListView.LayoutParams lp;
    private AbsListView.LayoutParams lp1;

    public WheelviewAdapter(Context context, int mItemHeight, int items) {
        data = new ArrayList<String>();
        mContext = context;
        notifyHeight(mItemHeight, items);
        color = context.getResources().getColor(R.color.black);
        color1 = context.getResources().getColor(R.color.lightGray);
    }

    public void notifyHeight(int mItemHeight, int items) {
        // Data rows are one row tall; the padding rows fill the space above or below the centre
        // slot.
        lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        // Odd counts give whole rows, e.g. 5 rows of 100 gives 200; even counts give an extra half
        // row, e.g. 4 rows of 100 gives 150, matching the half-row snap in WheelListView.
        if (items % 2 == 0) {
            lp1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (items - 1) * mItemHeight / 2);
        }else {
            lp1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (items / 2) * mItemHeight);
        }
    }

    public void setData(ArrayList<String> data) {
        this.data = null;
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data != null) {
            // Two extra rows for the top and bottom padding; with no data the list still has those
            // two.
            return data.size() + 2;
        }
        else {
            return 2;
        }
    }

    @Override
    public String getItem(int position) {
        if (position < 1 || position >= getCount() - 1) {
            // Position 0 and the last position are the blank padding rows.
            return null;
        }
        // Shifts past the top padding row, so adapter row 1 is data index 0.
        return data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectedId(int id) {
        selected = id;
        // notifyDataSetInvalidated makes the list drop and rebuild its rows.
        notifyDataSetInvalidated();
    }

    class ViewCache {
        TextView cacheText;
    }

    class itemLyt extends LinearLayout {
        TextView tv;
        /**
         * setTextSize takes scaled pixels, so rows use 15sp text.
         */
        float size = 15;

        public itemLyt(Context context) {
            super(context);
            setBackgroundColor(getResources().getColor(R.color.white));
            setGravity(Gravity.CENTER);
            tv = new TextView(context);
            tv.setTextSize(size);
            addView(tv);
        }

        public void setItemTextSize(float textSize) {
            tv.setTextSize(textSize);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = new itemLyt(mContext);
            viewCache.cacheText = ((itemLyt) convertView).tv;
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        viewCache.cacheText.setTextColor(color);
        // Layout params are set on every bind because a recycled row may move between padding and
        // data positions.
        if (position == 0 || position == getCount() - 1) {
            viewCache.cacheText.setText("");
            convertView.setLayoutParams(lp1);
        }else {
            viewCache.cacheText.setText(data.get(position - 1));
            convertView.setLayoutParams(lp);
        }
        return convertView;
    }
}
