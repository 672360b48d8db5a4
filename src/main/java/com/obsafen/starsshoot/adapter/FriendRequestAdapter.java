/*
 * Shows incoming friend requests in swipe rows that each offer accept and decline. Either action
 * closes the row, stores the request in pendingReplies and asks BaseBus to send the reply, passing
 * the slot number. When a code-17 message comes back, the Handler finds the request by that slot
 * and clears the slot. For an accepted request it saves a Contacts record and posts an
 * "update_contacts" event, then it removes the row, shows a toast and has the activity re-check
 * whether the list is empty. swipeLayout is shared by all rows and makes sure only one row is open
 * at a time.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.FriendRequest;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 好友请求adapter 
 */
public class FriendRequestAdapter extends SimpleBaseAdapter <FriendRequest>
{
      /**
       * Used only after a row is removed, to pass the new count to the activity's loading widget.
       */
      private FriendRequestActivity requestActivity;
      /**
       * The row that most recently began to open, or null before any row has been opened.
       */
      public SwipeLayout swipeLayout;
      
      /** Requests whose replies have been sent; a reply's arg1 is its slot here. */
      private final List<FriendRequest> pendingReplies = new ArrayList<FriendRequest>();
      
        public FriendRequestAdapter(Context context, List<FriendRequest> data,FriendRequestActivity requestActivity)
        {
                super(context, data);
                this.requestActivity=requestActivity;
        }
        
        @Override
        public int getItemResource()
        {
                return R.layout.list_item_friend_request;
        }
        
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder)
        {
                final FriendRequest friendRequest = getItem(position);
                
                // The same SwipeLayout comes back with recycled views, so its listeners are reset
                // on each bind.
                final SwipeLayout sw_friend_request=(SwipeLayout) holder.getView(R.id.sw_friend_request);
                
                ImageView avatar=(ImageView) holder.getView(R.id.avatar);
                TextView name=(TextView) holder.getView(R.id.name);
                TextView tvw_add_f=(TextView) holder.getView(R.id.tvw_add_f);
                TextView tvw_add_no=(TextView) holder.getView(R.id.tvw_add_no);
                
                ImageLoader.getInstance().displayImage(URLs.getImgUrl(friendRequest.avatar), avatar, AppContext.getImageOptions(R.drawable.default_avatar, 0));
                name.setText(friendRequest.nickname);
                
                // Without this, a recycled row would pile up listeners from every earlier bind.
                sw_friend_request.removeAllSwipeListener();
                sw_friend_request.addSwipeListener(new SwipeLayout.SwipeListener() {
            		
                    @Override
                    public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
                    }
                    
                    // The previously opened row is closed before this one is recorded. Example:
                    // with row A open, swiping B closes A and stores B.
                    @Override
                    public void onStartOpen(SwipeLayout arg0) {
                        if(swipeLayout!=null){
                               swipeLayout.close();
                            }
                        swipeLayout=arg0;
                    }
                    
                    @Override
                    public void onStartClose(SwipeLayout arg0) {
                    }
                    
                    @Override
                    public void onOpen(SwipeLayout arg0) {
                    }
                    
                    @Override
                    public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
                    }
                    
                    @Override
                    public void onClose(SwipeLayout arg0) {
                   }
                });
                
                tvw_add_f.setOnClickListener(new View.OnClickListener() {
                    
                   @Override
                    public void onClick(View v) {
                        sw_friend_request.close();
                       // The row is closed before the reply is sent. The handler treats arg1 as
                       // the slot in pendingReplies and arg2 of 3 as acceptance, matching the 3 passed here.
                       pendingReplies.add(friendRequest);
                       BaseBus.getInstance().replyRequest(context, handler, friendRequest.oids, Constant.FRIEND_OK,pendingReplies.size()-1);
                    }
                });
                 // Decline takes the same path as accept, with Constant.FRIEND_NO as the reply and
                 // a new slot of its own.
                 tvw_add_no.setOnClickListener(new View.OnClickListener() {
                    
                       @Override
                        public void onClick(View v) {
                           sw_friend_request.close();
                           pendingReplies.add(friendRequest);
                           BaseBus.getInstance().replyRequest(context, handler, friendRequest.oids, Constant.FRIEND_NO,pendingReplies.size()-1);
                        }
                   });
                
                return convertView;
        }
        
        /**
         * Runs on the thread that created the adapter. arg1 indexes into pendingReplies, so the
         * request is found even if data changed order between sending a reply and receiving this message.
         */
        public Handler handler=new Handler()
        {
                public void handleMessage(Message msg)
                {
                        switch (msg.what)
                        {
                        case 0:
                                ToastUtils.showLongToast(msg.obj+"");
                        break;
                        case 17:
                        	// Example: accept A takes slot 0 and decline B takes slot 1. If B's
                        	// reply arrives first with arg1 1, it finds B, and A stays reachable
                        	// at slot 0.
                        	FriendRequest fRequest=pendingReplies.get(msg.arg1);
                        	// The slot is set to null rather than removed, because removing it
                        	// would shift every later slot and send replies still in flight to the
                        	// wrong request.
                        	pendingReplies.set(msg.arg1, null);
                        	if(msg.arg2==Constant.FRIEND_OK)
                        	{
                            	// The accepted request is copied into a Contacts record with state
                            	// 3 and inserted through DBHelper, so the contact exists locally
                            	// before the event is posted.
                            	Contacts constant=new Contacts();
                            	constant.setOids(fRequest.oids);
                            	constant.setNickname(fRequest.nickname);
                            	constant.setAvatar(fRequest.avatar);
                            	constant.setUserids(fRequest.userids);
                            	constant.setNamehead(fRequest.namehead);
                            	constant.setUsername(fRequest.username);
                            	constant.setState(3);
                            	DBHelper.getInstance().insterContacts(constant);
                            	// The event goes out on the default EventBus to any subscriber
                            	// that reacts to "update_contacts".
                            	EventBus.getDefault().post(new PostedEvent().putEvent("update_contacts"));
                        	}
                        	// If the request is no longer in data, index is -1 and no row is
                        	// removed, but the toast and the empty check still run.
                        	int index=data.indexOf(fRequest);
                        	if(index>=0)
                        	{
                        		remove(index);
                        	}
                        	ToastUtils.showLongToast(msg.obj+"");
                        	// getCount is read after the removal, so the widget sees the new size.
                        	requestActivity.loadingWidget().JudgeEmpty(getCount());
                        	break;
                default:
                break;
                
                        }
                };
        };
}
