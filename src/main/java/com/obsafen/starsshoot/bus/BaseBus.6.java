package com.obsafen.starsshoot.bus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.GameInfo;
import com.obsafen.starsshoot.entity.GamesCarousel;
import com.obsafen.starsshoot.entity.PushNotification;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.utils.CharacterParser;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each public method runs one request on a background task and reports back through the given
 * Handler. A response whose "result" is "101" yields a what code specific to that method. Any
 * other result, or any exception while parsing, yields what 0. In that case obj holds the "tag"
 * text, or the raw response if the failure came before the tag was read. Context is used only by
 * the methods that show a progress dialog.
 */
public class BaseBus {
	/**
	 * 搜索草稿
	 * 
	 * @param content
	 *            用户输入内容
	 */
	public void searchDraft(Context context, final Handler handler, final String content) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("content", content).target(URLs.SEARCHDRAFT);
				String result = apiClient.getResponse();
				// The message is taken from the handler here, so onPostExecute can send it without
				// setting a target.
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					// From here on the tag replaces the raw body. Both the non-101 branch and any
					// later exception report the tag.
					result = obj.getString("tag");
					if (reString.equals("101")) {
						// Drafts arrive as a top-level "list", unlike the paged calls that nest
						// the list under "page".
						List<DraftShow> list =  JSON.parseArray(obj.getString("list"),DraftShow.class);
						msg.obj = list;
						msg.what = 105;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
		// Execute gets no arguments; doInBackground reads only the captured final parameters,
		// never params.
		task.execute();
	}

	/**
	 * 获取草稿主页评论列表
	 * 
	 * @param draftids
	 *            草稿列表
	 * @param userids
	 *            用户id
	 * @param size
	 *            每页个数
	 * @param num
	 *            页码
	 */
	public void getDraftHomeCommentList(Context context, final Handler handler, final String draftids, final String userids, final int size, final int num) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("draftids", draftids).addParam("userids", userids).addParam("size", size).addParam("num", num).target(URLs.DRAFTHOMECOMMENTLIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					// The page is parsed before the result check but after the tag is read. Any
					// exception from here on is reported with the tag.
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals("101")) {
						List<VideoComment> list = JSON.parseArray(js.getString("list"), VideoComment.class);
						msg.obj = list;
						msg.what = 112;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = result;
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
	 * 提交草稿主页评论
	 * 
	 * @param draftids
	 *            草稿列表
	 * @param userids
	 *            用户id
	 * @param content
	 *            评论内容
	 */
	public void submitDraftComment(Context context, final Handler handler, final String draftids, final String userids, final String content) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("content", content).addParam("draftids", draftids).addParam("userids", userids).target(URLs.DRAFTHOMECOMMENT);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						msg.obj = result;
						msg.what = 113;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 获取赛事的轮播图
	 * 
	 * @param gametag
	 *            赛事标示
	 */
	public void getGameCarousel(Context context, final Handler handler, final String gametag) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("gametag", gametag).target(URLs.GAMECAROUSELLIST);
				String response = apiClient.getResponse();
				// The full body is kept apart from result because result is overwritten with the
				// tag. On 101 the whole body, not one field, is mapped to GamesCarousel.
				String result = response;
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						GamesCarousel list = JSON.parseObject(response, GamesCarousel.class);
						msg.obj = list;
						msg.what = 114;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 获取赛事列表--分类
	 * 
	 * @param gametag
	 *            赛事标示
	 * @param num
	 *            页数
	 * @param size
	 *            每页数量
	 */
	public void getGameListType(Context context, final Handler handler, final String gametag, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("gametag", gametag).addParam("num", num).addParam("size", size).target(URLs.GAMETYPELIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					String page=obj.getString("page");
					JSONObject object = JSON.parseObject(page);
					if (reString.equals("101")) {
						List<GameInfo> list = JSONObject.parseArray(object.getString("list"), GameInfo.class);
						msg.obj = list;
						msg.what = 115;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 获取附近的活动 推荐
	 * 
	 * @param num
	 * @param size
	 * @param longitude
	 * @param latitude
	 */
	public void getActivityNearlyMore(Context context, final Handler handler, final int num, final int size, final String longitude, final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).addParam("longitude", longitude).addParam("latitude", latitude).target(URLs.GETACTIVITYNEARLYMORE);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						List<ActivityInfo> list = JSON.parseArray(obj.getString("list"), ActivityInfo.class);
						msg.obj = list;
						msg.what = 116;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = result;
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
	 * 充值支付宝
	 * 
	 * @param productid
	 *            商品id
	 */
	public void getAlipayOrder(final Context context, final Handler handler, final String productid) {
		// The dialog is created before the task starts and closed in onPostExecute.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "生成订单中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("productid", productid).target(URLs.GETALIPAYORDER);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						// On success obj carries the "entity" string rather than the tag, unlike
						// the other submit calls.
						result = obj.getString("entity");
						msg.obj = result;
						msg.what = 117;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = result;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				// The dialog is dismissed before sendMessage, so the handler never runs while it
				// is still showing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 *            内容
	 */
	public void feedBack(final Context context, final Handler handler, final String content) {
		// The dialog is created before the task starts and closed in onPostExecute.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "反馈中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("content", content).target(URLs.FEEDBACK);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						msg.obj = result;
						msg.what = 82;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				// The dialog is dismissed before sendMessage, so the handler never runs while it
				// is still showing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 查看消息通知
	 * 
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void getNotificationCenter(Context context, final Handler handler, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.GETPUSHNOTIFICATION).addParam("num", num).addParam("size", size);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject object = JSONObject.parseObject(result);
					String reString = object.getString("result");
					// Page and totalPage are read before the tag. If either step throws, the catch
					// sends what 0 with the raw response, because result has not yet been
					// replaced.
					String page = object.getString("page");
					JSONObject json = JSON.parseObject(page);
					int totalPage=json.getIntValue("totalPage");
					result = object.getString("tag");
					if (reString.equals("101")) {
						List<PushNotification> list = JSON.parseArray(json.getString("list"), PushNotification.class);
						msg.obj = list;
						// The page count travels in arg1 and is set only on success.
						msg.arg1=totalPage;
						msg.what = 120;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 删除消息通知
	 * 
	 * @param msgids
	 *            消息id
	 */
	public void deleteNotifiCation(final Context context, final Handler handler, final String msgids) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("msgids", msgids).target(URLs.DELETEPUSHNOTIFICATION);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						msg.obj = result;
						msg.what = 121;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 上传本地通讯
	 * 
	 * @param context
	 * @param handler
	 */
	public void uploadContacts(Context context, final Handler handler) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressLint("DefaultLocale") @Override
			protected Message doInBackground(String... params) {
				CharacterParser characterParser = CharacterParser.getInstance();
				 // These local contacts are uploaded, and on success the same objects are updated
				 // and returned. The server's own list is never sent to the handler.
				 List<UserInfo> lists = DBHelper.getInstance().loadPhoneContact();
				ApiClient apiClient = new ApiClient().addParam("contacts", StringUtils.listPhoneToString(lists)).target(URLs.UPLOADCONTACTSFRI);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					// This list is parsed before the result check, and this method never reads the
					// tag. So on what 0, obj is always the raw response text.
					List<UserInfo> list = JSON.parseArray(obj.getString("list"), UserInfo.class);
					if (reString.equals("101")) {
						// Every local contact is compared with every returned user by username, so
						// the work grows as local count times returned count. A match copies the
						// server's fields over the local entry.
						for (int i = 0; i < lists.size(); i++) {
							for (int j = 0; j < list.size(); j++) {
								if (lists.get(i).username.equals(list.get(j).username)) {
									lists.get(i).userids = list.get(j).userids;
									lists.get(i).sex = list.get(j).sex;
									lists.get(i).nickname = list.get(j).nickname;
									lists.get(i).rosterstatus = list.get(j).rosterstatus;
									lists.get(i).username = list.get(j).username;
									lists.get(i).avatar = list.get(j).avatar;
								}
							}
							try {
							// The head letter is the first character of getSelling's output for
							// the name, upper-cased. For example, output starting "li" gives "L".
							lists.get(i).namehead = characterParser.getSelling(lists.get(i).name).substring(0, 1).toUpperCase();
							if (lists.get(i).namehead.matches("[A-Z]")) {
								lists.get(i).namehead=lists.get(i).namehead;
							} else {
								lists.get(i).namehead = "#";
							}
							} catch (Exception e) {
								Logger.e(e);
							}
						}
						// Plain String order puts "#" (0x23) before "A" (0x41), so "#" contacts
						// come first. Collections.sort is stable, so contacts sharing a letter
						// keep their database order.
						Collections.sort(lists, new Comparator<UserInfo>() {

							@Override
							public int compare(UserInfo lhs, UserInfo rhs) {
								return lhs.namehead.compareTo(rhs.namehead);
							}
						});
						msg.obj = lists;
						msg.what = 128;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 检查Token
	 * 
	 * @param handler
	 */
	public void checkTokent(final Handler handler) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// No parameters are added for this call.
				ApiClient apiClient = new ApiClient().target(URLs.CHECKTOKEN);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						msg.obj = result;
						msg.what = 129;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 报名加入赛事
	 * 
	 * @param context
	 * @param handler
	 * @param draftids
	 */
	public void joinnerAdd(final Context context, final Handler handler, final String draftids) {
		// The dialog is created before the task starts and closed in onPostExecute.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "报名中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("draftids", draftids).target(URLs.JOINNERADD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						msg.obj = result;
						msg.what = 130;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				// The dialog is dismissed before sendMessage, so the handler never runs while it
				// is still showing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取更多用户
	 * 
	 * @param context
	 * @param handler
	 */
	public void getUserListAvater(Context context, final Handler handler, final String state, final String sex, final String num, final String size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Num and size are passed as strings here, unlike the int page arguments of the
				// other list calls.
				ApiClient apiClient = new ApiClient().addParam("state", state).addParam("sex", sex).addParam("num", num).addParam("size", size).target(URLs.GETALLUSERLIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals("101")) {
						List<UserInfo> list = JSON.parseArray(js.getString("list"), UserInfo.class);
						msg.obj = list;
						msg.what = 131;
					} else {
						msg.obj = result;
						msg.what = 0;
						// Only this method logs the non-101 branch.
						Logger.e("错误");
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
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
	 * 推荐动态
	 * 
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void getMainDynamic(Context context, final Handler handler, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).target(URLs.DYNAMICMAIN);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals("101")) {
						// Recommended entries are mapped to UserInfo, so the handler receives a
						// UserInfo list with what 134.
						List<UserInfo> list = JSON.parseArray(js.getString("list"), UserInfo.class);
						msg.obj = list;
						msg.what = 134;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = result;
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
}
