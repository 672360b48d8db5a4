/*
 * Shows an activity's award page in a WebView and lets the logged-in user take a ticket for it.
 * After the view exists, initView reads the cached login for the username and loads the page, then
 * initdata asks BaseBus whether this user already has a ticket. Every reply lands in handler,
 * which sets the button text and remaining count and installs the click. A click either shows a
 * failure dialog, when the count reads zero, or sends the take request with the same handler, so
 * its reply refreshes the button.
 */
package com.obsafen.starsshoot.ui.square;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;

public class TakeTicketFragment extends BaseFragment {
    private UserInfo mUserInfo;
    private LoginInfo loginInfo;
    private String username;
    private ActivityInfo actinfo;
    private TextView tv_if_take;
    private TextView tv_ticket_remain;
    private WebView web_ticket;
    private View ticketView;
    private Dialog sentdialog;

    /**
     * Keeps the activity both in the field and in the arguments; onCreate reassigns the field from
     * the arguments.
     */
    public TakeTicketFragment(ActivityInfo actInfo) {
        this.actinfo = actInfo;
        Bundle args = new Bundle();
        args.putSerializable("actinfo", actInfo);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment through the empty constructor; the arguments keep what the
     * other constructor was given.
     */
    public TakeTicketFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "actinfo"; getArguments() returns null for a fragment
        // created without them.
        actinfo = (ActivityInfo) getArguments().getSerializable("actinfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ticketView = createView(inflater, container, R.layout.fragment_ticket);
        return ticketView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because it sets username and the views that initdata's reply
        // writes to.
        initView();
        initdata();
    }

    /**
     * By the texts set below, 0 means not taken yet, and 277 and 279 mean already taken; any other
     * what still updates the count and the click.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_if_take.setText("立即领票");
                    break;
                case 277:
                    tv_if_take.setText("已领票");
                    break;
                case 279:
                    tv_if_take.setText("已领票");
                    break;
            }
            // msg.obj is shown as the remaining count, e.g. 5 gives "剩余5张"; the click check below
            // compares against exactly this text for 0.
            tv_ticket_remain.setText("剩余" + msg.obj + "张");
            // A new listener is set on every reply, replacing the previous one.
            tv_if_take.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tv_ticket_remain.getText().equals("剩余0张")) {
                        showTicketfail("领票失败");
                        sentdialog.show();
                    } else {
                        BaseBus.getInstance().taketicket(context, handler, username, actinfo.ids);
                    }
                }
            });
        }
    };

    private void showTicketfail(String str) {
        // A new dialog is built on each failure and the caller shows it; its width is three fifths
        // of the screen, e.g. 648 on a display 1080 pixels wide.
        sentdialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sent_success, null);
        sentdialog.setContentView(view);
        // 设置弹窗大小
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixel = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        Window dialogWindow = sentdialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Keeps the host window fully opaque while the dialog is up.
        backgroudAlpha(1.0f);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = widthPixel * 3 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        TextView tv_showSuccess = (TextView) view.findViewById(R.id.tv_showSuccess);
        TextView tv_sentSuccess = (TextView) view.findViewById(R.id.tv_sentSuccess);
        tv_sentSuccess.setTextColor(Color.BLUE);
        tv_showSuccess.setText(str);
        view.findViewById(R.id.tv_sentSuccess).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sentdialog.dismiss();

            }
        });
    }

    private void backgroudAlpha(float f) {
        // Sets the alpha of the host window, where 1.0 is opaque and lower values fade it.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = f;
        context.getWindow().setAttributes(params);
    }

    private void initdata() {
        BaseBus.getInstance().iftaketicket(context, handler, actinfo.ids, username);
    }

    private void initView() {
        // Needs a cached login with user info; the username taken from it is sent with both ticket
        // requests.
        loginInfo = CacheUtil.getInstance().getLoginInfo();
        mUserInfo = loginInfo.userinfoids;
        username = mUserInfo.username;
        tv_if_take = (TextView) ticketView.findViewById(R.id.if_taketicket);
        tv_ticket_remain = (TextView) ticketView.findViewById(R.id.ticket_remain);
        web_ticket = (WebView) ticketView.findViewById(R.id.web_ticket);
        web_ticket.loadUrl(actinfo.awardurl);
        // Loading the link in the same WebView and returning true keeps navigation inside it
        // instead of passing links to another app.
        web_ticket.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

}
