/*
 * Holds the outcome of one request for callbacks: a code, a message, the parsed JSON and a
 * creation timestamp.
 */
package com.draleza.sdk.request;

import com.draleza.sdk.utility.SzUtility;

import org.json.JSONObject;

/**
 * 网络请求响应结果
 */
public class SzResponse {
    public int code;
    public String msg;
    public boolean fromCache;
    public JSONObject responseJson;
    /**
     * 转成具体的model类型
     */
    public Object dataMod;
    public int timestamp;
    public String sourceStr;

    public SzResponse() {
    }

    public SzResponse(int code, String msg, boolean fromCache, JSONObject responseJson) {
        this(code, msg, (int) SzUtility.getTimestamp(), fromCache, responseJson);
    }

    public SzResponse(int code, String msg, int timestamp, boolean fromCache,
                      JSONObject responseJson) {
        super();
        this.code = code;
        this.msg = msg;
        this.fromCache = fromCache;
        this.responseJson = responseJson;
        this.timestamp = timestamp;
        if (responseJson != null) {
            // sourceStr is a text snapshot taken once here, so later edits to responseJson do not
            // change it; it stays null when responseJson is null.
            this.sourceStr = responseJson.toString();
        }

    }

}
