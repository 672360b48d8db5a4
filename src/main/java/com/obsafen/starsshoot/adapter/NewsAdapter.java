package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends SimpleBaseAdapter<ChatMessage>{
	
	/**
	 * Row whose swipe last started opening; kept so at most one row stays open.
	 */
	public SwipeLayout swipeLayout;
	public Contacts contactsNull;

	public NewsAdapter(Context context,List<ChatMessage> list){
		super(context, list);
	}
	
	@Override
	public int getItemResource() {
		return R.layout.list_item_news;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<ChatMessage>.ViewHolder holder) {
		final ChatMessage cMessage=data.get(position);
		final SwipeLayout sw_contact=(SwipeLayout) holder.getView(R.id.sw_news);
		// A recycled row may still be swiped open from its previous item, so it starts closed.
		sw_contact.close();
		sw_contact.removeAllSwipeListener();
		sw_contact.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onClose(SwipeLayout arg0) {
				
			}

			@Override
			public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
				
			}

			@Override
			public void onOpen(SwipeLayout arg0) {
				
			}

			@Override
			public void onStartClose(SwipeLayout arg0) {
				
			}

			@Override
			public void onStartOpen(SwipeLayout arg0) {
				// Closes the previously opened row before tracking this one, leaving only one row
				// open.
				if(swipeLayout != null){
					swipeLayout.close();
				}
				swipeLayout = arg0;
			}

			@Override
			public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
				
			}
			
		});
		ImageView iv_news_user=(ImageView)holder.getView(R.id.iv_news_user);
		TextView tvw_news_user_name=(TextView)holder.getView(R.id.tvw_news_user_name);
		TextView tvw_news_user_content=(TextView)holder.getView(R.id.tvw_news_user_content);
		TextView tvw_news_user_date=(TextView)holder.getView(R.id.tvw_news_user_date);
		TextView unread_msg_number=(TextView)holder.getView(R.id.unread_msg_number);
		
		ChatBody chatBody=cMessage.chatBody;
		tvw_news_user_content.setText(SmileUtils.getSmiledText(context, StringUtils.getMessageDigest(chatBody, context)), TextView.BufferType.SPANNABLE);
		// msgtime is taken as epoch milliseconds, the unit Date(long) expects.
		tvw_news_user_date.setText(DateUtil.friendlyDateComment(new Date(cMessage.msgtime)));
		tvw_news_user_name.setText(chatBody.getFromNickName());
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(chatBody.getFromAvatar()), 
				iv_news_user,AppContext.getImageOptions(R.drawable.default_avatar, 0));
		
		// Unread count is looked up per user. The badge shows only above zero and is hidden
		// otherwise, so recycled rows lose stale counts.
		final long unRead=DBHelper.getInstance().getImUnread(cMessage.userids);
		if(unRead>0){
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(unRead+"");
		}else{
			unread_msg_number.setVisibility(View.GONE);
		}
		
		holder.getView(R.id.tvw_delete_news).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Order: close the swipe, delete every stored message for this user, drop the
				 // row, then refresh the main unread label, since the deleted messages may have
				 // been unread.
				 sw_contact.close();
				 DBHelper.getInstance().deleteChatMessageByUserAll(cMessage.userids);
				 remove(cMessage);
				 MainActivity.updateUnreadLabel();
			}
		});
		return convertView;
	}

}
