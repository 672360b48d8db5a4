/*
 * Lets the user edit their nickname. The field is prefilled from the "username" extra and capped
 * at 14 characters. The OK button writes the text into the cached user record and sends it through
 * BaseBus.UserInfoUpdate together with this activity's handler. When that handler gets code 5, it
 * saves the login info, posts an update_userinfo event on EventBus, and closes with result 106
 * carrying the nickname under "txt".
 */
package com.obsafen.starsshoot.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EdittextWordlimit;

import de.greenrobot.event.EventBus;

public class UserNameSelectActivity extends BaseActivity{
    private EdittextWordlimit et_user_name;

    private UserInfo userInfo;
    private LoginInfo loginInfo;

    /**
     * Only code 5 is acted on. Any other message is ignored, so the screen stays open and the
     * login info is not written back to the cache.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    ToastUtils.showLongToast(msg.obj+"");
                    // userInfo is loginInfo.userinfoids, so the nickname set on click is already
                    // inside loginInfo when it is stored here.
                    CacheUtil.getInstance().setLoginInfo(loginInfo);
                    EventBus.getDefault().post(new PostedEvent().putEvent("update_userinfo").add("userInfo", userInfo));
                    setResult(106,  new Intent().putExtra("txt", userInfo.nickname));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_name);
        initView();
    }

    public void initView() {
        loginInfo = CacheUtil.getInstance().getLoginInfo();
        userInfo = loginInfo.userinfoids;
        actionBar("用户昵称选择", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setRightButton(R.string.ok, new ActionBarWidget.OnRightButtonClickListener() {

                    @Override
                    public void onClick(View button) {
                        // Empty input only shows a toast. No request is sent and userInfo is left
                        // unchanged.
                        if (StringUtils.isEmpty(et_user_name.getText()+"")) {
                            ToastUtils.showLongToast(getResources().getString(R.string.no_input_nickname));
                        } else {
                            // The nickname is set before the request is made, on the same object
                            // the handler later saves with loginInfo.
                            userInfo.nickname = et_user_name.getText()+"";
                            BaseBus.getInstance().UserInfoUpdate(context, handler, userInfo);
                        }
                    }
                });

        et_user_name = (EdittextWordlimit) findViewById(R.id.et_user_name);
        et_user_name.setTextlenght(14);
        et_user_name.setText(getIntent().getStringExtra("username"));
        TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
        et_user_name.setTextView(tvw_word_limit);
        try {
            // Shows the starting count as length/14; for example, a 5-character name gives 5/14.
            // If the extra is missing, length() throws and the exception is only logged, so the
            // counter text stays as the layout set it.
            tvw_word_limit.setText(getIntent().getStringExtra("username").length()+ "/"+14+"字");
        }catch (Exception e){
            Logger.e(e);
        }
    }
}
