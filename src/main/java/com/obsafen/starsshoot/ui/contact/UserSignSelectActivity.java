/*
 * Lets the user edit a signature of up to 40 characters, prefilled from the "sign" extra. On OK it
 * closes with result 107 and the text under "txt", with no network call or caching.
 */
package com.obsafen.starsshoot.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.EdittextWordlimit;

public class UserSignSelectActivity extends BaseActivity {
    private EdittextWordlimit et_user_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_sign_select);

        initView();
    }

    public void initView() {
        actionBar("用户签名选择", false).setRightButton(R.string.ok,
                new ActionBarWidget.OnRightButtonClickListener() {

                    @Override
                    public void onClick(View button) {
                        // The text is returned as is, even when empty; no check is made here.
                        setResult(107,
                                new Intent().putExtra("txt", et_user_sign.getText() + ""));
                        finish();
                    }
                });

        et_user_sign = (EdittextWordlimit) findViewById(R.id.et_user_sign);
        et_user_sign.setTextlenght(40);
        et_user_sign.setText(getIntent().getStringExtra("sign"));
        TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
        et_user_sign.setTextView(tvw_word_limit);
        try {
            // Shows the starting count; for example, a 12-character signature gives 12/40. A
            // missing "sign" extra makes length() throw, and the exception is logged and skipped.
            tvw_word_limit.setText(getIntent().getStringExtra("sign").length() + "/" + 40 + "字");
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
