/*
 * Searches drafts by the text typed into et_search and shows the matches in a list. Tapping
 * btn_search calls search, which shows a progress dialog, resets paging and sends the query
 * through BaseBus. The handler fills DraftMoreAdapter on what 105 and shows the error as a toast
 * on 0. It closes the dialog whatever message arrives. A text watcher brightens the search field's
 * background while it holds text, and an empty result shows a hint with an icon.
 */
package com.obsafen.starsshoot.ui.draft;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DraftMoreAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.ClearEditText;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选秀搜索
 */
public class DraftSearchActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText et_search;
	private TextView tvw_search_null;
	private PullListView lv_search_view;

	/**
	 * Paging state: search resets it, and the refresh listener advances it.
	 */
	private int num = 1;
	private int size = 20;
	private boolean isFirstData = true;
	private DraftMoreAdapter draftMoreAdapter;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_search);
		initView();
	}

	public void initView() {
		progressDialog = UIUtils.progressDialog(context, "搜索中....", false);
		et_search = (ClearEditText) findViewById(R.id.et_search);
		tvw_search_null = (TextView) findViewById(R.id.tvw_search_null);
		lv_search_view = (PullListView) findViewById(R.id.lv_search_view);
		// Pull gestures are disabled, so only the search button fills the list.
		lv_search_view.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_search_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Marks the reply as a further page and repeats the query with the current
						// text.
						num++;
						isFirstData = false;
						BaseBus.getInstance().searchDraft(context, handler,
								"" + et_search.getText());
					}
				});
		draftMoreAdapter = new DraftMoreAdapter(context,
				new ArrayList<DraftShow>());
		lv_search_view.setAdapter(draftMoreAdapter);
		final Drawable drawable = context.getResources().getDrawable(
				R.drawable.border_radius10_white);
		et_search.setBackgroundDrawable(drawable);
		// 50 * 255 / 100 is 127 in integer math, about half opacity for an empty field. Typing
		// raises it to 255.
		drawable.setAlpha(50 * 255 / 100);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Switches between full and half opacity as the field gains or loses text.
				if (s.length() > 0) {
					drawable.setAlpha(100 * 255 / 100);
				} else {
					drawable.setAlpha(50 * 255 / 100);
				}
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);

		tvw_search_null.setVisibility(View.GONE);
	}

	public void search(String content) {
		// The dialog is dismissed in handler, whatever message arrives.
		progressDialog.show();
		isFirstData = true;
		num = 1;
		// The query is read from et_search at this moment and turned into a String by
		// concatenation.
		BaseBus.getInstance().searchDraft(context, handler,
				"" + et_search.getText());
	}

	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 105:
				@SuppressWarnings("unchecked")
				List<DraftShow> user = (List<DraftShow>) msg.obj;
				// isFirstData is true after a button search, marking the reply as a fresh result
				// set.
				draftMoreAdapter.setData(user, isFirstData);
				// Checks the adapter's total count after the update, so the hint appears only when
				// the adapter holds no rows at all.
				if (draftMoreAdapter.getCount() > 0) {
					tvw_search_null.setVisibility(View.GONE);
				} else {
					tvw_search_null
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources()
											.getDrawable(
													R.drawable.ic_search_users_null),
									null, null);
					tvw_search_null.setText("没搜到,难道你搜的是敏感字?");
					tvw_search_null.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			default:
				break;
			}
			// Runs for every message, so the dialog closes and the list's refresh state clears
			// even after an error.
			progressDialog.dismiss();
			lv_search_view.onRefreshComplete();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;
		case R.id.btn_search:

			search(et_search.getText() + "");

			break;
		default:
			break;
		}
	}

}
