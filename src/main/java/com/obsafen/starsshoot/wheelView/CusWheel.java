/*
 * Shows a bottom popup holding one Wheelview over a list of strings and reports the chosen string
 * through a CusWheelListener when confirm is pressed. The constructor inflates the popup layout
 * and hands the data to the wheel. Each finished snap on the wheel copies the wheel's index into
 * position. The confirm click reads data at that index, so the callback gets the entry last
 * snapped to the centre.
 */
package com.obsafen.starsshoot.wheelView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.obsafen.starsshoot.R;

import java.util.ArrayList;

/**
 * 自定义精简式的轮播view ，及点击确定搜寻的布局显示
 */

public class CusWheel {
    private PopupWindow wheelPPW;//滚轮基础popupwindow
    private Wheelview wlA;//滚轮A
    private Context context;

    private ArrayList<String> data;

    /**
     * Zero-based index into data of the centred entry; it starts at 0, so confirming before any
     * scroll reports the first entry.
     */
    private int position;
    private CusWheelListener mListener;

    public CusWheel(){
        initView();
    }
    public CusWheel(Context context, ArrayList<String> data, CusWheelListener listener){
        this.context=context;
        this.data=data;
        this.mListener=listener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_assist_common_ppw_show_cargo_search, null);
        // Width -1 is MATCH_PARENT; the height is a fixed 500 pixels.
        wheelPPW = new PopupWindow(view, -1, 500);//自定义popopwindow
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setText(data.get(position));
                wheelPPW.dismiss();

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelPPW.dismiss();
            }
        });
        wlA = (Wheelview) view.findViewById(R.id.wl_ppw_common_cargo_A);
        wlA.setData(data);
        wlA.notifyData();

        wheelPPW.setFocusable(true);
        wheelPPW.setBackgroundDrawable(new BitmapDrawable());
        wheelPPW.setOutsideTouchable(false);

        wheelPPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        wlA.setOnScrollEndListener(new Wheelview.onScrollEndListener() {
            @Override
            public void onScrollEnd() {
                // getPresentID already subtracts the leading blank row, so this is a direct index
                // into data.
                position = wlA.getPresentID();
            }
        });
    }

    public void showPPW(View view) {
        // The view only supplies the window; the popup sits at the bottom-right corner with no
        // offset.
        wheelPPW.showAtLocation(view, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);//父布局view
    }
}
