/*
 * Keeps a session id across background and foreground switches. Going to background stores
 * getTimestamp()/60, which the code treats as minutes, in private preferences. Coming back
 * compares against that stored value and builds a new id when more than 3 minutes have passed.
 * getSessionId builds an id on first use if none is held.
 */
package com.draleza.sdk.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.utility.SzDataAnalyticsTools;
import com.draleza.sdk.utility.SzUtility;

public enum  SzBackground {
    INSTANCE;

    private static final String CONFIG_FILE_NAME = "SzBackground_config";

    private static final String CONFIG_TIME_KEY = "time";

    private static String mSessionId = "";

    public static SzBackground getInstance(){
        return INSTANCE;
    }

    public void setSessionIdBeBackground(){
        SharedPreferences sp = SzApplication.getInstance()
                .getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(CONFIG_TIME_KEY,SzUtility.getTimestamp()/60);
        editor.apply();
    }

    public void setSessionIdBeForeground(){
        SharedPreferences sp = SzApplication.getInstance()
                .getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        long beginMinutes = sp.getLong(CONFIG_TIME_KEY,0);
        long currentMinutes = SzUtility.getTimestamp()/60;
        // E.g. stored 100, now 104: 4 > 3, so a new id is built; now 103 keeps the old id. With
        // nothing stored, the default 0 makes any current value above 3 start a new id.
        if (currentMinutes - beginMinutes > 3){
            mSessionId = SzDataAnalyticsTools.buildSessionId();
        }
    }

    public static String getSessionId() {
        if (SzUtility.checkNull(mSessionId)){
            mSessionId = SzDataAnalyticsTools.buildSessionId();
        }
        return mSessionId;
    }
}
