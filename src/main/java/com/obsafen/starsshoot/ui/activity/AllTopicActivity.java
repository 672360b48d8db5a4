/*
 * Lists topics page by page in a pull-to-refresh list and either returns the tapped topic to the
 * caller or opens the topic screen. num is the page number sent to BaseBus with a page size of 10
 * and tag 1; pulling down resets it to 1, and pulling up adds 1. Each reply arrives in mhandler,
 * which hands the list to the adapter and then ends the loading and refresh indicators.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class AllTopicActivity extends BaseActivity {
	private myAdapter myAdapter_2;
	private int num = 1;
	private int size = 10;
	private int tag = 1;
	/**
	 * Passed as setData's second argument: true for the first load and after a pull-down, false
	 * after a pull-up.
	 */
	private boolean isFirstDate = true;
	private PullListView lv_all_topic;
	private int talkTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alltopic);
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		// A missing "talkTag" extra reads as 0, which puts the screen in picking mode.
		talkTag = this.getIntent().getIntExtra("talkTag", 0);
	}

	private void initData() {
		BaseBus.getInstance().getAllTopic(context, mhandler, num, size, tag);
	}

	private void initView() {
		loadingWidget();
		actionBar("全部话题", false)
				.setLeftButton("返回", new ActionBarWidget.OnLeftButtonClickListener() {

					@Override
					public void onClick(View button) {
						finish();
					}
				}).setLeftButtonTextColor(
				getResources().getColor(R.color.title_text_color_new));
		lv_all_topic = (PullListView) findViewById(R.id.lv_all_topic);
		myAdapter_2 = new myAdapter(context, new ArrayList<ActivityInfo>());
		lv_all_topic.setAdapter(myAdapter_2);
		lv_all_topic.setMode(PullToRefreshBase.Mode.BOTH);
		lv_all_topic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				num = 1;
				isFirstDate = true;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				num++;
				isFirstDate = false;
				initData();
			}
		});
	}

	class myAdapter extends SimpleBaseAdapter<ActivityInfo> {
		private int vW;
		private int vH;

		public myAdapter(Context context, List<ActivityInfo> data) {
			super(context, data);
			this.data = data;
			vW = ImageUtils.dip2px(context, 2);
			vH = ImageUtils.dip2px(context, 120);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_alltopic;
		}

		@Override
		public View getItemView(final int position, View convertView,
								ViewHolder holder) {
			final ActivityInfo userInfo = data.get(position);
			TextView tvName = (TextView) holder.getView(R.id.tv_topicName);
			TextView tvNum = (TextView) holder.getView(R.id.tv_topicNum);
			tvName.setText(userInfo.title);
			tvNum.setText(userInfo.counts + "");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// talkTag 为 0 时作为选择话题返回结果
					if (talkTag == 0) {
						// In picking mode the tapped ActivityInfo goes back under "talkabout" with
						// result code 113 and the screen closes; any other talkTag opens the topic
						// instead.
						AllTopicActivity.this.setResult(113, new Intent().putExtra("talkabout", userInfo));
						AllTopicActivity.this.finish();
					} else {
						UIhelper.showToptic(context, userInfo);
					}
				}
			});
			return convertView;
		}
	}

	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 262:
					// Code 262 carries the page list, handed to the adapter together with the
					// isFirstDate flag.
					myAdapter_2.setData((ArrayList<ActivityInfo>) msg.obj, isFirstDate);
					break;
				default:
					break;
			}
			// Runs for every message, not only 262, so any other reply still ends the refresh
			// animation and updates the empty view from the adapter's current count.
			loadingWidget.CloseEmpty();
			loadingWidget.JudgeEmpty(myAdapter_2.getCount());
			lv_all_topic.onRefreshComplete();
		};
	};
}
