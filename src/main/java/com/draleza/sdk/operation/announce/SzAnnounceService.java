/*
 * Fetches announcements from the server, caches them in the local table and passes back the ones
 * due to be shown now. checkAnnounces posts app, channel and language parameters. It parses
 * annList into Announce objects and hands them to SzAnnounceDbManage.insert, which keeps the table
 * in line with that list. It then registers a listener with SzTimeZoneSync. When that listener
 * gets a timestamp, a task on the single-thread pool removes the listener, queries the due
 * announcements, stamps each with its next show day and writes them back. It then delivers the
 * list on the main thread. JSON parse failures and network errors go to the error callback
 * instead.
 */
package com.draleza.sdk.operation.announce;

import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.module.SzBaseService;
import com.draleza.sdk.operation.announce.db.SzAnnounceDbManage;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.user.fragment.Announce;
import com.draleza.sdk.utility.SzLanguageManage;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzThreadManage;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告接口
 */

public class SzAnnounceService extends SzBaseService {

    /**
     * The caller hears back only through callSuccessInMainThread or callErrorInMainThread; on
     * success the response's dataMod holds an ArrayList of Announce that is due at the synced
     * time.
     */
    public void checkAnnounces(final SzCallBack callBack) {
        TreeMap<String, Object> data = new TreeMap<String, Object>() {
            {
                put("appId", SzSdkConfigDm.getAppId());
                put("timeOffset", SzUtility.getCurrentTimeOffset());
                put("sourceType", 1);
                put("channelCode", SzSdkConfigDm.getUserChannelCode());
                // languageId is 1 when the user's language name equals CHINESE_SIMPLE ignoring
                // case, and 2 for every other language.
                put("languageId", SzLanguageManage.getUserLanguage(SzApplication.getInstance()).getLanguageName().equalsIgnoreCase(SzLanguageManage.CHINESE_SIMPLE) ? 1 : 2);
            }
        };
        netTool.doPost(new SzRequest(SzUrl.ANNOUNCE, data), new SzCallBack() {
            @Override
            public void onSuccess(final SzResponse obj) {
                try {
                    // A missing data object or annList array throws JSONException, which skips the
                    // insert and reports an error, so the table is left as it was.
                    JSONArray jsonArray = obj.responseJson.getJSONObject("data").getJSONArray("annList");
                    int size = jsonArray.length();
                    final ArrayList<Announce> dataArray = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Announce data = new Announce();
                        data.id = jsonObject.getInt("messageId");
                        data.start = jsonObject.getInt("startTime");
                        data.end = jsonObject.getInt("endTime");
                        data.url = jsonObject.getString("msgDetailUrl");
                        if (!data.url.startsWith("http"))
                            data.url = "http://" + data.url;
                        data.receiveType = jsonObject.getInt("receiveType");
                        data.intervalDay = jsonObject.getInt("intervalDay");
                        JSONArray bodyArray = jsonObject.getJSONArray("messageBodyList");
                        // Only the first body entry gives the language, html and title; an
                        // announcement whose body list is empty is not added, so insert will treat
                        // its id as gone and delete any stored row for it.
                        if (bodyArray.length() > 0) {
                            JSONObject htmlObj = bodyArray.getJSONObject(0);
                            data.language = htmlObj.getInt("languageId");
                            data.html = htmlObj.getString("content");
                            data.title = htmlObj.getString("title");
                            dataArray.add(data);
                        }
                    }
                    // If every entry was dropped or annList was empty, the list is empty and
                    // insert clears the whole table.
                    SzAnnounceDbManage.insert(dataArray);
                    SzTimeZoneSync.TimeZoneSyncSucLis lis = new SzTimeZoneSync.TimeZoneSyncSucLis() {

                        @Override
                        public void onSuc(final long timeStamp) {
                            // Keeps a reference to this listener so the worker thread can
                            // unregister the same instance.
                            final SzTimeZoneSync.TimeZoneSyncSucLis listener = this;
                            SzThreadManage.getSingleThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    SzTimeZoneSync.getInstance().removeTimeZoneSyncSucLis(listener);
                                    ArrayList<Announce> showArray = SzAnnounceDbManage.getAnnounceNeedShow(timeStamp);
                                    int dayInYear = SzUtility.getDayInYear(timeStamp);
                                    for (Announce announce : showArray) {
                                        // For example, intervalDay 3 on day 100 gives show_day
                                        // 103, so a type 3 row is filtered out until day 103. A
                                        // type 1 row needs show_day 0, so it is not returned again
                                        // once this sum is above 0.
                                        announce.show_day = announce.intervalDay+dayInYear;
                                    }
                                    SzAnnounceDbManage.update(showArray);

                                    // Reuses the network response as the carrier for the result
                                    // list.
                                    obj.dataMod = showArray;
                                    callSuccessInMainThread(callBack, obj);
                                }
                            });

                        }
                    };

                    // The success callback depends on this registration; it fires only when
                    // SzTimeZoneSync calls onSuc.
                    SzTimeZoneSync.getInstance().addTimeZoneSyncSucLis(lis);
                } catch (JSONException e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    // The error callback receives the original response object, even though the
                    // failure was in parsing.
                    callErrorInMainThread(callBack, obj);
                }
            }

            @Override
            public void onError(final SzResponse obj) {
                callErrorInMainThread(callBack, obj);
            }
        });
    }
}
