/*
 * Sends POST requests built by SzRequest over one shared OkHttp client and turns each outcome into
 * an SzResponse for an SzCallBack. doPost checks the URL and connectivity, encodes the body as
 * MessagePack bytes or JSON, and enqueues the call. The OkHttp callback logs the exchange through
 * logResponse, parses the body with checkData and routes it through sendState. Early failures
 * reach the callback on the caller's thread, while network results arrive on an OkHttp worker
 * thread. A null callback means results are dropped without error.
 */
package com.draleza.sdk.request;

import android.content.Intent;
import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.SzConst;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.type.Value;

/**
 * 网络请求
 */
public class SzNetTool {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SzNetTool mNetTool;
    /**
     * 所有请求共用一个OkHttpClient
     */
    private OkHttpClient mClient;

    private SzNetTool() {
        // Connect and read each time out after 38 seconds; the client is created once in the
        // singleton, so every request shares its connection pool and dispatcher.
        mClient = new OkHttpClient.Builder().connectTimeout(38, TimeUnit.SECONDS).readTimeout(38, TimeUnit.SECONDS).build();
    }

    public static SzNetTool getInstance() {
        if (mNetTool == null) {
            synchronized (SzNetTool.class) {
                if (mNetTool == null) {
                    mNetTool = new SzNetTool();
                }
            }
        }
        return mNetTool;
    }

    /**
     * 发起post请求
     *
     * @param szRequest
     * @param callBack
     */
    public void doPost(final SzRequest szRequest, final SzCallBack callBack) {
        SzResponse response;
        // A null request or an empty URL fails at once through onError with REQUEST_FAIL, before
        // connectivity is checked.
        if (szRequest == null || SzUtility.checkNull(szRequest.getUrl())) {
            response = new SzResponse(SzError.REQUEST_FAIL, "请求url不能为空", false, null);
            sendFailState(callBack, response);
            return;
        }
        //判断网络是否连接
        if (!SzDevice.checkNetworkConnection()) {
            // Without a connection no call is made, and the caller gets Error_NO_NET
            // synchronously.
            response = new SzResponse(SzError.Error_NO_NET, "无网络链接", false, null);
            sendFailState(callBack, response);
            return;
        }
        Request httpRequest;
        if (szRequest.isUseMsgPack()) {
            byte[] data = szRequest.getMsgPackData();
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/octet-stream"), data);
            httpRequest = new Request.Builder()
                    .url(szRequest.getUrl())
                    .post(requestBody)
                    .addHeader("Content-Type", "application/octet-stream")
                    .addHeader("Content-Length", data.length + "")
                    .build();
            SzLogger.debug("使用MsgPack:" + data.toString());
        } else {
            String postBodyString = "";
            JSONObject jsonParams = szRequest.getJsonParams();
            if (jsonParams != null) {
                postBodyString = jsonParams.toString();
            }
            RequestBody requestBody = RequestBody.create(MediaType.
                    parse("application/json; charset=utf-8"), postBodyString);
            httpRequest = new Request.Builder()
                    .url(szRequest.getUrl())
                    .post(requestBody)
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .build();
            SzLogger.debug("不使用MsgPack:" + postBodyString);
        }
        // enqueue returns at once; exactly one of onFailure or onResponse later runs on an OkHttp
        // worker thread.
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException, whatever its cause, is reported with Error_TIME_OUT and this
                // fixed message; the SzResponse built for it has a null responseJson.
                logResponse(szRequest, "client:onFailure" + call.request().toString(), false);
                sendNetErrorState(SzError.Error_TIME_OUT, "request time out", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx statuses never reach checkData; they are reported as Error_JSON with the
                // status in the message, e.g. a 404 gives "http response code:404".
                if (!response.isSuccessful()) {
                    logResponse(szRequest, "client:onResponse error: " + response.toString(), false);
                    sendNetErrorState(SzError.Error_JSON, "http response code:" + response.code(), callBack);
                    return;
                }

                ResponseBody body = response.body();
                String bodyString = body.string();
                logResponse(szRequest, bodyString, false);
                // Success is decided by the server's own code field, so a 200 response can still
                // end in onError.
                SzResponse szResponse = checkData(false, bodyString);
                sendState(callBack, szResponse);
            }
        });
    }

    /**
     * 解析数据格式
     */
    private SzResponse checkData(boolean caching, String data) {
        String msg;
        JSONObject respJson = null;
        int code;
        // Parses the body as a JSON object, taking code from "code" and msg from "message".
        // Example: {"code":5,"message":"x"} yields code 5 with the parsed object attached. If
        // "message" is missing, getString throws, so the code already read is replaced by
        // Error_JSON, msg becomes the exception text and responseJson an empty object.
        if (!SzUtility.checkNull(data)) {
            try {
                respJson = new JSONObject(data);
                code = respJson.getInt("code");
                msg = respJson.getString("message");
            } catch (Exception e) {
                SzLogger.error(Log.getStackTraceString(e), true);
                code = SzError.Error_JSON;
                msg = e.toString();
                respJson = new JSONObject();
            }
        } else {
            // Empty or null input also yields Error_JSON with an empty object, so responseJson is
            // non-null on every path of this method.
            code = SzError.Error_JSON;
            msg = "checkData input null";
            respJson = new JSONObject();
        }
        return new SzResponse(code, msg, caching, respJson);
    }

    /**
     * 发送网络错误
     */
    private void sendNetErrorState(int code, String msg, final SzCallBack callBack) {
        if (callBack != null) {
            // Built with the no-arg constructor, so responseJson and sourceStr stay null and
            // fromCache is false; timestamp is set here from the int-cast current timestamp.
            SzResponse response = new SzResponse();
            response.code = code;
            response.msg = msg;
            response.timestamp = (int) SzUtility.getTimestamp();
            callBack.onError(response);
        }
    }
    /**
     * 发送状态
     */
    private void sendState(SzCallBack callBack, SzResponse response) {
        // Only an exact match with REQUEST_SUCCESS goes to onSuccess; every other code, whether
        // sent by the server or set locally, goes to onError.
        if (response.code == SzError.REQUEST_SUCCESS) {
            sendSuccessState(callBack, response);
        } else {
            sendFailState(callBack, response);
        }
    }

    /**
     * 发送成功状态
     */
    private void sendSuccessState(SzCallBack callBack, SzResponse response) {
        if (callBack != null) {
            callBack.onSuccess(response);
        }
    }

    /**
     * 发送失败状态
     */
    private void sendFailState(SzCallBack callBack, SzResponse response) {
        if (callBack != null) {
            callBack.onError(response);
        }
    }

    /**
     * Logs the URL and, when present, the JSON parameters; MessagePack data is not logged here.
     */
    private void logRequest(SzRequest szRequest) {

        String url = szRequest.getUrl();
        SzLogger.debug(url);
        JSONObject jsonParams = szRequest.getJsonParams();
        if (jsonParams != null) {
            SzLogger.debug(jsonParams.toString());
        }


    }

    /**
     * Synchronized on the shared instance, so the multi-line block for one response is not
     * interleaved with another's when several callbacks finish at once.
     */
    private synchronized void logResponse(SzRequest szRequest, String response, boolean isCache) {
        SzLogger.debug("                                                           ", true);
        SzLogger.debug("\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193", true);
        SzLogger.debug(szRequest.getUrl(), true);
        String paramsStr = "";
        // The MessagePack bytes are unpacked again only to get a readable string; if unpacking
        // fails, the parameters print as an empty string.
        if (szRequest.isUseMsgPack()) {
            try {
                MessagePack messagePack = new MessagePack();
                Value data = messagePack.read(szRequest.getMsgPackData());
                paramsStr = data.toString();
            } catch (IOException e) {
                SzLogger.error(Log.getStackTraceString(e), true);
            }
        } else {
            JSONObject jsonParams = szRequest.getJsonParams();
            if (jsonParams != null) {
                paramsStr = jsonParams.toString();
            }
        }
        SzLogger.debug(paramsStr, true);
        if (isCache) {
            SzLogger.debug("--------------------Data from Cache----------------------", true);
        } else {
            SzLogger.debug("--------------------Data from service----------------------", true);
        }
        SzLogger.debug(response, true);
        SzLogger.debug("\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191", true);
        SzLogger.debug("                                                           ", true);
        //发广播
        if (SzConst.IS_DEV && SzLogger.logPrint) {
            Intent mIntent = new Intent();
            mIntent.setAction("net_action");
            mIntent.putExtra("requestUrl", szRequest.getUrl());
            mIntent.putExtra("requestParams", paramsStr);
            mIntent.putExtra("responseParams", response);
            try {
                SzApplication.getInstance().sendBroadcast(mIntent);
            } catch (Exception e) {
                SzLogger.error(Log.getStackTraceString(e), true);
            }
        }
    }
}
