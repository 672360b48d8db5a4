package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.DraftShow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Draft activity cards showing cover, hot mark, explanation, title and status.
 */
public class DraftMoreAdapter extends SimpleBaseAdapter<DraftShow> {

	public DraftMoreAdapter(Context context, List<DraftShow> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_draft_selection;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final DraftShow draftShow = data.get(position);
		ImageView iv_draft_front_cover = holder.getView(R.id.iv_draft_front_cover);
		ImageView iv_draft_front_hot = holder.getView(R.id.iv_draft_front_hot);
		TextView iv_draft_front_explanation = holder.getView(R.id.iv_draft_front_explanation);
		TextView tv_draft_title = holder.getView(R.id.tv_draft_title);
		TextView tv_draft_status = holder.getView(R.id.tv_draft_status);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(draftShow.logopath), iv_draft_front_cover,
				AppContext.getImageOptions(R.drawable.ic_square_activity_default_women, R.drawable.ic_square_activity_default_women));
		// Any non-zero hot value shows the hot mark.
		if (draftShow.hot == 0) {
			iv_draft_front_hot.setVisibility(View.GONE);
		} else {
			iv_draft_front_hot.setVisibility(View.VISIBLE);
		}
		iv_draft_front_explanation.setText(draftShow.explanation);
		tv_draft_title.setText(draftShow.title);
		// 0 shows cancelled and 1 shows ended. 2 and every other value show preselection in
		// progress.
		switch (draftShow.status) {
		case 0:
			tv_draft_status.setText("活动已取消");
			break;
		case 1:
			tv_draft_status.setText("活动已结束");
			break;
		case 2:
			tv_draft_status.setText("预选进行中");
			break;
		default:
			tv_draft_status.setText("预选进行中");
			break;
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same status used for the label, together with ids and title.
				UIhelper.showDraftInfo(context, draftShow.status, draftShow.ids, draftShow.title);
			}
		});
		return convertView;
	}
}
