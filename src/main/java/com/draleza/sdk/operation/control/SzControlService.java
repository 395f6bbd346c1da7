/*
 * Fetches the function switch list from the server and stores it in the local database, so that
 * later SzFunctionDbManage.getFunctionState calls can answer from stored rows. A POST to
 * SzUrl.CONTROL_STATE carries the app id. On success each entry of data.functionInfoList becomes a
 * FunctionState, and the whole list replaces the stored rows before the caller's success callback
 * runs on the main thread. Request errors go straight to the caller's error callback.
 */
package com.draleza.sdk.operation.control;

import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzBaseService;
import com.draleza.sdk.operation.control.db.SzFunctionDbManage;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.utility.SzLogger;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SzControlService extends SzBaseService {

    /**
     * 同步功能开关状态
     *
     * @param callBack
     */
    public void syncControlState(final SzCallBack callBack) {
        // appId and gameAppId both carry the same value from SzSdkConfigDm.getAppId.
        TreeMap<String, Object> map = new TreeMap<String, Object>() {{
            put("appId", SzSdkConfigDm.getAppId());//应用编号
            put("gameAppId", SzSdkConfigDm.getAppId());// 应用ID
        }};
        netTool.doPost(new SzRequest(SzUrl.CONTROL_STATE, map), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                try {
                    JSONArray functionInfoList = response.responseJson.getJSONObject("data").getJSONArray("functionInfoList");
                    ArrayList<FunctionState> functionStates = new ArrayList<>(functionInfoList.length());
                    JSONObject functionInfo;
                    FunctionState functionState;
                    for (int i = 0, size = functionInfoList.length(); i < size; i++) {
                        functionInfo = functionInfoList.getJSONObject(i);
                        functionState = new FunctionState();
                        functionState.functionCode = functionInfo.getString("functionCode");
                        // Any number other than 1, such as 0 or 2, gives false. A missing or
                        // non-numeric field throws and skips the whole update.
                        functionState.state = functionInfo.getInt("functionState") == 1;
                        functionState.defaultState = functionInfo.getInt("functionDefaultState") == 1;
                        functionState.channelArray = functionInfo.optJSONArray("channelCodeList");
                        functionState.gameSer = functionInfo.optJSONArray("gameServCodeList");
                        // A missing list becomes an empty array, stored as "[]". No channel or
                        // server then ever matches, so lookups fall back to defaultState.
                        if (functionState.channelArray == null)
                            functionState.channelArray = new JSONArray();
                        if (functionState.gameSer == null)
                            functionState.gameSer = new JSONArray();
                        functionStates.add(functionState);
                    }
                    SzFunctionDbManage.update(functionStates);
                } catch (JSONException e) {
                    // A parse failure is only logged. Nothing is written, the earlier rows stay,
                    // and the caller still gets onSuccess.
                    SzLogger.error(Log.getStackTraceString(e), true);
                }
                callSuccessInMainThread(callBack, response);
            }

            @Override
            public void onError(SzResponse response) {
                callErrorInMainThread(callBack, response);
            }
        });
    }
}
