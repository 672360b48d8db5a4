package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.SystemUser;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.BGASwipeItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts grouped by namehead letter, plus fixed special rows recognised by their oids.
 */
public class ContactListAdapter extends SimpleBaseAdapter<Contacts> implements SectionIndexer {
	private Context context;
	private Handler handler;
	/**
	 * Both section maps are filled only by getSections, so the section lookups need it to have run
	 * first.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private Boolean isShowFriend;
	public TextView newFriendBage = null;
	public TextView startShootHelp = null; //小拍助手
	public TextView addFriendBage = null;
	public BGASwipeItemLayout swipeLayout;

	public ContactListAdapter(Context context, Handler handler, List<Contacts> data) {
		super(context, data);
		this.context = context;
		this.handler = handler;

	}

	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Section 0 is the search header at position 0, and each change of namehead starts a new
		// section. Example: heads A, A, B, B at positions 1 to 4 give sections [header, A, B] and
		// positionOfSection {0:0, 1:1, 2:3}.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).getNamehead();
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_contact;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final Contacts user = getItem(position);
		final BGASwipeItemLayout sw_contact = (BGASwipeItemLayout) holder.getView(R.id.sw_contact);
		sw_contact.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
			@Override
			public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
				if (swipeLayout != null) {
					swipeLayout.closeWithAnim();
				}
				swipeLayout = swipeItemLayout;
			}

			@Override
			public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {

			}
		});
		sw_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fixed oids pick the special rows. Any other value opens a chat with this
				// contact.
				if (user.getOids().equals("000000000000000000000000000000000")) {
					UIhelper.showFriendRequest(context);
				} else if (user.getOids().equals("98dd2ed89a734480a8b47065c5482f2b")) {
					UIhelper.showChat(context, SystemUser.getXinPaiZhuShou(), 0);
				} else if (user.getOids().equals("029bb9287a464973a80ffc0988a95028")) {
					// this entry opens nothing
				} else if (user.getOids().equals("111111111111111111111111111111111")) {// 添加好友
					UIhelper.showFriendAdd(context);
				} else {
					UIhelper.showChat(context, user, 0);
				}
			}

		});
		ImageView avatar = holder.getView(R.id.avatar);
		ImageView iv_sex = holder.getView(R.id.iv_sex);
		TextView unread_news = holder.getView(R.id.unread_news);
		TextView nameTextview = holder.getView(R.id.name);
		TextView tvHeader = holder.getView(R.id.header);
		TextView signature = holder.getView(R.id.signature);
		String username = user.getNickname();
		String header = user.getNamehead();
		String ids = user.getOids();
		// The header shows only on the first row of a namehead group. A null head hides it after
		// position 0, and an empty head hides it anywhere.
		if (position != 0 && (header == null || header.equals(getItem(position - 1).getNamehead()))) {
			tvHeader.setVisibility(View.GONE);
		} else if ("".equals(header)) {
			tvHeader.setVisibility(View.GONE);
		} else {
			tvHeader.setVisibility(View.VISIBLE);
			tvHeader.setText(header);
		}
		// 添加好友
		if ("111111111111111111111111111111111".equals(ids)) {
			nameTextview.setText(username);
			avatar.setImageResource(R.drawable.add_friend);
			unread_news.setVisibility(View.VISIBLE);
			// Kept so callers can toggle the badge later. It refers to the view of whichever row
			// last bound this entry.
			addFriendBage = unread_news;
			addFriendBage.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			signature.setVisibility(View.GONE);
			sw_contact.setEnabled(false);
		} else if ("000000000000000000000000000000000".equals(ids)) {
			nameTextview.setText(username);
			avatar.setImageResource(R.drawable.new_friend);
			newFriendBage = unread_news;
			// The new-friend badge follows the stored boolean under key "1000".
			isShowFriend = SharePreferenceHelp.getInstance(context).getBooleanValue("1000");
			newFriendBage.setVisibility(isShowFriend ? View.VISIBLE : View.GONE);
			iv_sex.setVisibility(View.GONE);
			signature.setVisibility(View.GONE);
			sw_contact.setEnabled(false);
		}
		// 小拍助手
		else if ("98dd2ed89a734480a8b47065c5482f2b".equals(ids)) {
			nameTextview.setText(username);
			avatar.setImageResource(R.drawable.starts_shoot_help);
			unread_news.setVisibility(View.VISIBLE);
			signature.setVisibility(View.GONE);
			startShootHelp = unread_news; // 如果有新消息，则显示未读的标志
			startShootHelp.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			sw_contact.setEnabled(false);
		} else {
			// Re-enabled because a recycled view may come from a special row that was disabled.
			sw_contact.setEnabled(true);
			nameTextview.setText(username);
			unread_news.setVisibility(View.GONE);
			iv_sex.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(user.sex)) {
				iv_sex.setVisibility(View.VISIBLE);
				// "man" gives the male icon, and any other non-empty value the female one.
				iv_sex.setImageResource(user.sex.equals("man") ? R.drawable.ic_sex_male2 : R.drawable.ic_sex_female2);
			} else {
				iv_sex.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(user.signname)) {
				signature.setVisibility(View.VISIBLE);
				signature.setText(user.signname + "");
			} else {
				signature.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(user.getAvatar()), avatar, AppContext.getImageOptions(R.drawable.default_avatar, 0));
		}
		holder.getView(R.id.tvw_delete_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogIOS(context).builder().setTitle("删除后将解除双方好友关系").setMsg("是否确定删除?")
						.setPositiveButton("是", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deletion goes through replyRequest with 0 and the row position.
								// The result goes to the handler given in the constructor.
								BaseBus.getInstance().replyRequest(context, handler, user.getOids(), Constant.FRIEND_DELETE, position);
							}
						}).setNegativeButton("否", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setLayout().show();
				// Closes the swipe as soon as the dialog opens, before the user answers.
				sw_contact.close();
			}
		});
		return convertView;
	}
}
