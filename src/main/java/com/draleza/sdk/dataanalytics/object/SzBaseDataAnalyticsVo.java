/*
 * Holds one analytics record. The constructor fills the common fields from the SDK configuration,
 * the synchronized server time, the background session and an analytics UUID. Setters fill the
 * event-specific fields. toJsonObject and toHashMap turn the record into key/value form under the
 * same thirteen camel-case keys. Subclasses call the super version of either method and then add
 * their own keys to the result it returns.
 */
package com.draleza.sdk.dataanalytics.object;

import android.util.Log;

import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.lifecycle.SzBackground;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.utility.SzDataAnalyticsTools;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

@Deprecated
public abstract class SzBaseDataAnalyticsVo {
    protected int game_id;
    protected String uid;
    protected String rtime;
    protected String time;
    protected String token;
    protected String uuid;
    protected int area_id;
    protected int cash;
    protected int coin;
    protected int level;
    protected String tid;
    protected String act;
    protected String item;

    /**
     * Each value is read once, here at construction, so an object keeps the config values that
     * were current when it was built. item and tid start as empty strings, while rtime and act
     * stay null until set.
     */
    protected SzBaseDataAnalyticsVo() {
        setGame_id(SzSdkConfigDm.getAppId());
        setUid(SzSdkConfigDm.getRoleId());
        TimeZone timeZoneUTC = TimeZone.getTimeZone("GMT+0");
        // The synced timestamp is multiplied by 1000, so it is treated as seconds: 1700000000
        // becomes 1700000000000 ms. It is then formatted as yyyy-MM-dd HH:mm:ss in GMT+0 whatever
        // the device zone is.
        String time = SzUtility.getFormatDate(SzTimeZoneSync.getInstance().getTimeStamp() * 1000L, "yyyy-MM-dd HH:mm:ss", timeZoneUTC);
        setTime(time);
        setArea_id(SzSdkConfigDm.getAreaId());
        setToken(SzBackground.getSessionId());
        setUuid(SzDataAnalyticsTools.getUUID());
        item = "";
        tid = "";
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getUid() {
        return uid;
    }

    public String getRtime() {
        return rtime;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public int getArea_id() {
        return area_id;
    }

    public int getCash() {
        return cash;
    }

    public int getCoin() {
        return coin;
    }

    public int getLevel() {
        return level;
    }

    public String getTid() {
        return tid;
    }

    public String getAct() {
        return act;
    }

    public String getItem() {
        return item;
    }

    /**
     * JSONObject.put with a null value removes the key, so fields still null, such as rtime or
     * act, are absent from the JSON, while toHashMap keeps them as null entries. Any exception is
     * logged, and the partly filled object is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", game_id);
            jsonObject.put("areaId", area_id);
            jsonObject.put("uid", uid);
            jsonObject.put("rtime", rtime);
            jsonObject.put("tid", tid);
            jsonObject.put("act", act);
            jsonObject.put("item", item);
            jsonObject.put("time", time);
            jsonObject.put("token", token);
            jsonObject.put("uuid", uuid);
            jsonObject.put("coin", coin);
            jsonObject.put("cash", cash);
            jsonObject.put("level", level);
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return jsonObject;
    }

    public HashMap<String, Object> toHashMap() {
        // The anonymous HashMap subclass fills itself in its instance initializer from the
        // enclosing object's fields at creation time. The map is therefore a snapshot, and later
        // setter calls do not change it.
        HashMap<String, Object> hashMapData = new HashMap<String, Object>() {
            {
                put("gameId", game_id);
                put("areaId", area_id);
                put("uid", uid);
                put("rtime", rtime);
                put("tid", tid);
                put("act", act);
                put("item", item);
                put("time", time);
                put("token", token);
                put("uuid", uuid);
                put("coin", coin);
                put("cash", cash);
                put("level", level);
            }
        };
        return hashMapData;
    }
}
