/*
 * Shows a paged ranking of users for the host's typeId in a pull-to-refresh list whose header
 * holds three top slots. The views are built and the first page is requested only the first time
 * the fragment becomes visible. Pull-down reloads page 1 and pull-up asks for the next page.
 * Replies arrive in the handler: on page 1 the first three entries move into the header and the
 * rest go to the adapter, while a failure rolls the page counter back.
 */
package com.obsafen.starsshoot.ui.draft;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DraftListAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DraftDayListFragment extends BaseFragment {

    private View rootView;

    private View headView;

    private PullListView lv_draft_list;

    private DraftListAdapter draftListAdapter;

    private ImageView[] iv_user;

    private TextView[] tv_user_name;

    private TextView[] tv_user_praise;

    /**
     * Page number sent with the next request; it starts at 1.
     */
    private int num = 1;

    /**
     * Number of entries requested per page.
     */
    private int size = 10;

    /**
     * True while the pending request is for page 1. It decides whether the handler refills the
     * header, and it is passed to the adapter.
     */
    private boolean isFirstData = true;

    private String typeId;

    /**
     * Users shown in the header slots. It never holds more than three, since the handler clears it
     * before adding at most three.
     */
    private List<UserInfo> data = new ArrayList<UserInfo>();

    public Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 86:
                    List<UserInfo> userInfos = (List<UserInfo>) msg.obj;
                    // on the first page the top three entries go to the header
                    if (isFirstData && userInfos.size() > 0) {
                        data.clear();
                        // Example: a first page of 10 puts entries 0–2 in data and leaves 7 for
                        // the list. A page of 2 fills two slots and leaves the list input empty.
                        // Later pages skip this block.
                        if (userInfos.size() <= 1) {
                            data.add(userInfos.get(0));
                            userInfos.remove(0);
                        } else if (userInfos.size() <= 2) {
                            data.add(userInfos.get(0));
                            data.add(userInfos.get(1));
                            userInfos.remove(0);
                            userInfos.remove(0);
                        } else if (userInfos.size() >= 3) {
                            data.add(userInfos.get(0));
                            data.add(userInfos.get(1));
                            data.add(userInfos.get(2));
                            userInfos.remove(0);
                            userInfos.remove(0);
                            userInfos.remove(0);
                        }
                    }
                    // Runs for every page, not just the first. On later pages data is unchanged,
                    // so the header is redrawn with the same users.
                    setHeadViewData();
                    // isFirstData tells the adapter whether this reply is page 1.
                    draftListAdapter.setData(userInfos, isFirstData);
                        break;
                    case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    // A failed next-page load undoes the num++ from pull-up, so the next pull-up
                    // asks for the same page again; for example, a failed page 3 puts num back to
                    // 2.
                    if (!isFirstData && num > 1) {
                        num--;
                    }
                        break;
                    default:
                        break;
            }
            // Runs for every message code, so the pull indicator always stops.
            lv_draft_list.onRefreshComplete();
            refreshUI();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; later calls reuse it.
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_draft_list);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calls the visibility hook with true so the one-time load can also start here. It only
        // loads if isVisible() is already true at this point.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    public void initData() {
        // Requests page num with size entries for typeId. The reply arrives in the handler as code
        // 86 or 0.
        BaseBus.getInstance().GetDraftRank(context, handler, typeId, 1, num, size);
    }

    /**
     * 初始化View
     */
    public void initView() {
        // Requires the host to be a DraftListActivity; otherwise the cast fails.
        typeId = ((DraftListActivity) getActivity()).typeId;
        headView = context.getLayoutInflater().inflate(R.layout.list_item_draft_headview, null);

        lv_draft_list = (PullListView) rootView.findViewById(R.id.lv_draft_list);
        lv_draft_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_draft_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = false;
                num++;
                initData();
            }
        });
        draftListAdapter = new DraftListAdapter(context, new ArrayList<UserInfo>());
        // The header is added before setAdapter, which older ListView versions require.
        lv_draft_list.getRefreshableView().addHeaderView(headView);
        lv_draft_list.setAdapter(draftListAdapter);
        ImageView iv_user_1 = (ImageView) headView.findViewById(R.id.iv_user_1);
        ImageView iv_user_2 = (ImageView) headView.findViewById(R.id.iv_user_2);
        ImageView iv_user_3 = (ImageView) headView.findViewById(R.id.iv_user_3);
        // Three slots, matching the at most three header users. setHeadViewData indexes these
        // arrays by each user's position in data.
        iv_user = new ImageView[] { iv_user_1, iv_user_2, iv_user_3 };
        TextView tv_user_name1 = (TextView) headView.findViewById(R.id.tv_user_name1);
        TextView tv_user_praise1 = (TextView) headView.findViewById(R.id.tv_user_praise1);
        TextView tv_user_name2 = (TextView) headView.findViewById(R.id.tv_user_name2);
        TextView tv_user_praise2 = (TextView) headView.findViewById(R.id.tv_user_praise2);
        TextView tv_user_name3 = (TextView) headView.findViewById(R.id.tv_user_name3);
        TextView tv_user_praise3 = (TextView) headView.findViewById(R.id.tv_user_praise3);
        tv_user_name = new TextView[] { tv_user_name1, tv_user_name2, tv_user_name3 };
        tv_user_praise = new TextView[] { tv_user_praise1, tv_user_praise2, tv_user_praise3 };
    }

    public void setHeadViewData() {
        for (int i = 0; i < data.size(); i++) {
            final UserInfo userInfo = data.get(i);
            ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.getAvatar()), iv_user[i],
                    AppContext.getImageOptions(R.drawable.ic_draft_day_user_img, 0));
            tv_user_name[i].setText(userInfo.nickname);
            tv_user_praise[i].setText(userInfo.likenum + "");
            // Copies oids into userids on the header user before it is handed to showFriendsHome.
            userInfo.userids=userInfo.oids;
            iv_user[i].setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    UIhelper.showFriendsHome(context, userInfo); 
                }
            });
        }
        // Clears the slots that have no user; for example, with two header users, slot index 2 is
        // reset. Cancelling the display task keeps a late image load from replacing the
        // placeholder.
        for (int i = data.size(); i < iv_user.length; i++) {
            ImageLoader.getInstance().cancelDisplayTask(iv_user[i]);
            iv_user[i].setImageResource(R.drawable.ic_draft_day_user_img);
            iv_user[i].setOnClickListener(null);
            tv_user_name[i].setText("");
            tv_user_praise[i].setText("");
        }
    }

    /**
     * Makes the first visible call run initView, the loading widget and initData exactly once.
     * Later calls do nothing, so the views exist only after that first load.
     */
    private boolean mHasLoadedOnce = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
      // Nothing is loaded until isVisible() is true, even when the hint says visible.
      if (this.isVisible()) {
        // we check that the fragment is becoming visible
        if (isVisibleToUser && !mHasLoadedOnce) {
            initView();
            loadingWidget();
            initData();
            mHasLoadedOnce = true;
        }
      }
      super.setUserVisibleHint(isVisibleToUser);
    }
}
