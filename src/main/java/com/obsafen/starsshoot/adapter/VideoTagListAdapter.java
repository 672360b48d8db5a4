/*
 * Lists video tags as toggleable chips and keeps each position's chosen state in a parallel vector
 * of booleans. setData keeps that vector aligned with data. getItemView styles a chip by its flag,
 * with a red border and text when chosen and grey otherwise. changeState flips one flag and
 * refreshes the list. With isRandomColor set, positions 0 to 2 get fixed rainbow backgrounds that
 * replace the chosen-state border, while their text colour still follows the flag.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.entity.VideoTag;

import java.util.List;
import java.util.Vector;

public class VideoTagListAdapter extends SimpleBaseAdapter<VideoTag> {
	
	/**
	 * Fixed at construction and checked on every bind.
	 */
	private boolean isRandomColor;
	/**
	 * Flag i holds the chosen state of data item i. The field is public, so code outside the
	 * adapter can read or change the flags directly.
	 */
	public Vector<Boolean> mlist_bs = new Vector<Boolean>();
	/**
	 * getItemView reads only indexes 0 to 2 of this array.
	 */
	private int mColors[] = new int[]{R.color.rainbow_red,R.color.rainbow_orange,R.color.rainbow_yellow,R.color.rainbow_green,R.color.rainbow_navy,R.color.rainbow_blue,R.color.rainbow_purple};

	public VideoTagListAdapter(Context context, List<VideoTag> data,boolean isRandomColor) {
		super(context, data);
		this.isRandomColor = isRandomColor; 
	}

	@Override
	public void setData(List<VideoTag> data, boolean isFirstData) {
		// Null or empty input returns before the base adapter sees it. Otherwise first data clears
		// the old flags, then one false flag is appended per new item. mlist_bs must stay at least
		// as long as data, or elementAt throws at bind.
		if(data == null || data.size() == 0) return;
		if (isFirstData) {
			mlist_bs.clear();
		}
		for (int i = 0; i < data.size(); i++) {
			mlist_bs.add(false);
		}
		super.setData(data, isFirstData);
	}
	
	@Override
	public int getItemResource() {
		return R.layout.list_item_video_tag;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {

		VideoTag videoTag = data.get(position);

		TextView tv_video_tag = holder.getView(R.id.tv_video_tag);
		
		tv_video_tag.setText(videoTag.typename);
		// Background and text colour both come from the same positional flag, which must exist for
		// every bound position.
		tv_video_tag.setBackgroundResource(getBackGroundColor(mlist_bs.elementAt(position)));
		tv_video_tag.setTextColor(getTextColor(mlist_bs.elementAt(position)));
		
		if(isRandomColor){
			// Position p from 0 to 2 takes mColors[p]. Position 3 or higher keeps the chosen-state
			// border set just above.
			switch (position) {
			case 0:
				tv_video_tag.setBackgroundResource(mColors[0]);
				break;
			case 1:
				tv_video_tag.setBackgroundResource(mColors[1]);
				break;
			case 2:
				tv_video_tag.setBackgroundResource(mColors[2]);
				break;
			default:
				break;
			}
			
		}
		
		return convertView;
	}

	public int getBackGroundColor(boolean isChosen) {
		return isChosen ? R.drawable.border_radius_hollow_e86c5f : R.drawable.border_radius_hollow_6c6c6c;
	}

	public int getTextColor(boolean isChosen) {
		return isChosen ? Color.parseColor("#e45848") : Color.parseColor("#cdcdcd");
	}
	
	/**
	 * Flips one flag, for example false to true, which turns the chip red on the next bind. The
	 * position must be below mlist_bs.size(). notifyDataSetChanged makes the list rebind its rows
	 * so the new colours show.
	 */
	public void changeState(int position){
		mlist_bs.setElementAt(!mlist_bs.elementAt(position), position);
		notifyDataSetChanged();
	}
}
