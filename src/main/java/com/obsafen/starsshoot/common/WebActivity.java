/*
 * Loads one URL from the intent into a WebView, showing a progress bar while loading and the page
 * title in the action bar. URLs whose path starts with /sp/ are rebuilt on the app's current
 * server base. The back key steps through the WebView history before leaving the activity.
 */
package com.obsafen.starsshoot.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;

/**
 * 网页：显示 Intent 里 "url" 的页面，标题栏显示网页标题。
 * 应用服务端（路径以 /sp/ 开头）的页面改从当前设置的服务端地址（ApiClient.getBaseUrl）打开。
 */
public class WebActivity extends BaseActivity {
	private static final String SERVER_PATH = "/sp/";

	private WebView webview;
	private ProgressBar web_pb_bar;
	private ActionBarWidget actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		actionbar = actionBar("", false);
		webview = (WebView) findViewById(R.id.webview);
		web_pb_bar = (ProgressBar) findViewById(R.id.web_pb_bar);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				web_pb_bar.setProgress(newProgress);
				// The bar is hidden once progress reaches 100.
				web_pb_bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				actionbar.setTitle(title);
			}
		});
		String url = getIntent().getStringExtra("url");
		// With no url extra, the page stays blank.
		if (url != null) {
			webview.loadUrl(serverUrl(url));
		}
	}

	/** 应用服务端的页面地址换到当前服务端，其他地址不变 */
	private static String serverUrl(String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getEncodedPath();
		if (path != null && path.startsWith(SERVER_PATH)) {
			String query = uri.getEncodedQuery();
			// Only the path after /sp/ and the query are kept; for example, path /sp/news/list
			// with query id=3 becomes getBaseUrl() followed by news/list?id=3.
			return ApiClient.getBaseUrl() + path.substring(SERVER_PATH.length()) + (query == null ? "" : "?" + query);
		}
		return url;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; otherwise the activity
		// handles it as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
