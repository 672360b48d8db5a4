package com.obsafen.starsshoot.bus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Background requests that load dynamic feeds (public, friend, private) and
 * the methods that upload talk text, image and video posts with their
 * progress dialogs.
 */
public class BaseBus {

	// 获取公开动态
	public void getPublicDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Parses one page of the public feed off the main thread and posts the result to mhandler.
		// On success, what is 148 and obj is a List<UserInfo>. On failure, what is 0 and obj is
		// the raw response text.
		AsyncTask<String, Integer, Message> dynamicPublicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				// The request runs in doInBackground, so the blocking getResponse call stays off
				// the main thread.
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPUBLIC);
				String reultString = apiClient.getResponse();
				// A Message from obtainMessage starts with what 0 and obj null. With result "101"
				// and an empty list, the loop never runs, so the handler receives what 0 with a
				// null obj.
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					// "page" is read before the result code is checked. A non-101 reply without
					// "page" throws and reaches the catch, which produces the same what 0 message.
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals("101")) {
						JSONArray jsonArray = json2.getJSONArray("list");
						// Any missing key or unparsable field in a single item aborts the whole
						// page. The catch then replaces the list with the raw response.
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							// The server time must match "yyyy-MM-dd HH:mm" exactly, or the page
							// fails. A new formatter is built per item because SimpleDateFormat is
							// not thread-safe and several feed tasks may run at once. Parsing uses
							// the device default locale and time zone.
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							// Only the public feed reads "sharetoshenmu". The friend, private and
							// own-post lists leave that field unset.
							info.sharetoshenmu = jsonObject
									.getString("sharetoshenmu");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");

							infos.add(info);
							msg.obj = infos;
							// what and obj are set inside the loop, so they are set only when at
							// least one item was parsed.
							msg.what = 148;
						}

						System.out.println("list:::::" + infos.toString());
					} else {

						msg.obj = reultString;
						msg.what = 0;
					}
				} catch (Exception e) {

					e.printStackTrace();
					msg.obj = reultString;
					msg.what = 0;

				}

				return msg;
			}

			// onPostExecute runs on the main thread. Sending from here delivers exactly one
			// message per request.
			protected void onPostExecute(Message result) {
				System.out.println("msg:::::::::::" + result.toString());
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		dynamicPublicAsync.execute();

	}

	// 获取关注粉丝的动态
	public void getFriendDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Same parsing as the public feed, against the friend feed URL. Success is what 149. Empty
		// pages and failures behave as in getPublicDynamic.
		AsyncTask<String, Integer, Message> getFriendDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICFRIEND);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();

				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals("101")) {
						JSONArray jsonArray = json2.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");

							infos.add(info);
							msg.obj = infos;
							msg.what = 149;

						}

						System.out.println("list:::::" + infos.toString());
					} else {
						msg.obj = reultString;
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = reultString;
					msg.what = 0;
				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getFriendDynamicAsync.execute();

	}

	// 获取私密动态
	public void getPrivateDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Same parsing against the private feed URL. Success is what 150. This variant does not
		// print the parsed list.
		AsyncTask<String, Integer, Message> getPrivateDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPRIVATE);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals("101")) {
						JSONArray jsonArray = json2.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");
							infos.add(info);
							msg.obj = infos;
							msg.what = 150;
						}

					} else {
						msg.obj = reultString;
						msg.what = 0;
					}
				} catch (Exception e) {

					e.printStackTrace();
					msg.obj = reultString;
					msg.what = 0;

				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getPrivateDynamicAsync.execute();

	}

	// 获取我发布的动态
	public void getPrivaceDynamic(final Context context,
			final Handler mhandler, final String oids, final int num,
			final int size) {

		// Same parsing against the own-posts URL. Success is what 151.
		AsyncTask<String, Integer, Message> getPrivaceDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPRIVICE);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals("101")) {
						JSONArray jsonArray = json2.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");
							infos.add(info);
							msg.obj = infos;
							msg.what = 151;

						}
					} else {
						msg.obj = reultString;
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = reultString;
					msg.what = 0;
				}
				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getPrivaceDynamicAsync.execute();
	}

	// 发表说说文本
	public void UploadTalkTxt(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String actids) {
		// The dialog is obtained on the caller's thread before the task starts. Callers must
		// therefore invoke this from the main thread.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		// Posts a text talk with actids. Success is what 133 with the server "tag" as obj. Failure
		// is what 0.
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("state", state)
						.addParam("typetag", typetag)
						.addParam("content", content)
						.addParam("actids", actids)
						.target(URLs.JSONADDWORD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				// tag starts as the raw response, so a reply that is not JSON is passed to the
				// handler unchanged. Once parsing succeeds, tag holds the "tag" value, which may
				// be null if the key is absent.
				String tag = result;
				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					// A missing "result" makes resultcode null. The equals call then throws, and
					// the catch sends what 0 with whatever tag holds.
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (  resultcode.equals("101")) {
						msg.obj = tag;
						msg.what = 133;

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

			protected void onPostExecute(Message result) {
				// The dialog is closed before the message is sent, so the handler never sees it
				// still open.
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说图片
	public void UploadTalkImg(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String imagewall, final String actids) {
	
		
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		// Posts a talk with one image as a multipart upload. Success is what 132 with the server
		// tag. Progress percentages replace the dialog text.
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				param.put("actids", actids);
				// With an empty path, no file part is added and the post goes out as text fields
				// only.
				if (!StringUtils.isEmpty(imagewall)) {
					try {
						// If the file cannot be attached, the error is only logged and the request
						// still goes out without it.
						param.put("imagewall", new File(imagewall));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.JSONADDIMAGE);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						// Multiplying by 1.0 forces double division, because int division would
						// yield 0 until the upload completes. For example, 512 of 2048 bytes gives
						// 25. With totalSize 0, the cast yields 0 or Integer.MAX_VALUE.
						Integer[] tem = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						// publishProgress forwards the value to onProgressUpdate, which runs on
						// the main thread and may touch the dialog.
						publishProgress(tem);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = 0;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals("101")) {
						msg.obj = tag;
						msg.what = 132;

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
			protected void onProgressUpdate(Integer... values) {
				// values[0] is the percentage computed in onProgres, not a rate.
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();
	}

	// 发表说说视频
	public void UploadTalkVideo(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String showvideo, final String videothumb, final String actids) {
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"视频说说发布中....");
		// Posts a video talk with an optional thumbnail. Success is what 144.
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				param.put("actids", actids);
				// The video and thumbnail are attached independently. An empty or unattachable
				// path simply leaves that part out.
				if (!StringUtils.isEmpty(showvideo)) {
					try {
						param.put("showvideo", new File(showvideo));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				if (!StringUtils.isEmpty(videothumb)) {
					try {
						param.put("videothumb", new File(videothumb));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.ADDTALKVIDEO);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						// Same percentage as the image upload. For example, 1,000 of 4,000 bytes
						// gives 25.
						Integer[] tem = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						publishProgress(tem);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = 0;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals("101")) {
						msg.obj = tag;
						msg.what = 144;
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
			protected void onProgressUpdate(Integer... values) {
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说文本
	public void UploadTalkTxt(final Context context, final Handler handler,
			final String state, final String typetag, final String content) {
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("state", state)
						.addParam("typetag", typetag)
						.addParam("content", content)
						.target(URLs.JSONADDWORD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals("101")) {
						msg.obj = tag;
						msg.what = 133;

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

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说图片
	public void UploadTalkImg(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String imagewall) {
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				// With an empty path, the request carries no image part.
				if (!StringUtils.isEmpty(imagewall)) {
					try {
						param.put("imagewall", new File(imagewall));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.JSONADDIMAGE);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						Integer[] tem = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						publishProgress(tem);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = 0;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals("101")) {
						msg.obj = tag;
						msg.what = 132;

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
			protected void onProgressUpdate(Integer... values) {
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();
	}

}
