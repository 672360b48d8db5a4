package com.obsafen.starsshoot.bus;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.ActivityUser;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.RecommendList;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Each method starts one background request and reports back through the given Handler with a
 * single Message. On success, what is a code unique to that method (56, 57, 64 to 73, 80, 81, 83),
 * and obj holds the parsed data or the server tag. On any failure, what is 0 and obj holds the tag
 * or the raw response text. Handlers tell the calls apart only by what, so a new method needs a
 * code not used here.
 */
public class BaseBus {
	////public activity///
	/**
	 * 活动首页获取活动列表
	 **/
	public void getPunlicActivityList(final Context context, final Handler handler, final String menu, final int num, final int size, final String status, final String acttype) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				// The request runs in doInBackground, off the UI thread. The Message is built
				// there but only sent from onPostExecute.
				ApiClient apiClient = new ApiClient().addParam("menu", menu).addParam("num", num).
						addParam("size", size).addParam("acttype", acttype).addParam("status", status).
						target(URLs.PUBLICACTIVITYLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				// This starts as the raw response so that, if parsing fails before "tag" is read,
				// the handler still gets the response text as obj.
				String tag = res;
				try {
					// A malformed body, or a missing "result" field, throws here or at
					// result.equals below and ends in the catch as what 0.
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					// "page" is parsed before the result check but only used on success, where its
					// "list" holds the page of items. If that list fails to parse, the call ends
					// as what 0.
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals("101")) {// 成功
						List<ActivityInfo> actList = JSON.parseArray(jsonPage.getString("list"), ActivityInfo.class);
						msg.obj = actList;
						msg.what = 56;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/**
	 * 获取我参与活动列表
	 **/
	public void getMyParticipateActivityList(final Context context, final Handler handler, final String menu, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("menu", menu).addParam("num", num).
						addParam("size", size).
						target(URLs.MYPARTICIPATEACTIVITYLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals("101")) {// 成功
						List<ActivityInfo> actList = JSON.parseArray(jsonPage.getString("list"), ActivityInfo.class);
						msg.obj = actList;
						msg.what = 57;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 修改活动信息 **/
	public void updateActivity(final Context context, final Handler handler, final String activityId, final int acttype, final String actname,
			final String typename, final String address, final String remark, final String contact, final String limitnum, final String timeout) {
		// The dialog is created before the task starts and closed only in onPostExecute, which
		// runs on both the success and the catch path.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在处理中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).addParam("status", acttype).
						addParam("title", actname).addParam("typename", typename).addParam("address", address).addParam("remark", remark).
						addParam("contact", contact).addParam("limitusernum", limitnum).addParam("starttime", timeout).
						target(URLs.UPDATEACITIVTY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						msg.obj = tag;
						msg.what = 64;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				// The dialog is closed before the message is queued, so the handler never runs
				// with it still open.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 活动成员列表 **/
	public void getPartnerActivityList(final Context context, final Handler handler, final int num, final int size, final String activityId) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).
						addParam("actids", activityId).target(URLs.GETACTIVITYPARTNERLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				// Nothing below reads "tag" from the response, so every failure in this method
				// reports the raw response text as obj.
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals("101")) {// 成功
						List<ActivityUser> userList = JSON.parseArray(jsonPage.getString("list"), ActivityUser.class);
						msg.obj = userList;
						msg.what = 65;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 确认参与 /同意拒绝 申请参加活动 **/
	public void checkActivity(final Context context, final Handler handler, final String partnerId, final int type, final String activityId, final int position) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "请求处理中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("joinnerids", partnerId).
						addParam("status", type).addParam("actids", activityId).
						target(URLs.CONSENTAPPLICATIONACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						// The row position and the requested status come back in arg1 and arg2, so
						// the handler can update the matching row without keeping its own state.
						msg.arg1 = position;
						msg.arg2 = type;
						msg.obj = tag;
						msg.what = 66;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 申请加入活动 **/
	public void apllyActivity(final Context context, final Handler handler, final String activityId) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在申请....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).target(URLs.APPLYTOJOINACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						msg.obj = tag;
						msg.what = 67;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 获取活动信息详情 **/
	public void getActivityInfo(final Context context, final Handler handler, final String activityId) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).
						target(URLs.GETACTIVITYINFO);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						// On success, "entity" holds the single activity object rather than a
						// page.
						ActivityInfo actInfo = JSON.parseObject(json.getString("entity"), ActivityInfo.class);
						msg.obj = actInfo;
						msg.what = 68;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 举报活动 **/
	public void reportActivity(final Context context, final Handler handler, final String activityId, final String reportedtype, final String content, final String status) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "举报中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("reportedids", activityId).addParam("reportedtype", reportedtype).
						addParam("reason", content).addParam("status", status).target(URLs.REPORTACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						msg.obj = tag;
						msg.what = 69;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	////public activity///
	
	////myinfo///
	/**删除视频**/
	public void deleteMyVideo(final Context context, final Handler handler, final String videoId, final VideoInfo videoInfo) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "删除中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("svids", videoId).target(URLs.DELETEMYVIDEO);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						msg.obj = tag;
						msg.what = 70;
						// The event is posted from the background thread and before the handler
						// message is sent, so subscribers can see it first. videoInfo must not be
						// null here. A null one throws into the catch, and the call reports what
						// 0.
						EventBus.getDefault().post(new PostedEvent().putEvent("delete_video_refersh").add("videoInfo",videoInfo).add("isForward", videoInfo.isForward));
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 搜索 **/
	public void searchAll(final Context context, final Handler handler, final String msg, final int type, final int num, final int size, boolean isshowdialog) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "搜索中....",isshowdialog);
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				// msg is still the search-text parameter at this point. The Message declared on
				// the next line shadows it only from there on.
				ApiClient apiClient = new ApiClient().addParam("content", msg).addParam("type", type).
						addParam("num", num).addParam("size", size).target(URLs.SEARCHALL);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					List<?> oList = null;
					if (result.equals("101")) {// 成功
						// type: 0 video, 1 user, 2 activity
						switch (type) {
							case 0:
								oList = JSONObject.parseArray(jsonPage.getString("list"), VideoInfo.class);
								break;
							case 1:
								oList = JSONObject.parseArray(jsonPage.getString("list"), UserInfo.class);
								break;
							case 2:
								oList = JSONObject.parseArray(jsonPage.getString("list"), ActivityInfo.class);
								break;
						}
						msg.obj = oList;
						msg.what = 71;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Uploads imgPath as the home background. On success, obj is the "entity" string from the
	 * response. pb must not be null, since it is made visible without a check before the request
	 * starts.
	 */
	public void uploadHomeBg(final Context context, final Handler handler, final File imgPath,final ProgressBar pb) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				pb.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.UPLOADHOEMBG).addParam("bgpath", imgPath);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						String imgUrl = json.getString("entity");
						msg.what = 72;
						msg.obj = imgUrl;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				// The bar is hidden on both outcomes, before the handler is told.
				if (pb != null && pb.getVisibility() == View.VISIBLE) {
					pb.setVisibility(View.GONE);
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Loads one page of recommended users, read from page.list. On success, what is 80.
	 */
	public void getRecommendMore(final Context context, final Handler handler, final int num, final int size , final int recommendstatus) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.JSONRECOMMENDMORE).addParam("num", num).addParam("size", size).addParam("recommendstatus", recommendstatus);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals("101")) {// 成功
						List<UserInfo> uList = JSON.parseArray(jsonPage.getString("list"), UserInfo.class);
						msg.what = 80;
						msg.obj = uList;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Unlike the paged calls, this reads "list" at the top level of the response, not under
	 * "page".
	 */
	public void getRecommend(final Context context, final Handler handler, final String longitude, final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("longitude", longitude).addParam("latitude", latitude).target(URLs.JSONRECOMMEND);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						List<RecommendList> recList = JSON.parseArray(json.getString("list"), RecommendList.class);
						msg.what = 73;
						msg.obj = recList;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	public void getNearlyMore(final Context context, final Handler handler, final int num, final int size, final String longitude,final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.JSONNEARLYMORE).addParam("num", num).addParam("size", size).addParam("longitude", longitude).addParam("latitude", latitude);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals("101")) {// 成功
						// Here too "list" is read at the top level, even though num and size are
						// sent.
						List<UserInfo> nearList = JSON.parseArray(json.getString("list"), UserInfo.class);
						msg.what = 81;
						msg.obj = nearList;
					} else {
						msg.obj = tag;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Loads a page of drafts. arg1 carries totalPage so the caller can tell when paging is done.
	 */
	public void getDraftList(final Context context,final Handler handler,final String state,final int status,final int size,final int num){
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				ApiClient ac=new ApiClient().target(URLs.JSONMYLISTPAGE).addParam("num", num).addParam("size", size).
									addParam("state", state).addParam("status", status);
				String response = ac.getResponse();
				Message message = handler.obtainMessage();
				String tag = response;
				try {
					JSONObject jsonObject=JSON.parseObject(response);
					String result = jsonObject.getString("result");
					String string2 = jsonObject.getString("page");
					JSONObject jsonObject2 = JSON.parseObject(string2);
					// This is read before the result check. A response without "page" fails here
					// and ends as what 0, and a page without totalPage reads as 0 through
					// getIntValue.
					int totalPage=jsonObject2.getIntValue("totalPage");
					tag = jsonObject.getString("tag");
					if (result.equals("101")) {// 成功
						List<DraftShow> draftlist = JSON.parseArray(jsonObject2.getString("list"), DraftShow.class);
						message.obj = draftlist;
						message.arg1= totalPage;
						message.what = 83;
					} else {
						message.obj = tag;
						message.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					message.obj = tag;
					message.what = 0;
				}
				return message;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	////myinfo///
	
	
	
}
