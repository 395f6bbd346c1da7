/*
 * Pairs a display name with a language value and converts the pair to and from JSON under the keys
 * "name" and "language".
 */
package com.draleza.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

public class SzLanguage {
    private String mShowName;
    private String mLanguageName;

    private  SzLanguage(){

    }

    public SzLanguage(String showName, String languageName){
        mLanguageName = languageName;
        mShowName = showName;
    }

    public static SzLanguage getInstance(String jsonStr){
        SzLanguage data = new SzLanguage();
        // Parse errors are only printed. A missing "language" key leaves both fields null, and a
        // missing "name" key leaves only the name null.
        try {

            JSONObject object = new JSONObject(jsonStr);
            data.mLanguageName = object.getString("language");
            data.mShowName = object.getString("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public String toJsonString(){
        JSONObject object = new JSONObject();
        try {
            // A null field removes its key instead of writing a JSON null.
            object.put("language",mLanguageName);
            object.put("name",mShowName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public String getLanguageName(){
        return mLanguageName;
    }

    public String getShowName() {
        return mShowName;
    }
}
