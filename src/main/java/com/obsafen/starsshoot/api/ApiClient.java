/*
 * Sends blocking HTTP requests to a configurable server and starts file downloads. A caller chains
 * target or targetUrl, addParam calls and optional setters, then calls getResponse. getResponse
 * checks connectivity, picks syncGet or syncPost from request_type, and passes the raw body or
 * failure code through ErrorCode to get a display string. Before sending, the parameters gain a
 * platform entry, plus token and ids when cached login info exists. The response callbacks write
 * the shared result field, which the sync methods return once the blocking call ends; downloader
 * instead runs an AsyncHttpClient and forwards events to the registered onDownLoader.
 */
package com.obsafen.starsshoot.api;

import android.content.Context;

import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

public class ApiClient {

	/**
	 * Static and reassigned by every constructor to the application instance; the connectivity
	 * check and paramsEncrypt read it.
	 */
	protected static Context mContext;
	/**get */
	public static final String GET = "GET";
	/** post */
	public static final String POST = "POST";
	/**
	 * 项目存放地址
	 */
	private static final String BASE_URL = "http://203.0.113.1:8081/sp/";
	/**
	 * 访问的网络地址
	 */
	private String target_url;
	/**
	 * 返回的字符串
	 */
	private String request_text;
	/**
	 * 请求类型 默认post 可修改
	 */
	private String request_type;
	/**
	 * 请求超时时间（毫秒）
	 */
	private int timeout = 300000;
	/**
	 * 请求参数
	 */
	RequestParams params = new RequestParams();
	/**
	 * 是否加密
	 */
	private boolean isParamsEncrypt;
	/**
	 * 同步Client
	 */
	public SyncHttpClient syncHttpClient;
	/**
	 * 下载及进度回调
	 */
	private onDownLoader downLoader;
	/**
	 * Holds the handler made by the latest downloader call and is replaced on each call.
	 */
	public RangeFileAsyncHttpResponseHandler handler;
	/**
	 * Written by the response callbacks and not cleared before a request, so it keeps the previous
	 * call's value until a callback overwrites it.
	 */
	String result;

	public ApiClient() {
		syncHttpClient = new SyncHttpClient();
		// Encryption is on by default, so paramsEncrypt adds its keys unless
		// setParamsEncrypt(false) is called before the request.
		isParamsEncrypt = true;
		request_text = "";
		request_type = POST;
		mContext = AppContext.getInstance();
	}

	/**
	 * 输入api，后缀
	 * 
	 * @param api
	 * @return
	 */
	public ApiClient target(String api) {
		// Plain concatenation with no separator added: target("user/login") gives getBaseUrl()
		// followed directly by "user/login".
		target_url = getAbsoluteUrl(api);
		return this;
	}

	/**
	 * 输入完整网页地址 对网络访问
	 * 
	 * @param url
	 * @return
	 */
	public ApiClient targetUrl(String url) {
		target_url = url;
		return this;
	}

	/**
	 * 添加string参数
	 * 
	 * @param post_name
	 * @param post_value
	 * @return
	 */
	public ApiClient addParam(String post_name, String post_value) {
		params.put(post_name, post_value);
		Logger.d(request_type + " param name:" + post_name
				+ ",param value:" + post_value);
		return this;
	}

	/**
	 * 添加int参数
	 * 
	 * @param post_name
	 * @param post_value
	 * @return
	 */
	public ApiClient addParam(String post_name, int post_value) {
		params.put(post_name, post_value);
		Logger.d(request_type + " param name:" + post_name
				+ ",param value:" + post_value);
		return this;
	}

	public ApiClient addParam(String post_name, InputStream stream) {
		params.put(post_name, stream);
		return this;
	}
	public ApiClient addParam(String post_name, File stream) {
		try {
			// RequestParams throws here when the file cannot be opened; the exception is only
			// printed and the chain carries on, so the request goes out without that file.
			params.put(post_name, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * 添加集合参数
	 * 
	 * @return
	 */
	public ApiClient addParam(RequestParams params) {
		// Replaces the whole parameter set, so values added earlier are dropped and later addParam
		// calls write into the passed object.
		this.params = params;
		Logger.d(params.toString());
		return this;
	}

	/**
	 * 判断网络连接，并通过设定的参数获取同步的网络数据
	 * 
	 * @return
	 */
	public String getResponse() {
		String mResponse = null;
		// 无连接网络访问接口
		if (target_url == null) {
			Logger.e("URL is null。");
		}

		// 判断是否可用网络
		else if (CommonUtils.isNetWorkConnected(mContext)) {
			Logger.d("url:" + target_url);
			// 联网请求接口
			if (GET.equalsIgnoreCase(request_type)) {
				request_text = syncGet();
			} else {
				request_text = syncPost();
			}
			try {

				// Only an exact match of the TOKEN_FAIL text triggers this. It posts message -1 to
				// BaseActivity's handler and replaces the text with "Remotelogin", which has no
				// map entry, so getErrMsg returns it unchanged.
				if (ErrorCode.TOKEN_FAIL.equals(request_text)) {
					BaseActivity.Basehandler.sendEmptyMessage(-1);
					//错误编码
					request_text = "Remotelogin";
				}

			} catch (Exception e) {
				Logger.e(e);
			}

			Logger.d("返回结果" + target_url + "   " + request_text);
			// For example, a failed request with status 404 leaves "404" here, which maps to the
			// server-error message, while a JSON body with no map entry is returned as it is.
			mResponse = ErrorCode.getInstance().getErrMsg(request_text);
		
		} else {
			// TODO 需要考虑返回值的一致性
			mResponse = "当前网络不可用,请检查你的网络设置";
		}

		return mResponse;
	}

	/**
	 * 组合访问地址
	 * 
	 * @param relativeUrl
	 * @return
	 */
	private String getAbsoluteUrl(String relativeUrl) {
		return getBaseUrl() + relativeUrl;
	}

	/** 项目存放地址，可由系统属性 starsshoot.base_url 指向别的服务器 */
	public static String getBaseUrl() {
		// The property is read on each call, so changing it affects later target calls but not
		// URLs already stored.
		return System.getProperty("starsshoot.base_url", BASE_URL);
	}

	/**
	 * 同步的request请求参数
	 * 
	 * @return
	 */
	private RequestParams syncRequest() {
		RequestParams para;
		// paramsEncrypt adds its keys to this.params itself, so they remain for any later request
		// made with this instance.
		if (isParamsEncrypt) {
			para = paramsEncrypt(mContext, params);
		} else {
			para = params;
		}
		// The timeout is applied to the shared client just before each request, so setTimeout must
		// come before getResponse; the default 300000 ms is five minutes.
		syncHttpClient.setTimeout(timeout);
		return para;
	}

	/**
	 * 同步的Get数据
	 */
	public String syncGet() {
		// SyncHttpClient runs these callbacks on the calling thread before get returns, which is
		// why result can be read straight after.
		syncHttpClient.get(this.target_url, syncRequest(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						result = new String(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						Logger.e("HTPP请求失败" + "statusCode:"
								+ statusCode + " errorResponse:" + errorResponse + " Throwable:" +error.getMessage()+"");
						// Turns the failure into its status code as text, e.g. 500 becomes "500",
						// so getErrMsg can translate it like a known code.
						result = statusCode + "";
					}

					@Override
					public void onRetry(int retryNo) {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onFinish() {
					}
				});
		return result;
	}

	/**
	 * 同步的post数据
	 */
	private String syncPost() {
		syncHttpClient.post(this.target_url, syncRequest(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						result = new String(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						Logger.e("HTPP请求失败" + "statusCode:"
								+ statusCode + " errorResponse:" + errorResponse + " Throwable:" +error.getMessage()+"");
						result = statusCode + "";
					}

					@Override
					public void onRetry(int retryNo) {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						// Progress is forwarded only when a listener is set and bytesWritten does
						// not exceed totalSize.
						if (downLoader != null && bytesWritten <= totalSize) {
							downLoader.onProgres(bytesWritten, totalSize);
						}
					}

					@Override
					public void onFinish() {
					}
				});
		return result;
	}

	public void setOnDownLoader(onDownLoader loader) {
		this.downLoader = loader;
	}

	/**
	 * 设置请求超时时间
	 * 
	 * @param timeout
	 * @return
	 */
	public ApiClient setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * 是否加密参数，默认为true
	 * 
	 * @return
	 */
	public boolean isParamsEncrypt() {
		return isParamsEncrypt;
	}

	/**
	 * 设置是否加密参数
	 * 
	 * @param isParamsEncrypt
	 * @return
	 */
	public ApiClient setParamsEncrypt(boolean isParamsEncrypt) {
		this.isParamsEncrypt = isParamsEncrypt;
		return this;
	}

	public String getRequestType() {
		return request_type;
	}

	/**
	 * 默认post 请求 可通过本方法转为get请求
	 * 
	 * @param request_type
	 * @return
	 */
	public ApiClient setRequestType(String request_type) {
		this.request_type = request_type;
		return this;
	}

	/**
	 * 加密方法，目前添加了平台、token 值与ids
	 * 
	 * @param con
	 * @param params
	 * @return
	 */
	public static RequestParams paramsEncrypt(Context con, RequestParams params) {
		RequestParams param = new RequestParams();
		LoginInfo info = CacheUtil.getInstance().getLoginInfo();
		// param is reassigned to the caller's object, so the puts below change the passed params
		// and that same object is returned.
		param = params;
		param.put("platform", "Android");
		// Without cached login info only the platform entry is added.
		if (info != null) {
			param.put("token", info.token);
			param.put("ids", info.ids);
		}
		return param;
	}

	/**
	 * Listener for downloader events; syncPost uses only onProgres from it.
	 */
	public static interface onDownLoader {
		public void onFinish();

		public void onSuccess(File file);

		public void onCancel();

		public void onFailure(int statusCode, Header[] headers, Throwable error, File file);

		public void onProgres(int progres, int other);

		public void onStart();
	}

	/**
	 * @see 下载方法
	 * @param url
	 *            下载地址
	 * @param fullFilePath
	 *            存放路径
	 * @return
	 */
	public com.loopj.android.http.AsyncHttpClient downloader(String url,
			String fullFilePath) {
		Logger.d("下载地址" + url + "下载名称" + fullFilePath);
		AsyncHttpClient client = new AsyncHttpClient();
		// The response body is written to the file at fullFilePath, and each event is forwarded
		// only when a listener is set.
		handler = new RangeFileAsyncHttpResponseHandler(new File(fullFilePath)) {
			@Override
			public void onStart() {
				if (downLoader != null) {
					downLoader.onStart();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (downLoader != null) {
					downLoader.onSuccess(file);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					File file) {
				if (downLoader != null) {
					downLoader.onFailure(statusCode, headers, error, file);
				}
				Logger.d("下载失败");
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (downLoader != null && bytesWritten <= totalSize) {
					downLoader.onProgres(bytesWritten, totalSize);
				}
				Logger.d("下载进度" + bytesWritten + "/" + totalSize);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				if (downLoader != null) {
					downLoader.onCancel();
				}
				Logger.d("下载取消");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (downLoader != null) {
					downLoader.onFinish();
				}
				Logger.d("下载结束");
			}
		};
		// The request runs asynchronously; returning the client lets the caller keep hold of the
		// running request.
		client.get(url, handler);
		return client;

	}

}
