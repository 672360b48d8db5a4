package com.obsafen.starsshoot.bus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import java.util.List;

/**
 * Network request methods that run their calls in background tasks and post
 * the parsed results back to a handler (what = 0 signals an error).
 */
public class BaseBus {

	 /**
     * 获取个人的关注列表
     * @param context 上下文
     * @param handler handler
     */
    public void getAddentionList(final Context context, final Handler handler,
                            final String oids, final int num,final int size) {
        // On success this posts what = 35 with the followed users of oids for page num of size
        // size. On failure it posts what = 0 with the server tag or the raw response.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                // This only calls super. No dialog or other state is prepared before the
                // background request starts.
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETADDENTIONLIST);
                String response = client.getResponse();
                // The message is taken from the handler so its target is already set. It is filled
                // in on the worker thread but sent only from onPostExecute.
                Message msg = handler.obtainMessage();
                // tag starts as the raw response text. If the reply cannot be parsed before "tag"
                // is read, the handler receives the unparsed response as msg.obj with what = 0.
                // The same holds in every method below.
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // The page object is parsed before result is checked. If the reply has no
                    // usable "page", reading page.list on the success path throws into the catch.
                    // The request then reports what = 0 even though result was 101.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    // Only the exact string "101" counts as success. If result is missing, calling
                    // equals on null throws, and the catch turns that into what = 0 with whatever
                    // tag was read.
                    if (result.equals("101")) {
                    	// On success msg.obj is a List<UserInfo> built from page.list. On failure
                    	// the same field holds a String, so the handler must check what before
                    	// casting obj.
                    	List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                    	msg.obj = userinfolist;
                        msg.what = 35;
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
                // onPostExecute posts the message after doInBackground returns. Every call sends
                // exactly one message to the handler, whether it succeeded or failed.
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        // No arguments are passed to execute. Every request value is captured from the final
        // method parameters.
        task.execute();

    }

    /**
     * 设置视频播放次数
     * @param context 上下文
     * @param handler handler
     */
    public void setVideoPlayNum(final Context context, final Handler handler,
                            final String svids) {
        // On success this posts what = 36 with the server tag as obj. No entity or page is read
        // from the reply.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.target(URLs.VIDEOSETPLAYNUM);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 36;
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
     *获取视频的额外数据
     * @param context 上下文
     * @param handler handler
     */
    public void getVideoExtar(final Context context, final Handler handler,
                            final String svids) {
        // On success this posts what = 37 with a VideoInfo parsed from the "entity" field of the
        // reply.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.target(URLs.GETVIDEOEXTRA);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals("101")) {
                        // If "entity" is missing, the parse may leave videoinfo without throwing.
                        // obj then carries whatever the parser returned, still with what = 37.
                        VideoInfo videoinfo= JSON.parseObject(json.getString("entity"), VideoInfo.class);
                        msg.obj = videoinfo;
                        msg.what = 37;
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
     *获取所有的关注者信息
     * @param context 上下文
     * @param handler handler
     */
    public void getAllFans(final Context context, final Handler handler,
                               final String oids, final int num,final int size) {
        // This follows the same flow as getAddentionList against the fans list. On success it
        // posts what = 38 with a List<UserInfo>.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETFANSLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // As in getAddentionList, page is parsed before result is checked. A success
                    // reply without a readable page ends as what = 0.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                        msg.obj = userinfolist;
                        msg.what = 38;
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
     * 进入用户个人主页
     * @param context 上下文
     * @param handler handler
     */
    public void getUserHome(final Context context, final Handler handler,
                           final String oids) {
        // On success this posts what = 39 with a UserInfo parsed from "entity". On failure it
        // posts what = 0 with the tag.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.target(URLs.GETUSERHOME);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals("101")) {
                    	// If "entity" is missing, the parse may leave userinfo without throwing.
                    	// obj then carries whatever the parser returned, still with what = 39.
                    	UserInfo userinfo = JSON.parseObject(json.getString("entity"), UserInfo.class);
                        msg.obj = userinfo;
                        msg.what = 39;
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
     * 获取首页收到的赞列表
     * @param context 上下文
     * @param handler handler
     */
    public void getMyHomePraise(final Context context, final Handler handler,
                                final String userids, final int num,final int size) {
        // On success this posts what = 41 with a List<UserInfo> from page.list. The parameters are
        // added as num, size and then userids.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("userids", userids);
                client = client.target(URLs.GETMYHOMELIKELIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // A success reply without a readable page also ends here as what = 0 with the
                    // tag, not as an empty list.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                        msg.obj = userinfolist;
                        msg.what = 41;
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
     * 进入用户个人主页的点赞
     * @param context 上下文
     * @param handler handler
     */
    public void setHomeLike(final Context context, final Handler handler,
                            final String oids) {
        // On success this posts what = 40 with the server tag as obj. Note that 40 is numbered
        // below getMyHomePraise's 41.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.target(URLs.HOMELIKE);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 40;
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
     * 获取热门视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getHotVideoList(final Context context, final Handler handler,
                           final String typetag, final String num,final String size) {
        // num and size are Strings here, unlike the int paging used by the other list requests. On
        // success this posts what = 48 with a List<VideoInfo>.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETHOTVIDEOLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // pagejson is read for every reply. A non-101 reply reaches the else branch
                    // only if its "page" field parsed without throwing.
                    JSONObject pagejson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<VideoInfo> videolist= JSON.parseArray(pagejson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = 48;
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
     * 获取用户全部视频列表(包括YCH、ZHF)
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param oids 标识
     * @param svtype 视频种类标识 YCH 或 ZHF
     * @param num 页码
     * @param size 页数
     */
    public void getAllHomeVideoList(final Context context, final Handler handler,
                                    final String typetag, final String oids ,final String svtype, final int num,
                                    final int size) {
        // On success this posts what = 49 with a List<VideoInfo>, and arg1 marks the svtype that
        // was asked for.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("oids", oids);
                client = client.addParam("svtype", svtype);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.ALLHOMEVIDEOLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // pagejson is parsed for every reply. If that parse throws, the handler gets
                    // what = 0 and arg1 is never set.
                    JSONObject pagejson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<VideoInfo> videolist= JSON.parseArray(pagejson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        // The list is stored in obj before arg1 is set. If svtype throws, the
                        // catch replaces obj with tag, so a list never leaves with what = 0.
                        msg.what = 49;
                        // arg1 tells the handler which kind of video the list holds: 1 for YCH and
                        // 2 for ZHF. Any other svtype leaves arg1 at 0. svtype is read only after
                        // the list has been parsed, so a null svtype turns a good list into a what
                        // = 0 failure.
                        if(svtype.equals("YCH")){
                            msg.arg1=1;
                        }else if(svtype.equals("ZHF")){
                            msg.arg1=2;
                        }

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
     * 视频转发
     * @param context 上下文
     * @param handler handler
     */
    public void VideoForward(final Context context, final Handler handler,
                                      final String svids , final String forwardcontent) {
        // The progress dialog is created before the task starts and is closed only in
        // onPostExecute. The same happens in ForwardVideo and releaseActivity.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在转发中....");

        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.addParam("forwardcontent", forwardcontent);
                // This method sends svids and forwardcontent to VIDEOFORWARD. ForwardVideo sends
                // the same two parameters to FORWARDINGVIDEO.
                client = client.target(URLs.VIDEOFORWARD);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // Success posts what = 50, the same code ForwardVideo uses. A handler shared
                    // by both calls cannot tell them apart by what alone.
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 50;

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
                // The dialog is dismissed before the message is sent, so the handler never runs
                // with it still showing. The checks cover a dialog that is null or has already
                // been closed.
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
     * 联网转发视频
     * @param context 上下文
     * @param handler handler
     * @param svids 视频ids
     * @param forwardcontent 附加文字描述
     */
    public void ForwardVideo(final Context context, final Handler handler,
                               final String svids, final String forwardcontent) {
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在转发中....");
        // This method posts the same what = 50 and shows the same dialog text as VideoForward.
        // Only the target URL differs.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.addParam("forwardcontent", forwardcontent);
                client = client.target(URLs.FORWARDINGVIDEO);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 50;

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

    /**
     * 获取广场好友视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getSquareFriendVideo(final Context context, final Handler handler,
                         final String typetag, final int num,
                         final int size) {
        // On success this posts what = 51 with a List<VideoInfo> of square friend videos for the
        // given typetag and page.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETSQUAREFRIENDVIDEO);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // page is parsed before result is checked, so any failure reading it is
                    // reported as what = 0 with the tag.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<VideoInfo> videolist= JSON.parseArray(pageJson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = 51;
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
     *关注人的视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getAttentionList(final Context context, final Handler handler,
                               final String typetag, final int num,
                               final int size) {
        // On success this posts what = 52 with a List<VideoInfo> from page.list. The flow matches
        // getSquareFriendVideo except for the target.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETATTENTIONLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // page is parsed before result is checked, so any failure reading it is
                    // reported as what = 0 with the tag.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<VideoInfo> videolist= JSON.parseArray(pageJson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = 52;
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
     * 发布活动
     * @param context 上下文
     * @param handler handler
     * @param title 活动标题
     * @param typename 活动类型
     * @param starttime 活动开始时间
     * @param address 活动地址
     * @param remark 备注
     * @param status 活动状态
     * @param limitusernum 活动人数
     * @param contact 联系方式
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void releaseActivity(final Context context, final Handler handler,
                                final String title, final String typename, final String starttime,
                                final String address,final String remark,final String status,
                                final String limitusernum,final String contact,final String longitude,
                                final String latitude) {
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在发表中....");

        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                // Every activity field, including limitusernum and the coordinates, is sent as the
                // String it was given. Nothing is checked or converted before the request.
                ApiClient client = new ApiClient();
                client = client.addParam("title", title);
                client = client.addParam("typename", typename);
                client = client.addParam("starttime", starttime);
                client = client.addParam("address", address);
                client = client.addParam("remark", remark);
                client = client.addParam("status", status);
                client = client.addParam("limitusernum", limitusernum);
                client = client.addParam("contact", contact);
                client = client.addParam("longitude", longitude);
                client = client.addParam("latitude", latitude);
                client = client.target(URLs.RELEASEACTIVITY);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    // Here tag is read before result, the reverse of the other methods. A reply
                    // with a tag but no result still throws on equals, and the catch then posts
                    // that tag rather than the raw response.
                    tag = json.getString("tag");
                    String result = json.getString("result");
                    if (result.equals("101")) {
                        msg.obj = tag;
                        // On success this posts what = 53 with the server tag. The dialog has
                        // already been dismissed by the time the handler sees this message.
                        msg.what = 53;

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

    /**
     *获取自己发布的活动列表
     * @param context 上下文
     * @param handler handler
     * @param menu 菜单标识
     * @param num 页码
     * @param size 页数
     * @param status 活动状态
     */
    public void getMyReleaseActivityList(final Context context, final Handler handler,
                               final String menu, final int num,
                               final int size,final String status) {
        // On success this posts what = 54 with a List<ActivityInfo> from page.list. menu and
        // status are sent exactly as given.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("menu", menu);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("status", status);
                client = client.target(URLs.MYRELEASEACTIVITYLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // page is parsed before result is checked, so any failure reading it is
                    // reported as what = 0 with the tag.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<ActivityInfo> activitylist= JSON.parseArray(pageJson.getString("list"), ActivityInfo.class);
                        msg.obj = activitylist;
                        msg.what = 54;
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
     * 获取好友邀请的活动列表
     * @param context 上下文
     * @param handler handler
     * @param num 页码
     * @param size 页数
     * @param status 状态
     */
    public void getFriendActivityList(final Context context, final Handler handler,
                               final int num, final int size,final String status) {
        // On success this posts what = 55 with a List<ActivityInfo>. Only num, size and status are
        // sent.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("status", status);
                client = client.target(URLs.FRIENDACTIVITYLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    // page is parsed before result is checked, so any failure reading it is
                    // reported as what = 0 with the tag.
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals("101")) {
                        List<ActivityInfo> activitylist= JSON.parseArray(pageJson.getString("list"), ActivityInfo.class);
                        msg.obj = activitylist;
                        msg.what = 55;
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


}
