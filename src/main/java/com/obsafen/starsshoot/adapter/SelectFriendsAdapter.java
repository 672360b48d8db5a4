/*
 * Shows contacts with section headers and checkboxes for picking friends to forward to. map holds
 * each contact's checked state, and list holds the checked contacts in the order they were picked.
 * Each toggle updates both and hands list to SelectFriendsActivity.addUserLayout. The checkbox and
 * the whole row run the same toggle, so a tap on either flips the same state.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.ui.activity.SelectFriendsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 转发选择好友
 */
public class SelectFriendsAdapter extends ContactListAdapter {
	private Context context;
	/**
	 * Keyed by Contacts, so lookups rely on Contacts equality and hashing; the constructor sets
	 * every contact to false.
	 */
	public Map<Contacts,Boolean> map;
	/**
	 * Checked contacts in pick order; a contact is appended when checked and removed when
	 * unchecked.
	 */
	public List<Contacts> list=new ArrayList<Contacts>();
	private SelectFriendsActivity selectFriendsActivity;

	public SelectFriendsAdapter(Context context, List<Contacts> objects,SelectFriendsActivity selectFriendsActivity) {
		super(context, null,objects);
		// With a null or empty list the constructor stops here, and map and selectFriendsActivity
		// are not assigned.
		if(objects==null||objects.size()==0)
			return;
		map=new HashMap<Contacts,Boolean>();
		for(int i=0;i<objects.size();i++){
			map.put(objects.get(i), false);
		}
		this.selectFriendsActivity=selectFriendsActivity;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_contact_select;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<Contacts>.ViewHolder holder) {
		final CheckBox checkBox=(CheckBox)holder.getView(R.id.checkbox);
		ImageView avatar = (ImageView)holder. getView(R.id.avatar);
		TextView unreadMsgView =(TextView)holder.getView(R.id.unread_msg_number);
		TextView nameTextview = (TextView)holder.getView(R.id.name);
		TextView tvHeader = (TextView)holder.getView(R.id.header);
		final Contacts user = getItem(position);
		String username = user.getNickname();
		String header = user.getNamehead();
		user.getOids();
		// A header shows on row 0 and wherever namehead differs from the previous row's, giving
		// one header per run of equal heads; an empty header is hidden. Example: heads A, A, B
		// show headers on rows 0 and 2.
		if (position == 0 || header != null && !header.equals(getItem(position - 1).getNamehead())) {
			if("".equals(header)){
				tvHeader.setVisibility(View.GONE);
			}else{
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(header);
			}
		} else {
			tvHeader.setVisibility(View.GONE);
		}
		nameTextview.setText(username);
		if (unreadMsgView != null)
			unreadMsgView.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(user.getAvatar()), avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		// The checkbox image is set from map on every bind, so a recycled row shows this contact's
		// state and not the previous one's.
		if(map.get(user)){
			checkBox.setButtonDrawable(R.drawable.ic_cb_contact_on);
		}else{
			checkBox.setButtonDrawable(R.drawable.ic_cb_contact_off);
		}
		// Toggle: a checked contact becomes false, leaves list and shows the off image; an
		// unchecked one becomes true, is appended and shows the on image; the activity then
		// redraws its selected users.
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(map.get(user)){
					map.put(user, false);
					list.remove(user);
					checkBox.setButtonDrawable(R.drawable.ic_cb_contact_off);
				}else{
					map.put(user, true);
					list.add(user);
					checkBox.setButtonDrawable(R.drawable.ic_cb_contact_on);
				}
				selectFriendsActivity.addUserLayout(list);
			}
		});
		// Same toggle as the checkbox, so a tap anywhere on the row also selects or deselects.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(map.get(user)){
					map.put(user, false);
					list.remove(user);
					checkBox.setButtonDrawable(R.drawable.ic_cb_contact_off);
				}else{
					map.put(user, true);
					list.add(user);
					checkBox.setButtonDrawable(R.drawable.ic_cb_contact_on);
				}
				selectFriendsActivity.addUserLayout(list);
			}
		});
		return convertView;
	}

}
