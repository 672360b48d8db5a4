package com.obsafen.starsshoot.bus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.Flowersnum;
import com.obsafen.starsshoot.entity.Joinner;
import com.obsafen.starsshoot.entity.RankType;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import java.util.List;

/**
 * Network request methods that run an API call in a background task, parse
 * the JSON response, and post a result message to a handler.
 */
public class BaseBus {

    /**
     * 取得赛事分组
     *
     * @param context
     * @param handler
     * @param status
     */
    public void getRankTypeList(final Context context, final Handler handler,
                                final int status) {
        // Every method in this class follows this shape. The request and parsing run in
        // doInBackground, and the finished Message is sent from onPostExecute. what = 0 always
        // means failure with text in obj. Each method has its own success code (84 here) that
        // handlers tell apart, so these codes must stay distinct across methods.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(
                        URLs.JSONLISTRANKTYPE).addParam("status", status);
                String resultJson = apiClient.getResponse();

                // obtainMessage ties the message to this handler. It is sent exactly once, from
                // onPostExecute, whatever branch filled it.
                Message msg = handler.obtainMessage();
                // tag starts as the raw response. If parsing throws before the server's tag is
                // read, the handler still gets some text in obj. Once read, tag is null when the
                // response has no "tag" field.
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");
                    tag = jsonObject.getString("tag");
                    // A response without "result" makes equals throw. The catch turns that into
                    // what = 0, and because tag was read on the line above, obj holds the server's
                    // tag.
                    if (result.equals("101")) {
                        // This list is read from the top level of the response, unlike the paged
                        // calls that read it from inside page.
                        List<RankType> list = JSON.parseArray(
                                jsonObject.getString("list"), RankType.class);
                        msg.obj = list;
                        msg.what = 84;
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
                // The message is sent only after doInBackground has returned, so the handler never
                // sees a half-filled message.
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        // All inputs are captured as final locals, so execute takes no arguments and params goes
        // unused. Each call builds and runs its own task.
        loader.execute();
    }

    /**
     * 取得众投用户集合
     *
     * @param context
     * @param handler
     * @param draftids
     * @param status
     * @param num
     */
    public void GetJoinnerList(final Context context, final Handler handler,
                               final String draftids, final int status, final int num,
                               final int size) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.JOINNERLIST)
                        .addParam("draftids", draftids).addParam("state", status)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    // This parse runs before tag is read. If it throws, or page is absent, the
                    // failure message carries the raw response text rather than the server's tag.
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        List<Joinner> list = JSON.parseArray(
                                jsonpage.getString("list"), Joinner.class);
                        msg.obj = list;
                        msg.what = 85;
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
        loader.execute();
    }

    /**
     * 赛事排行榜信息
     *
     * @param context
     * @param handler
     * @param menu
     * @param state
     * @param num
     * @param size
     */
    public void GetDraftRank(final Context context, final Handler handler,
                             final String menu, final int state, final int num, final int size) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.JSONRANK)
                        .addParam("menu", menu).addParam("state", state)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    // As in GetJoinnerList, a page that fails to parse here throws before tag is
                    // read, so obj then holds the raw response.
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        msg.what = 86;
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
        loader.execute();
    }

    /**
     * 取得赠送鲜花的人数
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param entityDialog
     */
    public void getDfartSendNumber(final Context context,
                                   final Handler handler, final String draftids, final String oids,
                                   final Dialog entityDialog) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONFLOWERSNUMBER)
                        .addParam("draftids", draftids).addParam("oids", oids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        // The entity is parsed only on success, so a failure response needs no
                        // "entity" field.
                        Flowersnum flowersnum = JSONObject.parseObject(
                                jsonObject.getString("entity"), Flowersnum.class);
                        // On success obj is the dialog the caller passed in, not response data, so
                        // the handler can act on that dialog. The parsed count and the oids go in
                        // the bundle instead.
                        msg.obj = entityDialog;
                        msg.what = 88;
                        Bundle mBundle = new Bundle();
                        // Flowersnum has to stay Serializable for this putSerializable call to
                        // compile.
                        mBundle.putSerializable("flowersnum", flowersnum);
                        mBundle.putString("oids", oids);
                        msg.setData(mBundle);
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
        loader.execute();
    }

    /**
     * 验证是否已经参与
     *
     * @param context
     * @param handler
     * @param draftids
     */
    public void getDfartAuthen(final Context context, final Handler handler,
                               final String draftids) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONISJOINAUTHEN).addParam("draftids",
                                draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    // Here "100" is the only failure code. Every other result, including values
                    // not checked below, is reported as what = 87 with the raw result string in
                    // obj, so the handler has to branch on that string.
                    if (result.equals("100")) {
                        msg.obj = tag;
                        msg.what = 0;
                    } else {
                        msg.obj = result;
                        msg.what = 87;
                        Bundle b = new Bundle();
                        // 取得用户信息
                        if (("101").equals(result) || ("102").equals(result)) {
                            UserInfo userInfo = JSON.parseObject(
                                    jsonObject.getString("entity"),
                                    UserInfo.class);
                            // UserInfo has to stay Serializable for this putSerializable call to
                            // compile.
                            b.putSerializable("userInfo", userInfo);
                            msg.setData(b);
                        }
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
        loader.execute();
    }

    /**
     * 送鲜花接口
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param flowersnumberinput
     */
    public void sendDfartByUser(final Context context, final Handler handler,
                                final String draftids, final String oids,
                                final int flowersnumberinput) {
        // The dialog is created on the calling thread before the task starts. It is closed in
        // onPostExecute on every path, success or failure.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在赠送中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONSENDFLOWERS)
                        .addParam("oids", oids)
                        .addParam("flowersnum", flowersnumberinput)
                        .addParam("draftids", draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    // As in getDfartAuthen, only "100" counts as failure. Any other result, not
                    // just "101", is sent as what = 89 with the result string in obj.
                    if (result.equals("100")) {
                        msg.obj = tag;
                        msg.what = 0;
                    } else {
                        // arg1 echoes the requested flower count back to the handler, so the
                        // caller need not keep its own copy of the amount that was sent.
                        msg.arg1 = flowersnumberinput;
                        msg.obj = result;
                        msg.what = 89;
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
                // The dialog is closed before the result is posted. The checks skip dismiss when
                // no dialog was made or it is no longer showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得参与活动记录
     *
     * @param context
     * @param handler
     * @param draftids
     * @param userids
     */
    public void getDraftHomeVideo(final Context context, final Handler handler,
                                  final String draftids, final String userids) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONMYDRAFTLIST)
                        .addParam("userids", userids)
                        .addParam("draftids", draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    // This list is also read from the top level. The success code is 96.
                    if (result.equals("101")) {
                        List<Joinner> list = JSON.parseArray(
                                jsonObject.getString("list"), Joinner.class);
                        msg.obj = list;
                        msg.what = 96;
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
        loader.execute();
    }

    /**
     * 取得赠送花的用户列表
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param num
     */
    public void getDraftHomeFlowers(final Context context,
                                    final Handler handler, final String draftids, final String oids,
                                    final int num, final int size) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONMYDRAFFLOWERSTLIST)
                        .addParam("draftids", draftids)
                        .addParam("oids", oids).addParam("num", num)
                        .addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);
                    // totalPage is read before the result check, so even a failure response needs
                    // a parseable page. getIntValue yields 0 when the field is absent. A missing
                    // page throws here, before tag is read, and obj then holds the raw response.
                    int totalPage = jsonpage.getIntValue("totalPage");

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        // arg1 carries the total page count next to the list so the caller can
                        // stop requesting further pages.
                        msg.arg1 = totalPage;
                        msg.what = 97;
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
        loader.execute();
    }

    /**
     * 通过参赛id,视频参加节目
     *
     * @param context
     * @param handler
     * @param draftids
     * @param svids
     */
    public void ParticipateByVideo(final Context context,
                                   final Handler handler, final String draftids, final String svids) {
        // Created before the task runs and closed in onPostExecute on both the success and the
        // failure path.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "参与中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONJOINBYVIDEO)
                        .addParam("draftids", draftids)
                        .addParam("svids", svids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    // On success obj holds the server's tag as well, so only what (98 or 0) tells
                    // success from failure.
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 98;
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
                // Closed before the result is posted. The checks skip dismiss when no dialog
                // exists or it is no longer showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 搜索可以赠送花朵的用户
     *
     * @param context
     * @param handler
     * @param num
     * @param size
     * @param content
     * @param draftids
     */
    public void SearchDraftUser(final Context context, final Handler handler,
                                final int num, final int size, final String content,
                                final String draftids) {
        // Created before the task runs and closed in onPostExecute whether the search succeeds or
        // fails.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "搜索中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .addParam("num", num)
                        .addParam("size", size)
                        .addParam("content", content)
                        .addParam("draftids", draftids)
                        .target(URLs.DRAFTSEARCHUSER);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    // As in the other paged calls, a page that fails to parse throws before tag is
                    // read, so obj then holds the raw response.
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    // On success obj is the list of users from page. Every other result gives what
                    // = 0 with the tag.
                    if (result.equals("101")) {
                        List<UserInfo> userInfo = JSONObject.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.what = 99;
                        msg.obj = userInfo;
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
                // Closed before the result is posted, with the same null and isShowing checks as
                // the other dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得指定用户的排名情况
     *
     * @param context
     * @param handler
     * @param draftids
     * @param userids
     */
    public void getUserRank(final Context context, final Handler handler,
                            final String draftids, final String userids) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .addParam("draftids", draftids)
                        .addParam("userids", userids).target(URLs.GETUSERRANK);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得排名情况
                    String pager = jsonObject.getString("entity");

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        // obj is a String here, not a list as in the paged calls, so the handler
                        // must parse it itself.
                        msg.obj = pager;
                        msg.what = 100;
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
        loader.execute();
    }

    /**
     * 取得参赛用户赠送的人数数量
     *
     * @param context
     * @param handler
     * @param draftids
     * @param num
     */
    public void getJoinnerResultPage(final Context context,
                                     final Handler handler, final String draftids, final int num,
                                     final int size) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JOINNERRESULTPAGE)
                        .addParam("draftids", draftids)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);
                    // Same as getDraftHomeFlowers: a missing page throws before tag is read, an
                    // absent totalPage gives 0, and the count goes out in arg1.
                    int totalPage = jsonpage.getIntValue("totalPage");

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        msg.arg1 = totalPage;
                        msg.what = 101;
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
        loader.execute();
    }

    /**
     * 密码修改
     *
     * @param context
     * @param handler
     * @param username(账号)
     * @param passold（旧密码）
     * @param passnew（新密码）
     */
    public void changePassWord(final Context context, final Handler handler,
                               final String username, final String passold, final String passnew) {
        // Created before the task runs and closed in onPostExecute on every path.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在修改中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(
                        URLs.PASSWORDCHANGE).addParam("username", username)
                        .addParam("passold", passold)
                        .addParam("passnew", passnew);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    // tag is read before result here, so a response without "result" still fails
                    // with the server's tag in obj.
                    tag = jsonObject.getString("tag");
                    String result = jsonObject.getString("result");
                    if (result.equals("101")) {
                        // Both branches put the tag in obj. Only what (103 or 0) separates success
                        // from failure.
                        msg.obj = tag;
                        msg.what = 103;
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
                // Closed before the result is posted, so the handler runs after the progress
                // dialog is gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };

        loader.execute();
    }

    /**
     * 密码找回
     *
     * @param context
     * @param handler
     * @param username
     * @param appkey
     * @param phone
     * @param zone
     * @param code
     * @param passnew
     */
    public void forgetPassword(final Context context, final Handler handler,
                               final String username, final String appkey, final String phone,
                               final String zone, final String code, final String passnew) {
        // Created before the task runs and closed in onPostExecute whether the reset succeeds or
        // not.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在修改中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.FORGETPASSWORD).addParam("username", username)
                        .addParam("appkey", appkey).addParam("phone", phone).addParam("zone", zone)
                        .addParam("code", code).addParam("passnew", passnew);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    // As in changePassWord, tag is read first, so a response missing "result"
                    // still reports the server's tag.
                    tag = jsonObject.getString("tag");
                    String result = jsonObject.getString("result");

                    // The tag goes out either way. what (104 or 0) alone decides the outcome.
                    if (result.equals("101")) {
                        msg.obj = tag;
                        msg.what = 104;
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
                // Closed before the result is posted, with the same null and isShowing checks as
                // changePassWord.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };

        loader.execute();
    }

    /**
     * 取得赛事信息
     *
     * @param context
     * @param handler
     */
    public void getMyDraftSelect(final Context context, final Handler handler) {
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.GETMYDRAFTSELECTION);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals("101")) {
                        // Like getRankTypeList, this list is read from the top level of the
                        // response, not from a page object.
                        List<DraftShow> list = JSON.parseArray(
                                jsonObject.getString("list"), DraftShow.class);
                        msg.obj = list;
                        msg.what = 102;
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
        loader.execute();
    }

}
