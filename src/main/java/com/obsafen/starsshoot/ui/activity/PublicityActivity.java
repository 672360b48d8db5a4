/*
 * Launch promo screen: requests launch activity data, shows a web page and runs a six-second
 * countdown that opens the main screen when it ends. Tapping the image goes straight to the main
 * screen. The two enroll buttons stop the countdown and open the join or enroll screen with the
 * activityInfo set by handler, which stays null until message 288 arrives. Coming back from those
 * screens restarts the countdown from the full six seconds.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;

/**
 * 
 * 启动宣传页，倒计时结束后进入主界面
 *
 */
public class PublicityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_publicty;
	private TextView tv_publicty;
	private WebView webView;
	private CountDownTimer timer;
	private Button btn_publicty, btn_publicty01;
	private ActivityInfo activityInfo;
	/** An enroll page was opened: the countdown starts again on return. */
	private boolean countdownPaused;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicty);
		// The request is sent before the views exist; its reply only sets activityInfo, so it does
		// not touch them.
		initData();
		initView();
	}

	
	private void initData() {
		BaseBus.getInstance().getLaunch(context, handler);
	}
	

	private void initView() {
		iv_publicty = (ImageView) findViewById(R.id.iv_publicty);
		tv_publicty = (TextView) findViewById(R.id.tv_publicty);
		webView = (WebView) findViewById(R.id.webview_publicty);
		btn_publicty = (Button) findViewById(R.id.btn_enroll_publicty);
		btn_publicty01 = (Button) findViewById(R.id.btn_enroll_publicty01);
		iv_publicty.setOnClickListener(this);
		btn_publicty.setOnClickListener(this);
		btn_publicty01.setOnClickListener(this);
		webView.loadUrl("http://203.0.113.40:8080/starsparty/back/article/preview/d323fa367ef1442d98fadf448f76eaef");
		// 在WebView内打开链接
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each clicked link in the same WebView keeps navigation inside this
				// screen.
				view.loadUrl(url);
				return true;
			}
		});

		// Six seconds in one-second ticks; the label uses integer division, e.g. 4500 ms left
		// shows "4秒".
		timer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_publicty.setText((millisUntilFinished / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				UIhelper.showMain(context);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		timer.cancel();
		// Set only for the enroll buttons, so onRestart restarts the countdown after those
		// screens; the skip path leaves it false.
		countdownPaused = v.getId() != R.id.iv_publicty;
		switch (v.getId()) {
		case R.id.iv_publicty:
			// 跳过倒计时，避免结束时再次进入主界面
			timer.cancel();
			UIhelper.showMain(context);
			return;
		case R.id.btn_enroll_publicty:
			// activityInfo is still null here if message 288 has not arrived yet.
			UIhelper.showJoinActivity(context, activityInfo);
			break;
		case R.id.btn_enroll_publicty01:
			UIhelper.showEnrollActivity(context, activityInfo);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (countdownPaused) {
			countdownPaused = false;
			// start() runs the countdown again from the full 6000 ms, not from where it was
			// cancelled.
			timer.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending onFinish from opening the main screen after this activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 288 is handled; its object is kept for the enroll buttons, and other codes
			// are ignored.
			case 288:
				activityInfo = (ActivityInfo) msg.obj;
				break;
			}
		}
	};

}
