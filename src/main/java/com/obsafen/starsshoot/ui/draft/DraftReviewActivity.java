/*
 * Comment list for one contest entrant, paged through BaseBus, with results delivered to handler
 * as messages. num is the page number (size rows per page). Pull-down resets to page 1 and
 * replaces the rows, pull-up moves to the next page, and a failed load-more rolls the page number
 * back. Posting a comment reloads page 1 on success.
 */
package com.obsafen.starsshoot.ui.draft;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.VideoInfoAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 参赛专页的评论：列出对该参赛者的评论，并可发表评论
 */
public class DraftReviewActivity extends BaseActivity implements View.OnClickListener {

	private PullListView lv_draft_review;
	private EditText et_comment;
	private VideoInfoAdapter reviewAdapter;
	// 赛事id
	private String draftjoinnerids;
	// 被评论的参赛者
	private UserInfo tUserInfo;
	/**
	 * num counts pages from 1; size is the number of rows per page.
	 */
	private int num = 1, size = 20;
	private boolean isFirstData = true;
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_review);
		initIntent();
		// Without the entrant there is no userids to query, so the screen closes before any view
		// is built or any request is made.
		if (tUserInfo == null) {
			finish();
			return;
		}
		initView();
		loadingWidget().setEmptyTxt("还没有评论，快来说两句吧");
		initData();
	}

	public void initIntent() {
		draftjoinnerids = getIntent().getStringExtra("draftjoinnerids");
		tUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
	}

	public void initView() {
		actionBar(tUserInfo.nickname + " 的评论", false);
		et_comment = (EditText) findViewById(R.id.et_comment);
		lv_draft_review = (PullListView) findViewById(R.id.lv_draft_review);
		reviewAdapter = new VideoInfoAdapter(context, new ArrayList<VideoComment>(), et_comment);
		lv_draft_review.setAdapter(reviewAdapter);
		lv_draft_review.setMode(PullToRefreshBase.Mode.BOTH);
		lv_draft_review.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isFirstData goes to setData with the next list result so that result is handled
				// as a first page.
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				isLoadingMore = true;
				// isLoadingMore marks this request so a failure can undo the increment.
				num++;
				initData();
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	public void initData() {
		BaseBus.getInstance().getDraftHomeCommentList(context, handler, draftjoinnerids, tUserInfo.userids, size, num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = et_comment.getText().toString().trim();
			// The text is trimmed first, so input made only of whitespace is rejected too.
			if (StringUtils.isEmpty(content)) {
				ToastUtils.showLongToast("评论内容不能为空");
			} else {
				BaseBus.getInstance().submitDraftComment(context, handler, draftjoinnerids, tUserInfo.userids, content);
			}
			break;
		}
	}

	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure case. After a failed load-more the page steps back, e.g. from 3 to 2, so the
			// next pull-up asks for page 3 again; a failed refresh leaves num alone.
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				if (isLoadingMore && num > 1) {
					num--;
				}
				isLoadingMore = false;
				refreshUI();
				break;
			case 112: // 评论列表
				isLoadingMore = false;
				reviewAdapter.setData((List<VideoComment>) msg.obj, isFirstData);
				loadingWidget.JudgeEmpty(reviewAdapter.getCount());
				break;
			case 113: // 评论成功：清空输入框，重新载入第一页
				ToastUtils.showLongToast(msg.obj + "");
				et_comment.setText("");
				isFirstData = true;
				num = 1;
				initData();
				break;
			}
			// Runs for every message, including kinds not listed, so the pull indicator stops
			// after each reply.
			lv_draft_review.onRefreshComplete();
		}
	};
}
