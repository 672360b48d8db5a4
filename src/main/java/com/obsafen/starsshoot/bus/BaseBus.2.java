package com.obsafen.starsshoot.bus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.FriendRequest;
import com.obsafen.starsshoot.entity.SystemUser;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

public class BaseBus {
	
	/**
	 * 添加好友到服务器
	 * @param context 
	 * @param handler 
	 * @param oids 
	 * @param position 
	 */
	public void addFriend(final Context context,final Handler handler,final String oids,final int position){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "请求正在发送中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
				                               .target(URLs.ADDFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						msg.what=9;
						msg.obj=tag;
						msg.arg1=position;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有好友请求
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void requestFriend(final Context context,final Handler handler,final int num,final int size){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "正在查询中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("num", num)
						.addParam("size", size)
						                                              .target(URLs.REQUESTFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					String page=object.getString("page");
					JSONObject objectpage=JSON.parseObject(page);
					tag=object.getString("tag");
					if (result.equals("101")) {
						 List<FriendRequest> friendRequests=JSONObject.parseArray(objectpage.getString("list"), FriendRequest.class);
						 msg.what=16;
						 msg.obj=friendRequests;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 对请求进行回复
	 * @param context
	 * @param handler
	 * @param oids
	 * @param state
	 * @param position 
	 */
	public void replyRequest(final Context context,final Handler handler,final String oids,final int state, final int position){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "请求处理中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
						.addParam("state", state)
						                                              .target(URLs.REPLYREQUEST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 msg.arg1=position;
						 msg.arg2=state;
						 msg.obj=tag;
						 msg.what=17;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有好友列表
	 * @param context 
	 * @param handler 
	 */
	public void myFriends(final Context context,final Handler handler){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().target(URLs.MYFRIENDS);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 List<Contacts> contacts=JSON.parseArray(object.getString("list"), Contacts.class);
						 contacts.add(0, SystemUser.getXinPaiZhuShou());
						 contacts.add(0, SystemUser.getNewsFriend());
						 contacts.add(0, SystemUser.getAddFriend());
						 //存到本地数据库
						 DBHelper.getInstance().deleteAllContacts();
						 DBHelper.getInstance().insterContactsAll(contacts);
						 msg.obj=contacts;
						 msg.what=18;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 视频上传接口
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param content
	 * @param showvideo
	 * @param videothumb
	 */
	public void UploadVideo(final Context context,final Handler handler,final String typetag,final String content,final String showvideo,final String videothumb){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "视频发发布中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				final Message msg=handler.obtainMessage();
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						 .addParam("content", content)
						 .addParam("videothumb", new File(videothumb))
						 .addParam("showvideo", new File(showvideo))
						 .target(URLs.VIDEOADD);
				model.setOnDownLoader(new ApiClient.onDownLoader() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onSuccess(File file) {
						
					}
					
					@Override
					public void onProgres(int currentSize, int totalSize) {
						Integer[] values={(int) (currentSize*1.0/totalSize*100)};
						publishProgress(values);
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(int errorNo, Header[] headers,
							Throwable t, File file) {

						msg.obj="上传失败,请重试";
						msg.what=0;
					}
					
					@Override
					public void onCancel() {
						
					}
				});
				String response=model.getResponse();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						EventBus.getDefault().post(new PostedEvent().putEvent("update_my_home_video"));
						 msg.obj=tag;
						 msg.what=19;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				progressDialog.setMessage("已经上传:"+values[0]);
				Logger.d("上传速度"+values[0]);
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param sort
	 * @param num
	 * @param size
	 */
	public void getAllVideo(final Context context,final Handler handler,final String typetag,final String sort,final String num,final String size){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("sort", sort)
						                                              .addParam("num", num)
						                                              .addParam("size", size)
						                                              .target(URLs.SQUARELISTPAGE);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals("101")) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=20;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 视频点赞
	 * @param context
	 * @param handler
	 * @param svids
	 */
	public void addVideoPraise(final Context context,final Handler handler,final String svids){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "点赞....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						                                                         .target(URLs.VIDEOPRAISE);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 msg.what=21;
						 msg.obj=tag;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 对视频的评论
	 * @param context
	 * @param handler
	 * @param svids
	 * @param content
	 */
	public void addVideoComment(final Context context,final Handler handler,final String svids,final String content){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						.addParam("content", content)
						                                                         .target(URLs.VIDEOCOMMENT);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 msg.what=22;
						 msg.obj=tag;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 拿到视频的评论
	 * @param context
	 * @param handler
	 * @param svids
	 * @param num
	 * @param size
	 */
	public void getAllVideoComment(final Context context,final Handler handler,final String svids,final int num,final int size){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						.addParam("num", num)
						.addParam("size", size)
						                                                         .target(URLs.VIDEOCOMMENTLIST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals("101")) {
						 List<VideoComment> info=JSON.parseArray(pageobj.getString("list"), VideoComment.class);
						 msg.obj=info;
						 msg.what=23;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 拿到自己所有的影视
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param num
	 * @param size
	 */
	public void getMyAllVideo(final Context context,final Handler handler,final String typetag,final String num,final String size){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("num", num)
						.addParam("size", size)
						                                                                       .target(URLs.MYVIDEOLIST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals("101")) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=24;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 拿到所有好友视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param num
	 * @param size
	 */
	public void getAllFriendVideo(final Context context,final Handler handler,final String typetag,final String num,final String size){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("num", num)
						.addParam("size", size)
						                             .target(URLs.ALLFRIENDVIDEO);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals("101")) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=24;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 拿到个人或好友的视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param oids
	 * @param svtype
	 * @param num
	 * @param size
	 */
	public void getFriendAllVideo(final Context context,final Handler handler,final String typetag,final String oids,final String svtype,final int num,final int size){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("oids",oids)
						.addParam("svtype", svtype)
						.addParam("num", num)
						.addParam("size", size)
						
						                             .target(URLs.FRIENDALLFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals("101")) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=32;
						 if (svtype.equals("YCH")) {
							msg.arg1=1; 
							}else if (svtype.equals("ZHF")) {
								msg.arg1=2;
							}
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 获取影视展示标签 
	 * @param context
	 * @param handler
	 */
	public void getVideoTagList(final Context context,final Handler handler){
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().target(URLs.GETVIDEOTAG);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 List<VideoTag> info=JSON.parseArray(object.getString("list"), VideoTag.class);
						 msg.obj=info;
						 msg.what=33;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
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
	 * 对好友的关注
	 * @param context
	 * @param handler
	 * @param oids
	 * @param choose
	 * @param position
	 */
	public void addention(final Context context,final Handler handler,final String oids,final int choose,final int position){
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "正在操作中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
						.addParam("choose", choose)
						                                               .target(URLs.ADDENTION);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals("101")) {
						 msg.obj=tag;
						 msg.arg1=position;
						 msg.arg2=choose;
						 msg.what=34;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
}
