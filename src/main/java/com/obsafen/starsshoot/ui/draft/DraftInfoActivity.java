/*
 * Shows one draft event, identified by the "activityIds" extra, as three paged tabs plus a rules
 * link and a sign-up button. On start it asks BaseBus.getDfartAuthen for the user's status. The
 * handler reads the reply code and status string and rewires the sign-up button to open the user's
 * own page, join the event, or send the user to authentication. Joining goes through joinnerAdd
 * with the same handler, and a code-130 reply opens the user's page.
 */
package com.obsafen.starsshoot.ui.draft;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PagerSlidingTabStrip;

public class DraftInfoActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;

    private DraftInfoNewFragment draftInfoNewFragment;

    private DraftInfoHotFragment draftInfoHotFragment;

    private DraftInfoPraiseFragment draftInfoPraiseFragment;;

    private Fragment[] fragments;;
    
    private ViewPager vp_draft_info;

    public TextView tv_draft_rule,tv_draft_sign;

    public String draftShowIds,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_info);
        // Extras are read first and views are built before the status request, because its reply
        // updates tv_draft_sign. Tab setup comes last, since it binds to the pager that initView
        // gives an adapter.
        initIntent();
        initView();
        initData();
        initPagerSliding();
    }

    public void initIntent(){
        draftShowIds = getIntent().getStringExtra("activityIds");
        title=getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(draftShowIds)) {
            // finish() does not return from onCreate, so the rest of the setup still runs with a
            // null or empty id.
            finish();
        }
    }
    public void initView() {
        actionBar(title, false).setRightImageButton(R.drawable.ic_search,new ActionBarWidget.OnRightImageButtonClickListener() {
            @Override
            public void onClick(View button) {
                UIhelper.showSearchDraftUser(context, draftShowIds);
            }
        });

        vp_draft_info = (ViewPager) findViewById(R.id.vp_draft_info);

        draftInfoNewFragment = new DraftInfoNewFragment();

        draftInfoHotFragment = new DraftInfoHotFragment();

        draftInfoPraiseFragment = new DraftInfoPraiseFragment();

        // This order sets the tab order. The titles in TabPageIndicatorAdapter.CONTENT are matched
        // by the same index.
        fragments = new Fragment[] { draftInfoNewFragment, draftInfoHotFragment, draftInfoPraiseFragment };

        FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        vp_draft_info.setAdapter(adapter);

        // A limit of 3 with three pages keeps every tab's fragment alive while switching.
        vp_draft_info.setOffscreenPageLimit(3);

        tv_draft_rule = (TextView) findViewById(R.id.tv_draft_rule);
        tv_draft_sign = (TextView) findViewById(R.id.tv_draft_sign);
        tv_draft_rule.setOnClickListener(this);
        // Until the status reply arrives, taps on tv_draft_sign reach onClick below, which has no
        // case for it and does nothing. The handler later replaces this listener.
        tv_draft_sign.setOnClickListener(this);
        
        vp_draft_info.setCurrentItem(0);

    }

    private void initPagerSliding() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(vp_draft_info);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are given in dp or sp and converted to pixels. An underline of 0 dp hides it, and
        // the indicator is 2 dp tall.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        tabStrip.setIndicatorColor(Color.parseColor("#FC972F"));
        tabStrip.setTextColor(Color.parseColor("#414141"));
        tabStrip.setSelectedTextColor(Color.parseColor("#FC972F"));
        tabStrip.setTabBackground(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    public void initData() {
        BaseBus.getInstance().getDfartAuthen(context, handler, draftShowIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_draft_rule:
                // Opens the rules page for draftShowIds in the web view.
                UIhelper.showWeb(context, URLs.getDraftRules(draftShowIds));
                break;

        }

    }

    /**
     * Returns the same prebuilt fragment instances by position rather than creating new ones.
     * getCount is the length of the array, so CONTENT must hold at least that many titles.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        protected final String[] CONTENT = new String[] { "新人", "排行", "热秀" };

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String for every code, so every message sent here must carry a
            // String or null.
            String msgStr = (String) msg.obj;
            switch (msg.what) {
                // After signing up, the button becomes the link to the user's own page, and that
                // page opens at once.
                case 130:
                    tv_draft_sign.setText("我的专页");
                    tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
                            userInfo.flowersnum=0L;
                            UIhelper.showDraftInfoHome(context,draftShowIds,userInfo);
                        }
                    });
                    ToastUtils.showLongToast("报名成功!");
                    UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
                    // flowersnum is zeroed on the cached user object before it is passed to
                    // showDraftInfoHome.
                    userInfo.flowersnum=0L;
                    UIhelper.showDraftInfoHome(context,draftShowIds,userInfo);
                    break;
                case 87:
                // Status 101 links to the user's page, and 102 offers joining through joinnerAdd.
                // Statuses 103 and 105 show a toast and send the user to authentication, while 104
                // only shows a toast. For 103 to 105 the button text is left as it was.
                if ("101".equals(msgStr)) {
                        tv_draft_sign.setText("我的专页");
                        tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
                                userInfo.flowersnum=0L;
                                UIhelper.showDraftInfoHome(context,draftShowIds,userInfo);
                            }
                        });

                } else if ("102".equals(msgStr)) {
                    tv_draft_sign.setText("我要报名");
                    tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The join reply comes back to this same handler.
                            BaseBus.getInstance().joinnerAdd(context, handler, draftShowIds);
                        }
                    });
                } else if ("103".equals(msgStr)) {
                    tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showLongToast("认证失败,请重新认证后,再来参与");
                            UIhelper.showUserAuthenticate(context);
                        }
                    });
                } else if ("104".equals(msgStr)) {
                    tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showLongToast("认证处理中");
                        }
                    });
                } else if ("105".equals(msgStr)) {
                    tv_draft_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showLongToast("未认证,请认证后再来参与");
                            UIhelper.showUserAuthenticate(context);
                        }
                    });
                }
                    break;
                default:
                // Any other code is acted on only when its text is "100", which shows a retry
                // toast and resets the label. Other replies change nothing but still reach
                // refreshUI.
                if ("100".equals(msgStr)) {
                    ToastUtils.showLongToast("验证信息失败,请重试");
                    tv_draft_sign.setText("我要报名");
                }
            }
            refreshUI();
        }
    };
}
