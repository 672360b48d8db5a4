/*
 * Shows video tags in a grid and lets the user pick one to three of them, returning the picks as a
 * JSON string under "taglist" with result code 100. onCreate shows a loading state, builds the
 * views, then asks BaseBus to load tags; the result arrives at handler as message 33, which
 * filters it and passes the list to the adapter. Selection is kept in two places, the adapter's
 * per-position flags mlist_bs and the isSelects list, and each tap updates both.
 */
package com.obsafen.starsshoot.ui.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.VideoTagListAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoTagListActivity extends BaseActivity {
	private List<VideoTag> data;
	private GridView gv_video_tag_list;
	private VideoTagListAdapter videoTagListAdapter;
	private boolean isSelect;
	private  List<VideoTag> isSelects;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 33 carries the loaded tag list; tags with empty ids, or with ids equal to
			// one fixed value, are removed before display, so three tags with one empty ids leave
			// two.
			case 33:
				List<VideoTag> list = (List<VideoTag>) msg.obj;
				 List<VideoTag> lists =new ArrayList<VideoTag>();
				 for (int i = 0; i < list.size(); i++) {
					VideoTag v = list.get(i);
					if (StringUtils.isEmpty(v.ids)) {
						lists.add(v);
					} else {
					
						if (v.ids.equals("928de967cc984fdea085a4bf9b8d4dc2")) {
							lists.add(v);
						}
					}
				}
				 list.removeAll(lists);
				 videoTagListAdapter.setData(list, false);
				break;
			}
			// refreshUI runs for every message, not only for 33.
			refreshUI();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_tag_list);
		// 让页面加载中显示
		loadingWidget();
		initView();
		initData();
	}

	/*
	 * 
	 * 初始化View
	 */
	public void initView() {
		actionBar("标签选择", true).setRightButton("下一步",
				new ActionBarWidget.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						// Next needs at least one picked tag; otherwise a toast is shown and the
						// screen stays open.
						if (isSelects.size() > 0) {
							Intent data = new Intent();
							data.putExtra("taglist", JSON.toJSONString(isSelects));
							setResult(100, data);
							finish();
						} else {
							ToastUtils.showLongToast("不能小于一个哦");
						}
					}
				});
		// 绑定组件ID
		gv_video_tag_list = (GridView) findViewById(R.id.gv_video_tag_list);
		videoTagListAdapter = new VideoTagListAdapter(context, data,false);
		isSelects=new ArrayList<VideoTag>();
		// 设置适配器
		gv_video_tag_list.setAdapter(videoTagListAdapter);
		gv_video_tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag is read before changeState, so it is the old state: false means this
				// tap selects the tag.
				isSelect=videoTagListAdapter.mlist_bs.get(position);
				if (!isSelect) {
					// Caps selection at three; a fourth tap shows a toast and returns before
					// changeState, so the tag stays unselected.
					if (isSelects.size()>=3) {
						ToastUtils.showLongToast("你已经选了三个了");
						return;
					}
					isSelects.add(videoTagListAdapter.data.get(position));
				}else{
					// Deselecting removes the matching tag from isSelects, compared with equals.
					for (int i = 0; i < isSelects.size(); i++) {
						if (isSelects.get(i).equals(videoTagListAdapter.data.get(position))) {
							isSelects.remove(i);
						}
					}
				}
				// The adapter flag is flipped only after isSelects has been updated, so both stay
				// in step.
				videoTagListAdapter.changeState(position);
			}
		});
	}

	/*
	 * 
	 * 初始化Data
	 */
	public void initData() {
		// The load is asynchronous; its result comes back through handler.
		BaseBus.getInstance().getVideoTagList(context,handler);
	}

	

}
