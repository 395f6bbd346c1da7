/*
 * Keeps the user's language as a JSON string in private SharedPreferences, with a static in-memory
 * copy so later reads skip storage. init picks a default from the device locale country, but only
 * when no language name is saved yet. setUserLanguage updates both cache and storage, and
 * getUserLanguage loads from storage only while the cache is flagged as empty. The enum has one
 * constant, but all its members are static.
 */
package com.draleza.sdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.module.SzLanguage;

import java.util.Locale;

public enum SzLanguageManage {
    INSTANCE;

    /**
     * JSON text of the current language; null until the first read or write.
     */
    private static String bufData = null;
    private static final String FILE_NAME = "sz_language_info";
    private static final String USER_LANGUAGE = "user_language_name";


    /**
     * Language codes passed as the second SzLanguage argument, while the first is the display
     * name.
     */
    public static final String CHINESE_SIMPLE = "chinese simple";// 中文-简体
    public static final String CHINESE_TRADITIONAL = "Traditional Chinese";//繁體中文
    public static final String ENGLISH = "english";//英文
    public static final String RUSSIAN = "Russian";//RU
    public static final String THAI = "Thai";//TH

    public static void init(){
        SzLanguage lang =  getUserLanguage(SzApplication.getInstance());
        String languageName = lang.getLanguageName();
        // A saved name means a choice was already made, so init leaves it untouched.
        if (!SzUtility.checkNull(languageName))
            return;

        Locale locale = SzApplication.getInstance().getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Only the country is checked: CN gives simplified Chinese, TW and HK give traditional
        // Chinese, and any other country, including an empty one, gives English.
        switch (country){
            case "CN":
                lang = new SzLanguage("简体中文", CHINESE_SIMPLE);
                setUserLanguage(SzApplication.getInstance(), lang);
                break;
            case "TW":
            case "HK":
                lang = new SzLanguage("繁体中文",CHINESE_TRADITIONAL);
                setUserLanguage(SzApplication.getInstance(), lang);
                break;
            default:
                lang = new SzLanguage("English", ENGLISH);
                setUserLanguage(SzApplication.getInstance(), lang);
                break;


        }
    }

    public static void setUserLanguage(Context context, SzLanguage langInfo) {
        // The cache is set before the check, so JSON that checkNull flags still replaces the
        // cached copy but is not stored.
        bufData = langInfo.toJsonString();
        if (SzUtility.checkNull(bufData))
            return;

        SharedPreferences user = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        user.edit().putString(USER_LANGUAGE, bufData).apply();
    }

    public static SzLanguage getUserLanguage(Context context) {
        if (SzUtility.checkNull(bufData)){
            SharedPreferences user = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // The fallback JSON has an empty name, which leads init to choose a language from the
            // locale.
            bufData = user.getString(USER_LANGUAGE, "{\"id\": 0, \"language\": \"\", \"name\": \"\"}");
        }
        return SzLanguage.getInstance(bufData);
    }
}
