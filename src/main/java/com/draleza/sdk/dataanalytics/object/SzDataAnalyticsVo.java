/*
 * Extends the base analytics record with two int counters, value and value2, both 0 by default,
 * and adds them under those key names after the base fields in both the JSON and map forms.
 */
package com.draleza.sdk.dataanalytics.object;

import android.util.Log;

import com.draleza.sdk.utility.SzLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SzDataAnalyticsVo extends SzBaseDataAnalyticsVo {
    private int value = 0;
    private int value2 = 0;


    public void setValue(int value) {
        this.value = value;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue() {
        return value;
    }

    public int getValue2() {
        return value2;
    }


    @Override
    public JSONObject toJsonObject() {

        JSONObject jsonObject = super.toJsonObject();
        try {
            jsonObject.put("value", value);
            jsonObject.put("value2", value2);
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return jsonObject;
    }

    @Override
    public HashMap<String, Object> toHashMap() {

        // The map from the base is a fresh snapshot, so adding to it here does not affect any
        // earlier map.
        HashMap<String, Object> hashMapData = super.toHashMap();
        hashMapData.put("value", value);
        hashMapData.put("value2", value2);
        return hashMapData;
    }

}
