/*
 * Shows a paged, pull-to-refresh list of participants in one draft, whose id is read from the
 * hosting DraftInfoActivity. Each row has a video player, a like count, a star count and a dialog
 * for sending stars. Nothing loads until the fragment is first visible: setUserVisibleHint then
 * builds the views, sets up the empty state and requests page one. Every network result comes back
 * through the shared handler, keyed by message code: participant pages, the counts that fill the
 * send dialog, and the outcome of a send. Fields set when a dialog opens are read when its send
 * result returns, so each result updates the row that opened the latest dialog.
 */
package com.obsafen.starsshoot.ui.draft;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.Flowersnum;
import com.obsafen.starsshoot.entity.Joinner;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout.OnClickEmptyBtnListener;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.SPVideoView;
import com.obsafen.starsshoot.widget.SPVideoView.onPlayerCreated;

import java.util.ArrayList;
import java.util.List;

public class DraftInfoPraiseFragment extends BaseFragment {

	private View rootView;
	private PullListView lv_draft_info_list;
	private MyAdapter myAdapter;

	/**
	 * num is the 1-based page index and size is the page length; a pull-up adds one to num and a
	 * pull-down resets it to 1.
	 */
	private int num = 1, size = 10;
	private String draftids;

	/**
	 * tv_flower_num_item is the star count view of the row whose send button was tapped last. The
	 * dialog fields are set in case 88 and read in case 89, where the shown counts are raised
	 * after a successful send.
	 */
	private TextView tv_flower_num_item,tv_roger_that_num_dialog,tv_me_roger_that_num_dialog,tv_my_roger_that_dialog;
	/**
	 * The current user's own star balance from the last dialog load; a send is checked against it,
	 * and it drops after each successful send.
	 */
	private int flowersNum=0;

	/**
	 * Passed to setData with each page result; a pull-down sets it true and a pull-up sets it
	 * false.
	 */
	private boolean isFirstData = true;
	/** True while a pull-up page load is waiting for its result. */
	private boolean loadingMore = false;
	/**
	 * Built with no Looper argument, so it is bound to the looper of the thread that creates the
	 * fragment; the view updates in each case run there.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取数据错误
				ToastUtils.showLongToast("" + msg.obj);
				// A failed pull-up rolls the page index back, so the next pull-up asks for the
				// same page again; for example, num goes from 2 to 3, the load fails, and num
				// returns to 2.
				if (loadingMore && num > 1) num--;
				loadingMore = false;
				loadingWidget.CloseEmpty();
				break;
			case 85:
				loadingMore = false;
				myAdapter.setData((List<Joinner>) msg.obj, isFirstData);
				// The new row count is passed so the loading widget can show its empty layout when
				// the list has no rows.
				loadingWidget.JudgeEmpty(myAdapter.getCount());
				break;
			case 88: // 用户送Flowers的接口
				final Dialog dialog = (Dialog) msg.obj;
				// A result for a dialog the user has already closed is ignored, because its views
				// belong to a dismissed window.
				if (dialog.isShowing()) {
				final Flowersnum flowersnum = (Flowersnum) msg.getData().getSerializable("flowersnum");
				final String oids = msg.getData().getString("oids");
				View view = dialog.getWindow().getDecorView();
				RelativeLayout rl_prog = (RelativeLayout) view.findViewById(R.id.rl_prog);
				TextView tv_roger_that_num = (TextView) view.findViewById(R.id.tv_roger_that_num);
				TextView tv_my_roger_that = (TextView) view.findViewById(R.id.tv_my_roger_that);
				TextView tv_me_roger_that_num = (TextView) view.findViewById(R.id.tv_me_roger_that_num);

				tv_roger_that_num.setText("" + flowersnum.hisflowersnum);
				tv_me_roger_that_num.setText("" + flowersnum.isendflowersnum);

				tv_my_roger_that.setText("我有" + flowersnum.ownflowersnum + "星");
				//用于修改赠送后变动的我的星星数量
				tv_flower_num_item.setText(flowersnum.hisflowersnum+"");
				flowersNum=(int) flowersnum.ownflowersnum;
				// These views are kept so that case 89 can add the sent amount to them without
				// reloading the dialog.
				tv_roger_that_num_dialog=tv_roger_that_num;
				tv_me_roger_that_num_dialog=tv_me_roger_that_num;
				tv_my_roger_that_dialog=tv_my_roger_that;

				final EditText et_roger_that_num = (EditText) view.findViewById(R.id.et_roger_that_num);
				TextView tv_roger_that_less = (TextView) view.findViewById(R.id.tv_roger_that_less);
				TextView tv_roger_that_add = (TextView) view.findViewById(R.id.tv_roger_that_add);

				TextView tv_buy_flowares = (TextView) view.findViewById(R.id.tv_buy_flowares);
				TextView tv_send_to = (TextView) view.findViewById(R.id.tv_send_to);

				tv_buy_flowares.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 购买Flowares
						dialog.dismiss();
						UIhelper.showGiftFlowers(context);
					}
				});
				tv_send_to.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 赠送
						if (StringUtils.isEmpty(et_roger_that_num.getText() + "")) {
							ToastUtils.showLongToast("您的献星数量不能小于0");
							return;
						}
						int num = Integer.parseInt(et_roger_that_num.getText() + "");
						int ownflow = flowersNum;

						// With a balance of 5, entering 7 shows the "not enough stars" toast, and
						// entering 5 sends the request; the outcome comes back as case 89, with
						// the sent amount in arg1.
						if (num<=0) {
							ToastUtils.showLongToast("您的献星数量不能小于0");
						}else if (num>ownflow) {
							ToastUtils.showLongToast("您的献星数量不够本次赠送,快去购买吧");
						}else if (num<=ownflow) {
							BaseBus.getInstance().sendDfartByUser(context, handler, draftids, oids, num);
						}
					}
				});
				tv_roger_that_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty field counts as 0, so the first tap gives 1; the cursor is then
						// moved to the end of the new text.
						int num = (StringUtils.isEmpty(et_roger_that_num.getText() + "") ? 0 : Integer.parseInt(et_roger_that_num.getText() + "")) + 1;
						et_roger_that_num.setText(num + "");
						et_roger_that_num.setSelection(et_roger_that_num.getText().toString().length());
					}
				});
				tv_roger_that_less.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int num = (StringUtils.isEmpty(et_roger_that_num.getText() + "") ? 0 : Integer.parseInt(et_roger_that_num.getText() + "")) - 1;
						// Clamped at zero, so pressing minus on 0 (or on an empty field) leaves 0.
						num = num <= 0 ? 0 : num;
						et_roger_that_num.setText(num + "");
						et_roger_that_num.setSelection(et_roger_that_num.getText().toString().length());
					}

				});

				// Hides the progress overlay that was shown when the dialog opened in the row
				// click handler.
				rl_prog.setVisibility(View.GONE);
				}
				break;
			case 89://赠送献星结果
				String type=(String) msg.obj;
				int number=msg.arg1;
				// Result codes: "101" means success, "102" means sending to oneself, and "103"
				// means not enough stars; any other code shows nothing.
				if ("101".equals(type)) {
					ToastUtils.showLongToast("送星成功");
					// On success the shown counts are raised by the sent amount rather than
					// fetched again. For example, a row showing 12 with 3 sent shows 15, and an
					// own balance of 20 becomes 17.
					int myFlowersNum=Integer.parseInt(tv_flower_num_item.getText()+"");
					int myFlowersNumDialog=Integer.parseInt(tv_roger_that_num_dialog.getText()+"");
					int myFlowersNumDialogMe=Integer.parseInt(tv_me_roger_that_num_dialog.getText()+"");
					flowersNum=flowersNum-number;
					tv_flower_num_item.setText((myFlowersNum+number)+"");
					tv_roger_that_num_dialog.setText((myFlowersNumDialog+number)+"");
					tv_me_roger_that_num_dialog.setText((myFlowersNumDialogMe+number)+"");
					tv_my_roger_that_dialog.setText("我有"+flowersNum+"星");
				}else if ("102".equals(type)) {
					ToastUtils.showLongToast("不能送星给自己哦");
				}else if ("103".equals(type)) {
					ToastUtils.showLongToast("星星数量不足");
				}
				break;

			}
			// Runs after every message, including codes that match no case, so any pull refresh in
			// progress is always ended.
			lv_draft_info_list.onRefreshComplete();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused when the pager asks this fragment to create
		// its view again.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_draft_info_praise);
		}

		// 缓存的root View需要判断parent是否为null，
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void initView() {
		// The cast requires the host to be DraftInfoActivity.
		draftids = ((DraftInfoActivity) getActivity()).draftShowIds;
		lv_draft_info_list = (PullListView) rootView.findViewById(R.id.lv_draft_info_list);
		myAdapter = new MyAdapter(context, new ArrayList<Joinner>());
		lv_draft_info_list.setAdapter(myAdapter);

		// BOTH turns on pull-down to refresh and pull-up to load the next page.
		lv_draft_info_list.setMode(Mode.BOTH);
		lv_draft_info_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = true;
				loadingMore = false;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				loadingMore = true;
				num++;
				initData();
			}
		});

		// 滑动暂停视频
		lv_draft_info_list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The current video stops when scrolling settles or when a fling starts, but not
				// during a touch drag.
				if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
					stopViewPlay();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Requests page num with size rows; the handler receives the result as code 85, or as code 0
	 * on error.
	 */
	public void initData() {
		// 获取节目排名
		BaseBus.getInstance().GetJoinnerList(context, handler, draftids, 3, num, size);
	}

	@Override
	public void onPause() {
		stopViewPlay();
		super.onPause();
	}

	/**
	 * The null checks cover calls made before initView has built the adapter, and before any video
	 * has been started.
	 */
	public void stopViewPlay() {
		if (myAdapter != null && myAdapter.isSpVideoView != null) {
			myAdapter.isSpVideoView.stops();
		}
	}

	@Override
	public void onDestroyView() {
		stopViewPlay();
		super.onDestroyView();
	}

	/**
	 * Makes the views, empty state and first load be set up once, so returning to this page does
	 * not rebuild or reload them.
	 */
	private boolean mHasLoadedOnce = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the fragment's view is attached, so an early hint is skipped
		// and setup waits for a later hint.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			loadingWidget();
			// The empty-state button hands off to the activity's sign-up button by clicking it.
			loadingWidget.setEmptyBtn("我要报名", new OnClickEmptyBtnListener() {

				@Override
				public void onClick(View v) {
					((DraftInfoActivity) getActivity()).tv_draft_sign.performClick();
				}
			}).setEmptyTxt1("立即报名做第一个参与的人").getbtnEmpty().setPadding(ImageUtils.dip2px(context, 55), ImageUtils.dip2px(context, 8), ImageUtils.dip2px(context, 55),
					ImageUtils.dip2px(context, 8));
			initData();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	public class MyAdapter extends SimpleBaseAdapter<Joinner> {
		public MyAdapter(Context context, List<Joinner> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_draft_info_praise;
		}

		/**
		 * The last video started through its play button; it is stopped before another video
		 * starts and by stopViewPlay.
		 */
		public SPVideoView isSpVideoView;

		@Override
		public View getItemView(int position, View convertView, SimpleBaseAdapter<Joinner>.ViewHolder holder) {
			final Joinner joinner = data.get(position);

			// The dashed divider is drawn on a software layer, so its dash effect is rendered
			// rather than relying on hardware acceleration.
			holder.getView(R.id.line_dashed).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
			ImageView iv_user_info = (ImageView) holder.getView(R.id.iv_user_info);
			TextView tv_praise = (TextView) holder.getView(R.id.tv_praise);
			final TextView tv_flower_num = (TextView) holder.getView(R.id.tv_flower_num);
			TextView tv_send_flowers = (TextView) holder.getView(R.id.tv_send_flowers);

			final SPVideoView spVideoView = ((SPVideoView) holder.getView(R.id.media_detail_videoview));
			spVideoView.setVideoUrl(joinner.ids, joinner.thumbpath, joinner.videopath);
			// Once the player exists, it is stopped and reset to this row's video, and its play
			// button is rewired so that starting it first stops whichever video was playing.
			spVideoView.setOnPlayerCreated(new onPlayerCreated() {

				@Override
				public void excute(MediaPlayer mPlayer) {
					spVideoView.stops();
					spVideoView.setVideoUrl(joinner.ids, joinner.thumbpath, joinner.videopath);
					spVideoView.sp_play_iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isSpVideoView != null) {
								isSpVideoView.stop();
							}
							spVideoView.startPlay();
							isSpVideoView = spVideoView;
						}
					});
				}
			});

			tv_send_flowers.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
					View view = getActivity().getLayoutInflater().inflate(R.layout.view_send_flowares_dialog, null);
					dialog.setContentView(view);
					// This row's count view is recorded before the dialog loads, so cases 88 and
					// 89 update this row.
					tv_flower_num_item=tv_flower_num;//将当前点击的view传出去进行对语句的修改
					dialog.show();

					((RelativeLayout) view.findViewById(R.id.rl_prog)).setVisibility(View.VISIBLE);
					ImageView iv_send_flowares_close = (ImageView) view.findViewById(R.id.iv_send_flowares_close);

					iv_send_flowares_close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// The dialog is passed along and comes back as msg.obj in case 88, where its
					// views are filled.
					BaseBus.getInstance().getDfartSendNumber(context, handler, draftids, joinner.userids, dialog);
				}

			});

			tv_user_name.setText("" + joinner.nickname);
			tv_praise.setText("" + joinner.likenum);
			tv_flower_num.setText("" + joinner.flowersnum);

			iv_user_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UserInfo userInfo = new UserInfo();
					userInfo.avatar = joinner.avatar;
					userInfo.userids = joinner.userids;
					userInfo.nickname = joinner.nickname;
					userInfo.sex = joinner.sex;
					userInfo.birthday = joinner.birthday;
					userInfo.address = joinner.address;
					userInfo.flowersnum = joinner.flowersnum;

					UIhelper.showDraftInfoHome(context, joinner.draftids, userInfo);
				}
			});
			// Returns the convertView supplied by SimpleBaseAdapter, whose holder views were
			// filled above.
			return convertView;
		}

	}
}
