/*
 * Hosts a three-page contacts screen: a ViewPager of news, contacts-list and discovery fragments,
 * with three text tabs above it whose selected state follows the current page. The view is
 * inflated once and reused, but wiring it up waits for setUserVisibleHint, which runs initView the
 * first time the fragment is visible and shown to the user. Tab clicks, page swipes and a posted
 * "select_contact_tab" event all go through selectTab, which updates the tab highlight and moves
 * the pager. The search icon and the title search view both open the same search screen.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseFragment;

public class ContactsFragment extends BaseFragment implements View.OnClickListener {
	private ActionBarWidget actionbar;
	private ViewPager vp_contacts;

	private TextView tvw_contacts_news, tvw_contacts_friend, tvw_contacts_news_found;

	// TAB
	private Fragment fragments[];
	private NewsListFragment newsFragment;
	private ContactsListFragment contactsListFragment;
	private DiscoveryFragment discoveryFragment;

	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place while the base class's
		// onCreate runs.
		this.setUserEvent(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so coming back to this fragment reuses it instead of
		// inflating again; no views are wired up here.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_contacts);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// The cached view may still be attached to an earlier container, and a view can have only
		// one parent, so it is detached first or adding it again would throw.
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Called once, from setUserVisibleHint; until then every view field is null, which is why the
	 * event handler checks mHasLoadedOnce.
	 */
	public void initView() {
		View titleHeight = rootView.findViewById(R.id.title_height);
		titleHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The spacer takes the height from MainActivity only on API 19 and up, so the host
				// activity must be MainActivity.
				// Only when the height differs: setting the params lays out again, which would call
				// this listener again without end. (The set height, not getHeight(): a hidden tab
				// measures 0.)
				if (Build.VERSION.SDK_INT >= 19 && titleHeight.getLayoutParams().height != ((MainActivity) getActivity()).statusBarHeight) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, ((MainActivity) getActivity()).statusBarHeight);
					titleHeight.setLayoutParams(lp);
				}
			}

		});
		actionbar = (ActionBarWidget) rootView.findViewById(R.id.actionbar);
		actionbar.setTitle(R.string.contacts);
		actionbar.setRightImageButton(R.drawable.ic_search, new ActionBarWidget.OnRightImageButtonClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showSearch(context, 1);
			}
		});

		rootView.findViewById(R.id.iv_title_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIhelper.showSearch(context, 1);
			}
		});

		actionbar.setLeftButtonTextColor(getResources().getColor(R.color.tvw_main_left_category));

		vp_contacts = (ViewPager) rootView.findViewById(R.id.vp_contacts);

		// tab fragment
		newsFragment = new NewsListFragment();
		contactsListFragment = new ContactsListFragment();
		discoveryFragment = new DiscoveryFragment();

		// The array order fixes each page index: 0 news, 1 contacts list, 2 discovery, matching
		// the cases in selectTab and onClick.
		fragments = new Fragment[] { newsFragment, contactsListFragment, discoveryFragment };

		FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());

		vp_contacts.setAdapter(adapter);
		// With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
		// and rebuilds a page fragment.
		vp_contacts.setOffscreenPageLimit(3);
		vp_contacts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// title
		tvw_contacts_news = (TextView) rootView.findViewById(R.id.tvw_contacts_news);
		tvw_contacts_friend = (TextView) rootView.findViewById(R.id.tvw_contacts_friend);
		tvw_contacts_news_found = (TextView) rootView.findViewById(R.id.tvw_contacts_news_found);

		tvw_contacts_news.setOnClickListener(this);
		tvw_contacts_friend.setOnClickListener(this);
		tvw_contacts_news_found.setOnClickListener(this);

		vp_contacts.setCurrentItem(0);
		selectTab(0);

	}

	public void onEventMainThread(PostedEvent postedEvent) {
		// Ignored until initView has run, because selectTab touches views that are null before
		// then; a missing "contacttab" value would throw when unboxed to int.
		if (postedEvent.getEvent("select_contact_tab") && mHasLoadedOnce) {
			selectTab((Integer) postedEvent.get("contacttab"));
		}
	}

	public void selectTab(int position) {

		// Exactly one tab is highlighted for positions 0 to 2; any other position leaves the
		// highlight as it was but still reaches setCurrentItem.
		switch (position) {
		case 0:
			tvw_contacts_news.setSelected(true);
			tvw_contacts_friend.setSelected(false);
			tvw_contacts_news_found.setSelected(false);
			break;
		case 1:
			tvw_contacts_news.setSelected(false);
			tvw_contacts_friend.setSelected(true);
			tvw_contacts_news_found.setSelected(false);
			break;
		case 2:
			tvw_contacts_news.setSelected(false);
			tvw_contacts_friend.setSelected(false);
			tvw_contacts_news_found.setSelected(true);
			break;
		default:
			break;
		}
		// When the page really changes, the pager calls onPageSelected, which calls selectTab
		// again with the same position; that second call targets the current page, so the chain
		// stops there.
		vp_contacts.setCurrentItem(position);
	}

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvw_contacts_news:
			selectTab(0);
			break;
		case R.id.tvw_contacts_friend:
			selectTab(1);
			break;
		case R.id.tvw_contacts_news_found:
			selectTab(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Set after the single initView call; guards both the deferred setup and the event handler.
	 */
	private boolean mHasLoadedOnce = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible is false until the fragment is added and its view attached, so a hint that
		// arrives earlier sets nothing up; only a later hint with isVisibleToUser true runs
		// initView.
		if (this.isVisible()) {
			// we check that the fragment is becoming visible
			if (isVisibleToUser && !mHasLoadedOnce) {
				initView();

				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
