/*
 * Drives several user lists in one adapter: convertRes picks the row layout, and sortType and
 * isAttention decide what the button shows. For the nearby-friend sort, rosterstatus selects an
 * add-friend button or a status label. Otherwise a follow button reads status or attentionstatus,
 * depending on isAttention. With list_item_home_attention, rows also swipe open to show an
 * unfollow action. Follow and unfollow requests go through BaseBus under a number stored in
 * pendingAttention, add-friend requests carry the row position, and the Handler applies replies to
 * data and updates the owning fragment or activity.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.contact.FriendSortListActivity;
import com.obsafen.starsshoot.ui.contact.HomeFragment;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.BGASwipeItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAttentionAdapter extends SimpleBaseAdapter <UserInfo>
{
    /**
     * Returned for every row. It also turns on the swipe and unfollow wiring when it equals
     * list_item_home_attention.
     */
    private int convertRes;
    /**
     * Either of these two may be null; the Handler checks each before use.
     */
    private HomeFragment homeFragment;
    /**
     * Shows or hides the action area rl_rl, except on the row of mUserInfo, where the area is
     * always hidden.
     */
    private boolean isShowAttention;
    private UserInfo mUserInfo;
    /**
     * When true, rows read and update status; otherwise they read and update attentionstatus.
     */
    private boolean isAttention;
    private int sortType;
    private FriendSortListActivity sortListActivity;
    /**
     * The row opened most recently, so that opening another row closes it.
     */
    public BGASwipeItemLayout swipeLayout;
    // Rows waiting for a follow or unfollow reply, keyed by the request number sent as arg1.
    private SparseArray<UserInfo> pendingAttention=new SparseArray<UserInfo>();
    /**
     * Grows by one per follow or unfollow request, giving each request its own key in
     * pendingAttention.
     */
    private int nextAttentionRequest;
    
    public HomeAttentionAdapter(Context context, List<UserInfo> data,int convertRes,HomeFragment homeFragment,FriendSortListActivity sortListActivity,boolean isShowAttention,boolean isAttention,int sortType)
    {
        super(context, data);
        this.convertRes=convertRes;
        this.homeFragment=homeFragment;
        this.isShowAttention=isShowAttention;
        this.isAttention=isAttention;
        this.sortListActivity=sortListActivity;
        this.sortType=sortType;
        // The login info is read once, and mUserInfo.userids is then compared with each row's ids.
        this.mUserInfo=CacheUtil.getInstance().getLoginInfo().userinfoids;
    }
    
    @Override
    public int getItemResource()
    {
        return convertRes;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder)
    {
        final UserInfo userInfo = data.get(position);
        
        final RelativeLayout rl_rl=(RelativeLayout) holder.getView(R.id.rl_rl);
        
        final TextView tvw_txt=(TextView) holder.getView(R.id.tvw_txt);
        
        TextView signature=(TextView) holder.getView(R.id.signature);
        TextView tv_rosterstatus=(TextView) holder.getView(R.id.tv_rosterstatus); 
        
        final ProgressBar pb=(ProgressBar) holder.getView(R.id.pb);
        
        signature.setText(StringUtils.nullToEmpty(userInfo.signname));
        // A recycled row may have been left showing the progress bar, so the button is shown again
        // and the bar hidden.
        tvw_txt.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        
        if(!mUserInfo.userids.equals(userInfo.ids))
        {
        	
        	if(isShowAttention)
        	{
        		rl_rl.setVisibility(View.VISIBLE);
        	}else
        	{
        		rl_rl.setVisibility(View.GONE);
        	}
        }else
        {
        	rl_rl.setVisibility(View.GONE);
        }
        
        
        if(sortType==Constant.FRIEND_NEARBY_FRIEND)
        {
            
        	// The label is hidden first and shown again only for rosterstatus 3 or 1.
        	tv_rosterstatus.setVisibility(View.GONE);
        	
        	switch (userInfo.rosterstatus)
            {
            case 3:
            	rl_rl.setVisibility(View.GONE);
            	tv_rosterstatus.setText("已是好友");
            	tv_rosterstatus.setVisibility(View.VISIBLE);
            	// The listener is cleared so a recycled row cannot send a request for the user it
            	// showed before.
            	tvw_txt.setOnClickListener(null);
            	break;
            case 1:
            	rl_rl.setVisibility(View.GONE);
            	tv_rosterstatus.setText("好友请求已发送");
            	tv_rosterstatus.setVisibility(View.VISIBLE);
            	tvw_txt.setOnClickListener(null);
            	break;
            // For -1 the action area is hidden and no label is shown.
            case -1:
            	rl_rl.setVisibility(View.GONE);
            	break;
            default:
            	tvw_txt.setText("加好友");
            	tvw_txt.setEnabled(true);
            	tvw_txt.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                            pb.setVisibility(View.VISIBLE);
                            tvw_txt.setVisibility(View.INVISIBLE);
                            // The target id is resolved as follows: oids wins when it is present,
                            // otherwise userids is kept, and ids is used only when both are empty.
                            // Example: oids "" with userids "" and ids "u7" leaves userids "u7".
                            // The same steps repeat in each click below.
                            if(!StringUtils.isEmpty(userInfo.oids))
                            {
                                    userInfo.userids=userInfo.oids;
                            }
                            if(StringUtils.isEmpty(userInfo.oids)  && StringUtils.isEmpty(userInfo.userids))
                            {
                                    userInfo.userids=userInfo.ids;
                            }
                               // The position goes as the last argument, and the Handler's code 9
                               // uses arg1 as an index into data to mark that row.
                               BaseBus.getInstance().addFriend(context,handler, userInfo.userids,position);
                    }
                    });
                break;
            }
           
        }
        else
        {
        	// The same status field decides both the button here and, for the swipe layout,
        	// whether swiping is allowed.
        	int status=isAttention==true?userInfo.status:userInfo.attentionstatus;
            
            switch (status)
            {
            // Values 1 and 2 both show a disabled "followed" button with no listener, and every
            // other value offers to follow.
            case 1:
                tvw_txt.setText("已关注");
                tvw_txt.setEnabled(false);
                tvw_txt.setOnClickListener(null);
                break;
            case 2:
                tvw_txt.setText("已关注");
                tvw_txt.setEnabled(false);
                tvw_txt.setOnClickListener(null);
                break;
            default:
                tvw_txt.setText("+关注");
                tvw_txt.setEnabled(true);
                tvw_txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {  
                            pb.setVisibility(View.VISIBLE);
                            tvw_txt.setVisibility(View.INVISIBLE);
                            if(!StringUtils.isEmpty(userInfo.oids))
                            {
                                    userInfo.userids=userInfo.oids;
                            }
                            if(StringUtils.isEmpty(userInfo.oids)  && StringUtils.isEmpty(userInfo.userids))
                            {
                                    userInfo.userids=userInfo.ids;
                            }
                            // Example: the first follow on this adapter uses key 0 and stores the
                            // row under it, and the next follow or unfollow uses key 1.
                            int request=nextAttentionRequest++;
                            pendingAttention.put(request, userInfo);
                            // The 1 asks for a follow, and the Handler's code 34 with a non-zero
                            // arg2 marks the row as followed.
                            BaseBus.getInstance().addention(context, handler,userInfo.userids, 1,request);
                    }
                });
                break;
            }
            
            // Layouts without tv_rosterstatus can reach this branch, so the view may be null.
            if(tv_rosterstatus!=null)
            {
            	tv_rosterstatus.setVisibility(View.GONE);	
            }
            
        }
        
        if(convertRes==R.layout.list_item_home_attention)
        {
        	BGASwipeItemLayout sl_home_attention=(BGASwipeItemLayout) holder.getView(R.id.sl_home_attention);
            
            // Recomputed from the same field as status above, because that variable is out of
            // scope here.
            final int att=isAttention==true?userInfo.status:userInfo.attentionstatus;
            
            // A new delegate is set on each bind. On open it closes the previously recorded row,
            // then records this one.
            sl_home_attention.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
     			
     			@Override
     			public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
     				if(swipeLayout!=null){
     					swipeLayout.closeWithAnim();
     				}
     				swipeLayout=swipeItemLayout;
     			}
     			
     			@Override
     			public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
     				
     			}
     		});
     		// Only followed rows (1 or 2) can be swiped to reveal the unfollow action.
     		if(att==1 || att==2){
     			sl_home_attention.setEnabled(true);
     		}else{
     			sl_home_attention.setEnabled(false);
     		}
     		// The swipe layout gets the same click action as the row, so a tap on it also opens
     		// the friend's home page.
     		sl_home_attention.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {
     				if(!StringUtils.isEmpty(userInfo.oids))
    				{
    					userInfo.userids=userInfo.oids;
    				}
                     if(StringUtils.isEmpty(userInfo.oids) && StringUtils.isEmpty(userInfo.userids))
    				{
    					userInfo.userids=userInfo.ids;
    				}
                     UIhelper.showFriendsHome(context, userInfo);
     			}
     		});
            TextView tvw_cancel_attention=(TextView) holder.getView(R.id.tvw_cancel_attention);
            tvw_cancel_attention.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	
                	// Closes the row recorded as open by the delegate above.
                	swipeLayout.close();
                	
                	if(!StringUtils.isEmpty(userInfo.oids))
    				{
    					userInfo.userids=userInfo.oids;
    				}
                     if(StringUtils.isEmpty(userInfo.oids) && StringUtils.isEmpty(userInfo.userids))
    				{
    					userInfo.userids=userInfo.ids;
    				}
                	// Code 0 requests an unfollow. The handler answers arg2 of 0 by removing the
                	// row recorded for the request number in arg1.
                	int request=nextAttentionRequest++;
                	pendingAttention.put(request, userInfo);
                	BaseBus.getInstance().addention(context, handler, userInfo.userids, 0,request);
                }
            });
        }
        
        ImageView iv_avatar=(ImageView) holder.getView(R.id.iv_avatar);
        TextView name = (TextView) holder.getView(R.id.tvw_nickname);
        name.setText(userInfo.nickname);
        ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_avatar, AppContext.getImageOptions(R.drawable.default_avatar, 0));
        
        convertView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                    if(!StringUtils.isEmpty(userInfo.oids))
                    {
                            userInfo.userids=userInfo.oids;
                    }
                    if(StringUtils.isEmpty(userInfo.oids) && StringUtils.isEmpty(userInfo.userids))
                    {
                            userInfo.userids=userInfo.ids;
                    }
                    UIhelper.showFriendsHome(context, userInfo);
            }
        });
        
        return convertView;
    }
    
    /**
     * For code 9, arg1 is the row index sent with the request, and that row is marked with
     * rosterstatus 1, which the 4007 view shows as a sent request. For code 34 it is the request
     * number kept in pendingAttention.
     */
    public Handler handler=new Handler()
    {
            public void handleMessage(Message msg)
            {
                    switch (msg.what)
                    {
                            case 0:
                                    ToastUtils.showLongToast(msg.obj+"");
                                    // Redrawing runs getItemView again, which hides the progress
                                    // bar and shows the button left pending by a failed request.
                                    notifyDataSetChanged();
                                    break;
                                    
                            case 9:
                                    // After this redraw, the nearby-friend branch shows the
                                    // request-sent label for that row.
                                    data.get(msg.arg1).rosterstatus=1;
                                    notifyDataSetChanged();
                                    break;
                                    
                            case 34:
                            	ToastUtils.showLongToast(msg.obj+"");
                            	// The key is removed at once, so each request number is used for
                            	// exactly one reply.
                            	UserInfo target=pendingAttention.get(msg.arg1);
                            	pendingAttention.remove(msg.arg1);
                            	// An unknown request number, or a row already gone from data,
                            	// gives -1, and only the toast runs.
                            	int index=target==null?-1:data.indexOf(target);
                            	if(index<0)
                            	{
                            		break;
                            	}
                            	if(msg.arg2==0)
                            	{
                            		// After the unfollow row is removed, the fragment's tab text
                            		// is set to the new count, its attentionnum is lowered by one,
                            		// and ListEmpty gets the same count.
                            		remove(index);
                                	if(homeFragment !=null)
                                	{
	                                    	homeFragment.tvw_tab_attention.setText(getCount()+"");
	                                        homeFragment.tUserInfo.attentionnum-=1;
	                                        homeFragment.ListEmpty(3, getCount());
                                	}
                                    if(sortListActivity!=null)
                                    {
                                    	sortListActivity.SortNull(getCount());
                                    }
                            	}else
                            	{
                            		// A successful follow sets whichever status field this list
                            		// reads to 1, and the row is written back through set, so the
                            		// next bind shows it as followed.
                            		UserInfo dataInfo=HomeAttentionAdapter.this.data.get(index);
                                	if(isAttention)
                            		{
                            			dataInfo.status=1;
                            		}else
                            		{
                            			dataInfo.attentionstatus=1;
                            		}
                                	HomeAttentionAdapter.this.set(index, dataInfo);
                            	}
                            	break;
                   default:
                            break;
                    }
            };
    };
}
