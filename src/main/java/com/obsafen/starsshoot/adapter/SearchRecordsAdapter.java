/*
 * Lists saved search strings in swipeable rows, each with a delete action that removes the record
 * from the database and then from the adapter. The public swipeLayout field holds the last row
 * that began to open. Opening another row closes that one first, so only one row stays open at a
 * time.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.SearchRecords;

import java.util.List;

/** 
 * 历史搜索记录Adapter
 *
 */
public class SearchRecordsAdapter extends SimpleBaseAdapter<SearchRecords>{
	
	/**
	 * Shared by all rows: the row that most recently started to open.
	 */
	public SwipeLayout swipeLayout;
	
	public SearchRecordsAdapter(Context context,List<SearchRecords> list){
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_search_records;
	}

	@Override
	public View getItemView(final int position, View convertView,
			SimpleBaseAdapter<SearchRecords>.ViewHolder holder) {
		final SearchRecords searchRecords=data.get(position);
		SwipeLayout sl_home_attention=(SwipeLayout) holder.getView(R.id.sw_search_records);
		// A tag under the layout's own id marks that the listener is attached, so a recycled view
		// does not gain another listener on each bind.
		if(sl_home_attention.getTag(R.id.sw_search_records) == null){
		sl_home_attention.setTag(R.id.sw_search_records, Boolean.TRUE);
		sl_home_attention.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onClose(SwipeLayout arg0) {
				
			}

			@Override
			public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
				
			}

			@Override
			public void onOpen(SwipeLayout arg0) {
				
			}

			@Override
			public void onStartClose(SwipeLayout arg0) {
				
			}

			// Closes the previously opened row before recording the new one.
			@Override
			public void onStartOpen(SwipeLayout arg0) {
				if(swipeLayout != null){
					swipeLayout.close();
				}
				swipeLayout = arg0;
				
			}

			@Override
			public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
				
			}
			
		});
		}
		TextView tvw_search_records_delete=(TextView) holder.getView(R.id.tvw_search_records_delete);
		// The listener is replaced on each bind, so position and searchRecords match the current
		// item; the record is deleted by id in the database before the row is removed from the
		// list.
		tvw_search_records_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DBHelper.getInstance().deleteSearchRecordsByIds(searchRecords.getId());
				swipeLayout.close();
				remove(position);
			}

		});
		TextView tvw_search_records=(TextView) holder.getView(R.id.tvw_search_records);
		tvw_search_records.setText(searchRecords.getContent());
		return convertView;
	}

}
