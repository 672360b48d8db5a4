/*
 * Binds each UserInfo in the list to a friend-search row: the nickname, passed through SmileUtils
 * with the text currently typed in the EditText and a fixed colour, plus the signature, avatar and
 * sex icon. The add button opens the friend-apply screen unless the row's ids equals the id cached
 * when the adapter was built, in which case a toast appears instead. A tap on the row goes to the
 * friend's home page, or to the draft info page when draftjoinnerids is not empty. The Handler
 * turns messages with code 0 or 9 into toasts.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description : 星探添加全局adapter 
 */
public class FriendAddAdapter extends SimpleBaseAdapter <UserInfo>
{
    /**
     * Read once in the constructor from CacheUtil. A later change to the cached id is not seen by
     * rows bound afterwards.
     */
    private String mIds;
        /**
         * Both sex drawables are loaded once and shared by every row instead of being loaded on
         * each bind.
         */
        private Drawable    sexman;
        private Drawable    sexwoman;
        /**
         * Read on every bind, so new text in this field reaches a row only when that row is drawn
         * again.
         */
        private EditText txt;
        /**
         * Decides where a row tap leads: empty or null opens the friend home, and any other value
         * opens the draft info page with this value.
         */
        private String draftjoinnerids;
        
        public FriendAddAdapter(Context context, List<UserInfo> data,EditText txt,String draftjoinnerids)
        {
                super(context, data);
                sexman = context.getResources().getDrawable(R.drawable.ic_sex_male2);
                sexwoman = context.getResources().getDrawable(R.drawable.ic_sex_female2); 
                mIds = CacheUtil.getInstance().getIds();
                this.txt=txt;
                this.draftjoinnerids=draftjoinnerids;
        }
        
        @Override
        public int getItemResource()
        {
                return R.layout.list_item_friend_add;
        }
        
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder)
        {
                // Views are recycled, so every view in the row is reset below, and each listener
                // captures this position's userInfo.
                final UserInfo userInfo = getItem(position);
                        TextView textView = (TextView) holder.getView(R.id.name);
                        TextView tvw_signa = (TextView) holder.getView(R.id.tvw_signa);
                        ImageView imageView = (ImageView) holder.getView(R.id.avatar);
                        
                     // 对文字进行处理
                    String content = ""+txt.getText();
                    // Color.parseColor turns "#df6548" into an opaque ARGB int.
                    CharSequence spannable = SmileUtils.getSmiledTextAndColor(context, userInfo.nickname, content, Color.parseColor("#df6548"));
                    
                    // SPANNABLE keeps any spans that SmileUtils put on the result.
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                    
                        // An empty signature is written as "" so a recycled row does not keep the
                        // previous user's text.
                        if(StringUtils.isEmpty(userInfo.signname))
                        {
                                tvw_signa.setText("");
                        }else
                        {
                                tvw_signa.setText(userInfo.signname+"");
                        }
                        // URLs.getImgUrl builds the address from the avatar value, and
                        // default_avatar is the placeholder shown until the image loads.
                        ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), imageView, AppContext.getImageOptions(R.drawable.default_avatar, 0));
                        
                        ImageButton tvw_add_f = (ImageButton) holder.getView(R.id.tvw_add_f);
                        // The listener is set on each bind, so the button always acts on the user
                        // now shown in the row.
                        tvw_add_f.setOnClickListener(new View.OnClickListener()
                        {
                        
                                @Override
                                public void onClick(View v)
                                {
                                        // mIds is the receiver, so the comparison runs even when
                                        // userInfo.ids is null. A null ids simply does not match
                                        // and opens the apply screen.
                                        if(!mIds.equals(userInfo.ids))
                                        {
                                                UIhelper.showFriendApply(context, userInfo.ids);
                                        }else 
                                        {
                                                ToastUtils.showLongToast(context.getResources().getString(R.string.no_add_friend));
                                        }
                                }
                        });
                      // convertView is the row root that ViewHolder inflated, so the whole row is
                      // clickable.
                      convertView.setOnClickListener(new View.OnClickListener(){
                        
                                @Override
                                public void onClick(View v)
                                {
                                        if(StringUtils.isEmpty(draftjoinnerids))
                                        {
                                                // The friend home receives the id in userids, so it
                                                // is copied from ids first.
                                                userInfo.userids = userInfo.ids;
                                                UIhelper.showFriendsHome(context, userInfo);
                                        }else
                                        {
                                                UIhelper.showDraftInfoHome(context, draftjoinnerids, userInfo);
                                        }
                                }
                        });
                        ImageView  sex = (ImageView) holder.getView(R.id.iv_sex);
                        // An empty sex clears the icon. Any non-empty value other than
                        // "man" shows the female icon.
                        if(!StringUtils.isEmpty(userInfo.sex))
                        {
                                sex.setImageDrawable(userInfo.sex.equals("man") ? sexman : sexwoman);
                        }else
                        {
                                sex.setImageDrawable(null);
                        }
                
                return convertView;
        }
        
        /**
         * The Handler is created without a Looper, so it binds to the thread that built the
         * adapter. Codes 0 and 9 show msg.obj as a toast, and any other code is ignored.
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
                
                                case 9:
                                        ToastUtils.showLongToast(msg.obj+"");
                                        break;
                                        
                       default:
                                break;
                
                        }
                };
        };
}
