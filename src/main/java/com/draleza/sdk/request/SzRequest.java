/*
 * Builds one API request: the full URL, a cache flag, and a signed parameter body as either a JSON
 * object or MessagePack bytes. The public constructors set the URL first, then pass the caller's
 * TreeMap to buildJsonParams or buildMsgParams. These add a timestamp, build a key-sorted
 * key=value string, sign it with the app secret and store the result as sign. useMsgPack decides
 * which one body is set, and the other getter returns null; SzNetTool reads these getters to
 * choose headers and body encoding.
 */
package com.draleza.sdk.request;

import android.util.Log;

import com.draleza.sdk.SzConst;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.msgpack.MessagePack;

/**
 * Request请求
 */
public class SzRequest {
    /**
     * 请求url
     */
    private String mUrl;
    /**
     * 是否使用缓存
     */
    private boolean useCache;
    /**
     * 请求参数 json格式
     */
    private JSONObject mJsonParams;
    /**
     *请求参数 messgepackage 格式
     */
    private byte[] mMsgPackData;
    /**
     * 是否使用MsgpackageData
     */
    private boolean useMsgPack;

    public SzRequest(String apiNames, TreeMap<String, Object> params, boolean useCache,
                     boolean useMsgPack) {
        // The caller's TreeMap is modified in place: a non-null map gains timestamp, and on the
        // MessagePack path it also gains sign.
        this(apiNames, useCache, useMsgPack);
        if (isUseMsgPack()) {
            mMsgPackData = buildMsgParams(params);
        } else {
            mJsonParams = buildJsonParams(params);
        }
    }

    public SzRequest(String apiNames, TreeMap<String, Object> params,
                     boolean useMsgPack) {
        this(apiNames, params, false, useMsgPack);
    }

    public SzRequest(String apiNames, TreeMap<String, Object> params) {
        this(apiNames, params, false, false);
    }

    private SzRequest(String apiNames, boolean useCache, boolean useMsgPack) {
        // Example: with apiNames SzUrl.USER_LOGIN the URL is the configured service base, then
        // API_SERVER_VERSION, then /user/login; no separator is added here between the base and
        // the version.
        this.mUrl = SzSdkConfigDm.getApiService() + SzConst.API_SERVER_VERSION + "/" + apiNames;
        this.useCache = useCache;
        this.useMsgPack = useMsgPack;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getUrl() {
        return mUrl;
    }

    public JSONObject getJsonParams() {
        return mJsonParams;
    }

    public byte[] getMsgPackData() {
        return mMsgPackData;
    }

    /**
     * 生成签名和Json参数
     */
    private JSONObject buildJsonParams(TreeMap<String, Object> params) {
        JSONObject paramsJson;
        // A null map gives an empty object with no timestamp and no sign.
        if (params == null) {
            paramsJson = new JSONObject();
        } else {
            params.put("timestamp", SzUtility.getTimestamp());
            paramsJson = new JSONObject();
            StringBuilder signBuilder = new StringBuilder();
            try {
                // TreeMap iterates in key order, so the signed string is sorted. For example,
                // {b=2, a=1} plus timestamp T signs "a=1&b=2&timestamp=T". Null values are left
                // out of both the body and the signature.
                for (Map.Entry<String, Object> next : params.entrySet()) {
                    String key = next.getKey();
                    Object value = next.getValue();
                    if (value == null) {
                        continue;
                    }
                    // Nested maps go into the body through map2Json but into the signed string
                    // through mapToString, so the signed text for a map is mapToString's output,
                    // not the JSON in the body.
                    if (value instanceof Map<?, ?>) {
                        // 设置到参数中
                        Map<String, Object> valueMap = (Map<String, Object>) value;
                        paramsJson.put(key, SzUtility.map2Json(valueMap));
                        // 添加到字符串中
                        String valueString = SzUtility.mapToString(valueMap);
                        signBuilder.append(key).append("=").append(valueString).append("&");
                    } else if (value instanceof AbstractList<?>) {//对于list来说,要进行处理
                        // Only AbstractList subclasses such as ArrayList take this branch; other
                        // List types fall to the last branch and are signed by their toString.
                        AbstractList<Object> valueList = (AbstractList<Object>) value;
                        // 添加到数组中
                        paramsJson.put(key, SzUtility.list2json(valueList));
                        // 添加到字符串中
                        signBuilder.append(key).append("=").append(SzUtility.arrayToString(valueList)).append("&");
                    } else {
                        if (value instanceof Float || value instanceof Double) {
                            // The converted value replaces the original, so the body and the
                            // signed string carry the same text.
                            value = SzUtility.floatSubZeroAndDot(value);
                        }
                        //基本类型的时候,直接设置到键值对里面
                        paramsJson.put(key, value);
                        //添加到字符串中
                        signBuilder.append(key).append("=").append(value).append("&");
                    }
                }
                //下面生成签名,对于字符串来说,去掉最后一个&
                String paramsString = signBuilder.toString();
                if (paramsString.endsWith("&")) {
                    paramsString = paramsString.substring(0, paramsString.length() - 1);
                }
                //生成签名
                String sign = SzUtility.hmacSha1(paramsString, SzSdkConfigDm.getAppSecret());
                // sign is added after the string is built, so it is never part of what is signed.
                paramsJson.put("sign", sign);
            } catch (Exception e) {
                SzLogger.error(Log.getStackTraceString(e), true);
                // On an exception, the object is returned as filled so far, with no sign.
                return paramsJson;
            }
        }
        return paramsJson;
    }

    /**
     * 生成签名和MsgPackage参数
     */
    private byte[] buildMsgParams(TreeMap<String, Object> params) {
        byte[] data = new byte[0];
        params.put("timestamp", SzUtility.getTimestamp());
        StringBuilder signBuilder = new StringBuilder();
        try {
            // Builds the same sorted key=value string as buildJsonParams, but values are only read
            // for signing; the map itself, including entries with null values, is what gets
            // packed.
            for (Map.Entry<String, Object> next : params.entrySet()) {
                String key = next.getKey();
                Object value = next.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof Map<?, ?>) {
                    Map<String, Object> valueMap = (Map<String, Object>) value;
                    // 添加到字符串中
                    String valueString = SzUtility.mapToString(valueMap);
                    signBuilder.append(key).append("=").append(valueString).append("&");
                } else if (value instanceof AbstractList<?>) {//对于list来说,要进行处理
                    AbstractList<Object> valueList = (AbstractList<Object>) value;
                    // 添加到字符串中
                    signBuilder.append(key).append("=").append(SzUtility.arrayToString(valueList)).append("&");
                } else {
                    if (value instanceof Float || value instanceof Double) {
                        value = SzUtility.floatSubZeroAndDot(value);
                    }
                    //添加到字符串中
                    signBuilder.append(key).append("=").append(value).append("&");
                }
            }
            //下面生成签名,对于字符串来说,去掉最后一个&
            String paramsString = signBuilder.toString();
            if (paramsString.endsWith("&")) {
                paramsString = paramsString.substring(0, paramsString.length() - 1);
            }
            //生成签名
            String sign = SzUtility.hmacSha1(paramsString, SzSdkConfigDm.getAppSecret());
            // sign goes into the caller's map, so it is packed with the other entries; if signing
            // throws, the map is still packed, without sign.
            params.put("sign", sign);
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        try {
            MessagePack messagePack = new MessagePack();
            // If packing fails, the method returns the zero-length array set at the start.
            data = messagePack.write(params);
        } catch (IOException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return data;
    }

    public boolean isUseMsgPack() {
        return useMsgPack;
    }
}
