package com.obsafen.starsshoot.bus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.NavItem;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.HttpUtils_2;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

/**
 *基础service
 *
 */
public class BaseBus {

	/**获取赛事主页排行榜**/
	public  void getSquareHot(Context context,final Handler handler ,final int num ,final int size,final int tag){
		// Each call runs the request in doInBackground and hands the Message to the handler in
		// onPostExecute; what 0 always marks failure and then obj holds the raw body or a server
		// message.
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMS);
				String result=apiClient.getResponse();
				// obtainMessage ties the Message to this handler, so sendMessage in onPostExecute
				// delivers it back to the same handler.
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					// A null or non-JSON body, or a missing "result" key, throws here and lands in
					// the catch, giving what 0 with the raw body.
					if(code.equals("101")){
						// The user list sits at page.list, so "page" is parsed a second time as
						// its own JSON string.
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=261;
					}else {
						msg.obj=result;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	
	/**获取赛事主页 美师汇横向viewpager**/
	public  void getTopHumanPager(Context context,final Handler handler ,final int num ,final int size,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMSVIEWPAGER);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals("101")){
						List<ActivityInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),ActivityInfo.class);
						msg.obj=infos;
						msg.what=262;
					}else {
						msg.obj=result;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	
	
	/**获取美师汇成员投票信息**/
	@SuppressLint("SimpleDateFormat")
	public void getMeishiInfo(Context context, Handler mhandler,
			final String actids, final int tag, final int num, final int size) {
		
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
		
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("actids",actids)
				.addParam("tag", tag)
				.addParam("num", num)
				.addParam("size", size)
				.target(URLs.MEISHIHUI);
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					List<UserInfo> infos=new ArrayList<UserInfo>();
					// org.json getString and getInt throw on a missing key, so one row lacking any
					// of the fields below turns the whole response into a failure.
					org.json.JSONObject json=new org.json.JSONObject(result);
					String code=json.getString("result");
					// "page" is read before the code check, so a failure response without "page"
					// still ends in the catch with what 0 and the raw body.
					org.json.JSONObject  str=json.getJSONObject("page");
					if(code.equals("101")){
						JSONArray jsonArray=str.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject object=jsonArray.getJSONObject(i);
							UserInfo info=new UserInfo();
							info.address=object.getString("address");
							info.age=object.getInt("age");
							info.avatar=object.getString("avatar");
							info.nickname=object.getString("nickname");
							info.sex=object.getString("sex");
							// A createtime that does not match "yyyy-MM-dd HH:mm" throws
							// ParseException, which drops the whole list and sends what 0 with the
							// raw body.
							info.createtime=new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(object.getString("createtime"));
							info.thumbpath=object.getString("thumbpath");
							info.videopath=object.getString("videopath");
							info.content=object.getString("content");
							info.commentnum=object.getInt("commentnum");
							info.likenum=object.getLong("likenum");
							info.userids=object.getString("userids");
							info.ids=object.getString("ids");
							// signname is filled from the "username" key, not from a key of its
							// own name.
							info.signname=object.getString("username");
							info.birthday=object.getString("birthday");
							info.address=object.getString("address");
							infos.add(info);
							// With a success code and an empty list, the loop never runs, so obj
							// is never set and what keeps whatever obtainMessage gave it; obj and
							// what are rewritten for every row, so the last write is what the
							// handler sees.
							msg.obj=infos;
							msg.what=263;
						}
						
						
					}else {
						msg.obj=result;
						msg.what=0;
					}
				
				} catch (Exception e) {
					// Only this call logs the stack trace before falling back to what 0 with the
					// raw body.
					e.printStackTrace();
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
		
	}
	
	
	/**提交参赛活动 **/
	public void submitActivity(Context context, final Handler handler,
			final String actids, final String names,
			final String appkey, final String phone,
			final String zone, final String code,
			final String school, final String department,
			final String mclass) {
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("actids", actids)
				.addParam("names", names)
				.addParam("appkey", appkey)
				.addParam("phone", phone)
				.addParam("zone", zone)
				.addParam("code", code)
				.addParam("school", school)
				.addParam("department", department)
				.addParam("class", mclass)
				.target(URLs.SUBMITACTIVITY);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					// The "result" value is read and ignored; what 264 goes out whenever the body
					// parses, so the handler must judge success from the tag text.
					json.getString("result");
					String tag=json.getString("tag");
					msg.obj=tag;
					msg.what=264;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**实名认证接口**/
	public void authCer(Context context,final Handler handler ,final String mfilePath,final int idtype ,final String idnumbers ,
			final String names){
		// The dialog is created before the task starts and is dismissed only in onPostExecute,
		// just before the result is sent.
		final CustomProgressDialog  progressDialog = UIUtils.progressDialog(context, "证件上传中....");
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				Message msg=handler.obtainMessage();
				ApiClient apiClient=new ApiClient()
				.addParam("idthumbpath", new File(mfilePath))
				.addParam("idtype", idtype)
				.addParam("idnumbers", idnumbers)
				.addParam("names",names)
				.target(URLs.UPLOADCERTIFICATION);
				
				String result=apiClient.getResponse();
				// tag starts as the raw body, so a parse failure before the "tag" key is read
				// sends the whole response text instead.
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
						if(code.equals("101")){
							msg.obj=tag;
							msg.what=265;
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
			protected void onProgressUpdate(Integer... progress) {
				   progressDialog.setMessage("已经上传:"+progress[0]);
				super.onProgressUpdate(progress);
			}
			
			@Override
			protected void onPostExecute(Message result) {
				if (progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		
		task.execute();
	}
	
	
	
	/**投票详情页 话题切换**/
	public void getAllTopic(Context context,final Handler mhandler,final int num ,final int size,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMSVIEWPAGER);
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals("101")){
						List<ActivityInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),ActivityInfo.class);
						msg.obj=infos;
						msg.what=262;
					}else {
						msg.obj=result;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				mhandler.sendMessage(result);
			}
		};
		task.execute();
	}

    /**获取投票详情页**/
	public void getCompereMatchInfo(Context context, final Handler handler, final String actids) {
		AsyncTask<String,Integer,Message> task = new AsyncTask<String,Integer,Message>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {

				ApiClient apiClient = new ApiClient()
				.addParam("actids",actids)
				.target(URLs.COMPAREINFO);

				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				// tag starts as the raw body so that a failure before the "tag" key is read still
				// sends something readable.
				String tag = result;

				try {
					JSONObject json = JSON.parseObject(result);
					String code = json.getString("result");
					 tag = json.getString("tag");
					if (code.equals("101")){
						// Unlike the paged calls, "list" is read from the top level of the
						// response, not from inside "page".
						List<NavItem> matchInfos = JSON.parseArray(json.getString("list"),NavItem.class);
						msg.obj = matchInfos;
						msg.what = 289;
					}else {
						msg.obj = tag;
						msg.what = 0;
					}
				}catch (Exception e){
					msg.obj = tag;
					msg.what = 0;
				}

				return msg;
			}

			@Override
			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				handler.sendMessage(result);
			}
		};
		task.execute();
	}
	
	/**调用深目摄像机**/
	public void shareToShenmu(final Context context,final Handler handler,final String strHttp ,final String phoneNumber,final String videopath) throws ClientProtocolException, IOException{
			// Values are joined into the query string as given, so phoneNumber and videopath must
			// already be URL-safe.
			String url=strHttp+"?tel_num="+phoneNumber+"&url=http://192.168.1.40:8080/"+videopath;
			HttpUtils_2.RequestNetWork(url, new HttpUtils_2.OnNetWorkResponse() {
				
				@Override
				public void ok(String result) {
					// A body that is not JSON makes parseObject throw inside this callback; no
					// catch surrounds it.
					JSONObject json=JSON.parseObject(result);
					String tag=json.getString("tag");
					Toast.makeText(context, tag, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void error(String result) {
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	/**获取美帅榜**/
	public void getMatchBangdan(Context context, final Handler mhandler,final int num ,final int size,final String actids,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("actids",actids)
				.addParam("tag", tag)
				.target(URLs.MATCHBANGDAN);
				
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals("101")){
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=273;
					}else {
						msg.obj=result;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
				
	}
	
	/**参赛三方送花 flowersnum 
	 * @param oids 参赛者 
	 * **/
	public void sentflowers(Context context,final Handler handler ,final String arcids ,final String oids,final int value){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
					ApiClient apiClient=new ApiClient()
					.addParam("actids",arcids)
					.addParam("oids",oids)
					.addParam("flowersnum",value)
					.target(URLs.SENTFLOWERS);
				    String result=apiClient.getResponse();
				    Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String tag=json.getString("tag");
					if(code.equals("101")){
						// Failure with a parsable body sends the server's tag text, while a parse
						// error sends the raw body.
						Flowers flowers=JSON.parseObject(json.getString("entity"), Flowers.class);
						msg.obj=flowers;
						msg.what=275;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	/**参赛三方 收花 flowersnum **/
	public void getflowers(Context context, final Handler handler,final String actids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
					ApiClient apiClient=new ApiClient()
					.addParam("actids",actids)
					.target(URLs.GETFLOWERS);
				    String result=apiClient.getResponse();
				    Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					// "entity" is passed as obj on both branches; only what (276 or 0) tells
					// success from failure.
					String str=json.getString("entity");
					if(code.equals("101")){
						msg.obj=str;
						msg.what=276;
					}else {
						msg.obj=str;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**检测是不是应该领取门票了**/
	public  static void iftaketicket(Context context, final Handler handler,final String actids,final String username){
		// Static, unlike the other calls, so it can run without a BaseBus instance.
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("actids",actids)
				.addParam("username",username)
				.target(URLs.IFTICKET);
			    String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("entity");
					if(code.equals("101")){
						msg.obj=str;
						msg.what=277;
					}else {
						msg.obj=str;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
		
	}
	/**领取门票**/
	public void taketicket(Context context, final Handler handler,final String username ,final String actids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("username",username)
				.addParam("actids",actids)
				.target(URLs.TAKETICKET);
				String  result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					// No result code is checked; any parsable body gives what 279, and obj is null
					// when "entity" is absent.
					String  str=json.getString("entity");
						msg.obj=str;
						msg.what=279;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	/**检测是否报名**/
	public void ifEnrollActivity(Activity context, final Handler handler,final  String ids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("actids",ids)
				.target(URLs.IFENROLL);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					// The raw "result" code string is handed over with what 278 whatever its
					// value, so the handler decides whether the user is enrolled.
					msg.obj=code;
					msg.what=278;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**搜索接口**/
	public void searchMatch(Activity context, final Handler mhandler,final int num ,final int size,final String actids,final int tag,final String content){
		final CustomProgressDialog  progressDialog = UIUtils.progressDialog(context, "搜索中....",true);
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("actids",actids)
				.addParam("tag", tag)
				.addParam("content",content)
				.target(URLs.SEARCHMATCH);
				
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					// This String tag shadows the int parameter; it is declared after the request
					// is built, so the int is what gets sent.
					String tag=json.getString("tag");
					String str=json.getString("page");
					if(code.equals("101")){
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=280;
					}else {
						msg.obj=tag;
						msg.what=0;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=0;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				// The dialog is closed before the handler gets the result, so the handler's work
				// never runs with the dialog still showing.
				if (progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**美师汇选手私信选择列表**/
	public void getPrivateApplyList(Context context,final Handler handler,final int tag ,final int size,final int num){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.addParam("tag",tag)
				.addParam("num",num)
				.addParam("size",size)
				.target(URLs.PRIVATEAPPLY);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				// This String tag shadows the int tag parameter only from here on; addParam above
				// still sends the int, and moving this declaration above the ApiClient would
				// change which tag is sent.
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
					// "list" sits at the top level here, and the "tag" text is sent on failure
					// instead of the raw body.
					String str=json.getString("list");
					if(code.equals("101")){
						List<UserInfo> infos=JSON.parseArray(str, UserInfo.class);
						msg.obj=infos;
						msg.what=281;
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
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
/*****启动接口 通过返回值动态配置活动************/	
	public void getLaunch(Context context, final Handler handler){

		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient=new ApiClient()
				.target(URLs.LAUNCHURL);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
					// "entity" holds a single object, parsed into one ActivityInfo rather than a
					// list.
					String str=json.getString("entity");
					if(code.equals("101")){
						ActivityInfo activityInfo=JSON.parseObject(str, ActivityInfo.class);
						msg.obj=activityInfo;
						msg.what=288;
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
	
}
