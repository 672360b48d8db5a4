package com.obsafen.starsshoot.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.Avater;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述：BaseBus: 接口访问业务基类
 */
public class BaseBus {

    /**
     * 发表视频说说
     */
    public void UploadTalkVideo(Context context, final Handler handler,
                                final String state, final String typetag, final String content, final String showvideo, final String videothumb) {
        // Every method here follows one pattern. The request runs in doInBackground, and the
        // Message obtained from the caller's handler is sent back from onPostExecute. Its what is
        // a per-call success code, or 0 for any failure. The dialog is created before the task
        // starts and is dismissed only in onPostExecute.
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "视频说说发布中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // msg is final so the upload callback below can write into it from inside the
                // anonymous class.
                final Message msg = handler.obtainMessage();
                RequestParams paramss = new RequestParams();
                paramss.put("state", state);
                paramss.put("typetag", typetag);
                paramss.put("content", content);
                // An empty path leaves this field out of the request, and the post still goes out
                // with only the text fields.
                if (!StringUtils.isEmpty(showvideo)) {
                    try {
                        // RequestParams.put with a File throws FileNotFoundException when the path
                        // does not exist. The catch logs it, and the upload continues without that
                        // file.
                        paramss.put("showvideo", new File(showvideo));
                    } catch (Exception e) {
                        Logger.e(e);
                    }

                }
                if (!StringUtils.isEmpty(videothumb)) {
                    try {
                        paramss.put("videothumb", new File(videothumb));
                    } catch (Exception e) {
                        Logger.e(e);
                    }

                }
                paramss.add("state", state);
                ApiClient client = new ApiClient().addParam(paramss).target(
                        URLs.ADDTALKVIDEO);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        // This is the integer percentage of bytes sent: 512 of 2048 bytes gives
                        // 0.25 * 100 = 25. The double math keeps integer division from truncating
                        // every partial value to 0. When totalSize is 0 the result is Infinity or
                        // NaN, which the cast turns into Integer.MAX_VALUE or 0.
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        // publishProgress hands the value to onProgressUpdate, which runs on the
                        // UI thread and so may touch the dialog.
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        // The parse after getResponse assigns obj and what in every branch, so
                        // that parse decides the final message whenever it runs after this
                        // callback.
                        msg.obj = "上传失败,请重试";
                        msg.what = 0;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                // resultTag starts as the raw response, so if parsing throws before "tag" is read,
                // the handler still receives the server's text.
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    // "tag" is read before the result check. A later exception, including equals
                    // throwing on a missing "result", therefore reports the tag rather than the
                    // raw body.
                    resultTag = json.getString("tag");
                    // "101" is the server's success code for every call in this class, and any
                    // other value is treated as failure.
                    if (isResult.equals("101")) {
                        msg.obj = resultTag;
                        // 144 tells the handler the video post succeeded, and obj carries the
                        // server's tag text.
                        msg.what = 144;

                    } else {
                        msg.obj = resultTag;
                        msg.what = 0;

                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // values[0] is the percentage computed in onProgres, normally 0 to 100.
                progressDialog.setMessage("已经上传:" + values[0]);
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {
                // The dialog is dismissed before the message is sent, so the handler never runs
                // while it is still on screen.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // The message already targets this handler because it came from obtainMessage.
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }

        };
        asy.execute();
    }

    /**
     * 上传个人空间主页背景
     */
    public void UploadSpaceHomeAvater(Context context, final Handler handler,
                                      final String imagewall) {
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "图片上传中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                final Message msg = handler.obtainMessage();
                // Unlike the video upload, the path is not checked for emptiness here, and the
                // File goes straight to addParam.
                ApiClient client = new ApiClient().addParam("bgwall", new File(imagewall))
                        .target(URLs.UPLOADBGWALL);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        msg.obj = "上传失败,请重试";
                        msg.what = 0;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultTag = json.getString("tag");
                    if (isResult.equals("101")) {
                        // On success the "entity" object is mapped to Avater and sent with what
                        // 135. Failures send the tag string instead.
                        String resultEntity = json
                                .getString("entity");
                        Avater entity = JSON.parseObject(resultEntity,
                                Avater.class);
                        msg.obj = entity;
                        msg.what = 135;

                    } else {
                        msg.obj = resultTag;
                        msg.what = 0;

                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setMessage("已经上传:" + values[0]);
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }

        };
        asy.execute();

    }

    /**
     * 获取视频说说
     */
    public void getViListPage(Context context, final Handler handler,
                              final int tag, final int size, final int num) {

        // This call shows no dialog, so the handler alone learns of the result.
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient()
                        .addParam("tag", tag)
                        .addParam("size", size).addParam("num", num)
                        .target(URLs.VILISTPAGER);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    // "page" is parsed before the result check. A failure response whose page
                    // cannot be parsed ends in the catch, which still reports the tag read above.
                    String page = json.getString("page");
                    JSONObject json1 = JSON.parseObject(page);
                    if (isResult.equals("101")) {
                        // The users sit at page.list, and obj becomes a List of UserInfo with what
                        // 136.
                        List<UserInfo> pBeans = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = pBeans;
                        msg.what = 136;

                    } else {
                        msg.obj = resultstr;
                        msg.what = 0;

                    }
                } catch (Exception e) {
                    msg.obj = resultstr;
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
        asy.execute();

    }

    /**
     * 删除个人空间页图片
     */
    public void deleteSpaceHomeGallery(Context context, final Handler handler,
                                       final String bgids) {
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "删除中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("bgids", bgids)
                        .target(URLs.DELETESPACEGARRERY);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    if (isResult.equals("101")) {
                        msg.obj = resultstr;
                        // 137 reports a successful delete, and obj is the tag text in both
                        // branches.
                        msg.what = 137;

                    } else {
                        msg.obj = resultstr;
                        msg.what = 0;

                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = resultstr;
                    msg.what = 0;

                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 添加申请审批
     */
    public void addAppleFriendPurview(Context context, final Handler handler,
                                      final String oids, final int status) {
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "请求处理中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("oids", oids)
                        .addParam("status", status).target(URLs.ADDAPPLY);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    if (isResult.equals("101")) {
                        msg.obj = resultstr;
                        // arg1 echoes the requested status so the handler can tell which decision
                        // the server accepted.
                        msg.arg1 = status;
                        msg.what = 145;

                    } else {
                        msg.obj = resultstr;
                        msg.what = 0;

                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = resultstr;
                    msg.what = 0;

                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 上传异常
     */
    public void UploadExlog(Context context, final File file) {
        // No handler and no dialog are involved, so the outcome is only written to the log.
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
            Logger.d("异常开始上传");
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {

                // The file is sent under "expath" without any existence check here.
                ApiClient client = new ApiClient().addParam("expath", file)
                        .target(URLs.EXLOG);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        Logger.d("异常上传成功");
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        Logger.e("异常上传失败");

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    if (isResult.equals("101")) {

                        Logger.e("捕获异常上传" + resultstr);

                    } else {
                        Logger.e("捕获异常上传" + resultstr);

                    }
                } catch (Exception e) {

                    Logger.e("捕获异常上传" + resultstr);
                }

                // Nothing consumes the task's result, and onPostExecute only calls super.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {

                super.onPostExecute(msg);
            }

        };
        asy.execute();

    }

    /**
     * 获取我喜欢的人列表
     */

    public void getmylikepeople(Context context, final Handler handler,
                                final int tag, final int size, final int num) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("tag", tag)
                        .addParam("size", size).addParam("num", num)
                        .target(URLs.GETPEOPLE);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    String page = json.getString("page");
                    JSONObject json1 = JSON.parseObject(page);

                    if (isResult.equals("101")) {
                        // This uses the same page.list layout as the video list, and the success
                        // code is 146.
                        List<UserInfo> pBeans = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = pBeans;
                        msg.what = 146;

                    } else {
                        msg.obj = resultstr;
                        msg.what = 0;

                    }
                } catch (Exception e) {

                    msg.obj = resultstr;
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
        asy.execute();
    }

    /**
     * 按条件筛选用户
     */
    public void showSelectResult(Context context, final Handler handler,
                                 final int tag, final String sex, final String address, final int isauthen,
                                 final int beginage, final int endage, final int num, final int size) {

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient()
                        .addParam("tag", tag).addParam("sex", sex)
                        .addParam("address", address)
                        .addParam("isauthen", isauthen)
                        .addParam("beginage", beginage).addParam("endage", endage)
                        .addParam("num", num).addParam("size", size)
                        .target(URLs.GETSELECTRESULT);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    resultstr = json.getString("tag");
                    // Unlike the paged calls, this response carries "list" at the top level rather
                    // than under "page".
                    String page = json.getString("list");

                    if (isResult.equals("101")) {
                        List<UserInfo> pBeans = JSON.parseArray(page,
                                UserInfo.class);
                        msg.obj = pBeans;
                        System.out.println(":::" + msg.obj);
                        // 147 marks a successful filter query, and obj is the List of UserInfo.
                        msg.what = 147;

                    } else {
                        msg.obj = resultstr;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultstr;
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
        asy.execute();
    }

    /**
     * 权限管理获取
     */
    public void getPermMge(final Activity context, final Handler handler,
                           final int num, final int size) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("num", num)
                        .addParam("size", size).target(URLs.GETPERMISSION);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                // resultTag is never replaced with "tag" here, so every failure passes the raw
                // response body as obj.
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    String page = json.getString("page");
                    // page is parsed only on success, so a failure response without "page" does
                    // not throw.
                    if (isResult.equals("101")) {
                        JSONObject json1 = JSON.parseObject(page);
                        List<UserInfo> users = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = users;
                        // 152 carries the permission list as a List of UserInfo.
                        msg.what = 152;
                    } else {
                        msg.obj = resultTag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 权限更新
     */
    public void updatePermMge(final Activity context, final Handler handler,
                              final String appids) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("appids", appids)
                        .target(URLs.UPDATEPERMISSION);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                // Both branches send the raw response body as obj, and only what differs, with 256
                // on success.
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    if (isResult.equals("101")) {

                        msg.obj = resultTag;
                        msg.what = 256;
                    } else {
                        msg.obj = resultTag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 修改动态状态
     */
    public void DynamicTranslate(Context context, final Handler handler,
                                 final String svids, final String state) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("svids", svids)
                        .addParam("state", state).target(URLs.DYNAMICTRANSLATE);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    // Strtag is the obj in both outcomes, and the raw body is used only when
                    // parsing throws. The success code is 257.
                    String Strtag = json.getString("tag");
                    if (isResult.equals("101")) {
                        msg.obj = Strtag;
                        msg.what = 257;
                    } else {
                        msg.obj = Strtag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }

    /**
     * 擦肩而过
     */
    public void RubShoulders(Context context, final Handler handler,
                             final int num, final int size, final String sex) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("num", num)
                        .addParam("size", size).addParam("sex", sex)
                        .target(URLs.CAJIANDATA);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    String page = json.getString("page");

                    if (isResult.equals("101")) {
                        // The user list is at page.list, and it is parsed only after the result
                        // check. The success code is 258.
                        JSONObject jsnpage = JSON.parseObject(page);
                        List<UserInfo> userList = JSON.parseArray(
                                jsnpage.getString("list"), UserInfo.class);
                        msg.obj = userList;
                        msg.what = 258;
                    } else {
                        msg.obj = resultTag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 热点数据
     */
    public void getHotnums(final Activity context, final Handler handler,
                           final int tag, final int num, final int size) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("tag", tag)
                        .addParam("num", num).addParam("size", size)
                        .target(URLs.HOTNUMS);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    String Jtag = json.getString("tag");
                    // "list" is top-level here, like the filter query. Failures send the tag, and
                    // success sends the list with 259.
                    String page = json.getString("list");
                    if (isResult.equals("101")) {
                        List<UserInfo> list = JSON.parseArray(page,
                                UserInfo.class);
                        msg.obj = list;
                        msg.what = 259;
                    } else {
                        msg.obj = Jtag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }

    /**
     * 送星星
     */
    public void sentstar(Context context, final Handler handler,
                         final String oids, final int starsnum) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                ApiClient client = new ApiClient().addParam("oids", oids)
                        .addParam("starsnum", starsnum)
                        .target(URLs.SENTSTAR);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String isResult = json.getString("result");
                    String Jtag = json.getString("tag");
                    // 260 reports that the stars were sent, and obj is the tag text either way.
                    if (isResult.equals("101")) {
                        msg.obj = Jtag;
                        msg.what = 260;
                    } else {
                        msg.obj = Jtag;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = 0;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }

}
