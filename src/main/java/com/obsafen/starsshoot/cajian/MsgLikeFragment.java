/*
 * Lists the users the current user follows, with a nickname search that reuses the same list and
 * adapter. initData (followed users, page num) and search (page snum) both call BaseBus with this
 * fragment's handler. The handler feeds the returned List<UserInfo> into SearchResultAdapter, ends
 * the refresh animation and updates the EmptyLayout. isSearch decides which request pull-down and
 * pull-up repeat. isFirstData is set true for a first page and false for a following page, and is
 * passed to the adapter's setData. A fixed top row and button open the profile of, or a chat with,
 * a contact whose ids come from string resources.
 */
package com.obsafen.starsshoot.cajian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MsgLikeFragment extends BaseFragment implements OnClickListener, OnKeyListener {
    private boolean isFirstData;

    private EmptyLayout emptly;
    private Button btn_chat;
    private LinearLayout topLiner;
    private View messageView;
    private PullListView msg_searchResultLv;
    private PullListView msg_sResultLv;
    /**
     * Page counters start at 1: snum pages search results, num pages followed users, and size is
     * the page length sent with both requests.
     */
    private int snum = 1;
    private int num = 1;
    private int size = 15;
    /**
     * Assigned only here in this class, so message 71 always takes the user-search branch.
     */
    private int searchType = 1;
    private boolean isSearch = false;

    private EditText msg_search_query;
    private ImageButton msg_search_clear_friends;
    private SearchResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageView = createView(inflater, container, R.layout.fragment_msg_like);
        return messageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        isFirstData = true;
        topLiner = (LinearLayout) messageView.findViewById(R.id.xiaocongcong_mylike);
        btn_chat = (Button) messageView.findViewById(R.id.btn_xiaocongcong);
        emptly = (EmptyLayout) messageView.findViewById(R.id.msg_like_emptylayout);
        msg_search_query = (EditText) messageView.findViewById(R.id.msg_search_query);
        msg_search_clear_friends = (ImageButton) messageView.findViewById(R.id.msg_search_clear_friends);
        msg_searchResultLv = (PullListView) messageView.findViewById(R.id.lv_msgLike);
        msg_sResultLv = (PullListView) messageView.findViewById(R.id.lv_msgLike_search);
        topLiner.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        msg_search_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    msg_search_clear_friends.setVisibility(View.VISIBLE);
                } else {
                    msg_search_clear_friends.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        msg_search_query.setInputType(InputType.TYPE_CLASS_TEXT);
        msg_search_query.setSingleLine(true);
        msg_search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard search action is consumed. Before searching it resets to page
                // 1 and marks the result as a first page, so setData receives true. An empty query
                // shows a toast and sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isFirstData = true;
                    isSearch = true;
                    snum = 1;
                    msg_searchResultLv.setVisibility(View.VISIBLE);
                    msg_sResultLv.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(msg_search_query.getText().toString())) {
                        search(msg_search_query.getText().toString());
                    } else {
                        Toast.makeText(context, "请输入要搜索的昵称！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        msg_search_clear_friends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the query leaves search mode and reloads followed users from page 1.
                // The text is cleared last, which hides this button through the TextWatcher.
                isSearch = false;
                isFirstData = true;
                num = 1;
                initData();
                msg_searchResultLv.setVisibility(View.VISIBLE);
                msg_sResultLv.setVisibility(View.GONE);
                msg_search_query.getText().clear();
            }
        });
        adapter = new SearchResultAdapter(context, new ArrayList<UserInfo>());
        msg_searchResultLv.setAdapter(adapter);

        // BOTH enables pull-down (reload page 1) and pull-up (next page). Each request the
        // listener sends goes to the same counter and mode that produced the current rows.
        msg_searchResultLv.setMode(Mode.BOTH);
        msg_searchResultLv.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isFirstData = true;
                if (isSearch) {
                    snum = 1;
                    search(msg_search_query.getText().toString());
                } else {
                    num = 1;
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up marks the result as a following page, so setData gets false, then
                // advances the counter of whichever mode is active. For example, after two
                // pull-ups in search mode, snum is 3.
                isFirstData = false;
                if (isSearch) {
                    snum++;
                    search(msg_search_query.getText().toString());
                } else {
                    num++;
                    initData();
                }
            }
        });
        msg_searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position - 1 for the header row and opens the profile by oids, whether or
                // not a search is active.
                UIhelper.showSpaceHome(context, adapter.data.get(position - 1).oids);
            }
        });
        emptly.showLoading();
        emptly.setEmptyImg(R.drawable.nostarreport);
        emptly.setEmptyTxt("没有关注的用户");
        emptly.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        // Passes 1, the page size and the current page to BaseBus. The reply arrives later through
        // handler, not as a return value.
        BaseBus.getInstance().getmylikepeople(context, handler, 1, size, num);
    }

    protected void search(String text) {
        // Passes 1, the current search page, the page size and true. The reply is delivered to
        // handler with what 71, the code the handler reads as search results.
        BaseBus.getInstance().searchAll(context, handler, text, 1, snum, size, true);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A what of 146 carries the list in obj. After the break, control falls to the
                // shared closing steps below the switch.
                case 146:
                    adapter.setData((List<UserInfo>) msg.obj, isFirstData);
                    break;

                // Both branches return early, so the closing steps after the switch run only for
                // 146 and any other what value.
                case 71:
                    switch (searchType) {
                        case 1:                    //用户搜索
                            List<UserInfo> user = (List<UserInfo>) msg.obj;
                            // Both list views get the same adapter instance, so search and
                            // followed-user results share one data set.
                            msg_sResultLv.setAdapter(adapter);
                            adapter.setData(user, isFirstData);
                            emptly.CloseEmpty();                  //操作emptylayout关闭，显示list视图
                            emptly.JudgeEmpty(adapter.getCount());
                            msg_searchResultLv.onRefreshComplete();
                            return;

                        default:
                            emptly.CloseEmpty();                  //操作emptylayout关闭，显示list视图
                            emptly.JudgeEmpty(adapter.getCount());
                            msg_searchResultLv.onRefreshComplete();
                            return;
                    }
            }
            // Hides the loading state and shows the empty image and text if the adapter has no
            // rows, then completes the pull-to-refresh animation.
            emptly.CloseEmpty();                  //操作emptylayout关闭，显示list视图
            emptly.JudgeEmpty(adapter.getCount());
            msg_searchResultLv.onRefreshComplete();
        }
    };

    public class SearchResultAdapter extends SimpleBaseAdapter<UserInfo> {

        public TextView textType;
        private Button msg_chat;
        public SwipeLayout swipelayout;

        public SearchResultAdapter(Context context, List<UserInfo> data) {
            super(context, data);
            // Keeps its own reference to the list passed in. The fragment's click handlers read
            // rows through adapter.data.
            this.data = data;
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_msglike;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            // position here is the adapter index itself, so no header offset is subtracted.
            final UserInfo userInfo = data.get(position);
            ImageView iv_user = (ImageView) holder.getView(R.id.mylike_iv_user);
            TextView tv_user_name = (TextView) holder.getView(R.id.mylike_tv_user_name);
            ButtonCustom btn_age = (ButtonCustom) holder.getView(R.id.mylike_btn_age);
            TextView tv_address = (TextView) holder.getView(R.id.mylike_tv_address);
            holder.getView(R.id.mylike_textview).setVisibility(View.GONE);
            msg_chat = (Button) holder.getView(R.id.btn_likeme);
            tv_address.setVisibility(View.GONE);
            msg_chat.setVisibility(View.VISIBLE);
            msg_chat.setText("聊天");
            ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_user, AppContext.getImageOptions(R.drawable.default_avatar, 0));
            tv_user_name.setText(userInfo.nickname);
            try {
                if (!StringUtils.isEmpty(userInfo.sex)) {
                    // A sex of "man" picks the male icon, and any other non-empty value picks the
                    // female one. A null or empty sex leaves the previous drawable.
                    Drawable drawable = userInfo.sex.equals("man") ? getResources().getDrawable(R.drawable.ic_dynamic_sex_man) : getResources().getDrawable(R.drawable.ic_dynamic_sex_woman);
                    btn_age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
            try {
                // A null sex throws here, and the catch shows "0 岁" as the age. A parse failure of
                // birthday falls to the same catch.
                if (userInfo.sex.equals("man")) {
                    btn_age.setLeftImg(btn_age, Color.parseColor("#4D9AFF"));
                } else {
                    btn_age.setLeftImg(btn_age, Color.parseColor("#E33B2E"));
                }
                // Math.abs turns a negative age, such as from a future birthday, into a positive
                // number of years.
                btn_age.setText(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(userInfo.birthday))) + "");
            } catch (Exception e) {
                btn_age.setText("0 " + "岁");
                Logger.e("" + e);
            }
            try {
                // An address without a space is shown whole, with "市" removed. With a space, the
                // second word is used: "A B市" shows "B". A null address is only logged.
                String[] arrays = userInfo.address.split(" ");
                if (!userInfo.address.contains(" ")) {
                    tv_address.setText(userInfo.address.replace("市", ""));
                } else {
                    tv_address.setText(arrays[1].replace("市", ""));
                }
            } catch (Exception e) {
                Logger.e("" + e);
            }

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In search mode the profile is opened by ids, and otherwise by oids. The
                    // value is read from the adapter data at click time, not captured from
                    // userInfo.
                    if (isSearch) {
                        UIhelper.showSpaceHome(context, adapter.data.get(position).ids);
                    } else {
                        UIhelper.showSpaceHome(context, adapter.data.get(position).oids);
                    }
                }
            });
            msg_chat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the chat contact from the row's fields. userids becomes oids, the
                    // same field MsgFragment fills from the sender ids.
                    Contacts contacts = new Contacts();
                    contacts.oids = userInfo.userids;
                    contacts.avatar = userInfo.avatar;
                    contacts.nickname = userInfo.nickname;
                    contacts.sex = userInfo.sex;
                    contacts.username = userInfo.username;
                    UIhelper.showChat(context, contacts, 0);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids are listened to here via setOnClickListener(this) in initView. The contact's
        // oids, uids, avatar and name come from string resources, while username and sex are
        // fixed.
        switch (v.getId()) {
            case R.id.xiaocongcong_mylike:
                UIhelper.showSpaceHome(context, getResources().getString(R.string.xiaocc_oids));
                break;
            case R.id.btn_xiaocongcong:
                Contacts contacts = new Contacts();
                contacts.oids = getResources().getString(R.string.xiaocc_uids);
                contacts.avatar = getResources().getString(R.string.xiaocc_avator);
                contacts.nickname = getResources().getString(R.string.app_name3);
                contacts.sex = "man";
                contacts.username = "admins";
                UIhelper.showChat(context, contacts, 0);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets every key event go on to normal handling.
        return false;
    }
}
