/*
 * Turns game and device events into flat key-value records, buffers them on disk and posts them in
 * batches to the data collection endpoint. Each public log method queues a task on the shared pool
 * from SzThreadManage. The task builds a TreeMap, usually starting from getDefaultParams, and
 * hands it to postDaVo. postDaVo appends the record to a per-day file in the buffer directory and
 * calls flushBuffer. Once enough records are counted and no send is in flight, flushBuffer moves
 * buffered files into send_fail and posts them, and files kept in send_fail after certain error
 * codes are posted again by reSendLog. The buffer counter and the locked flag are the state these
 * steps share.
 */
package com.draleza.sdk.dataanalytics.module;

import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.dataanalytics.object.SzBaseDataAnalyticsVo;
import com.draleza.sdk.file.SzDataAnalyticsFileService;
import com.draleza.sdk.lifecycle.SzBackground;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.module.SzBaseService;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzDataAnalyticsTools;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzThreadManage;
import com.draleza.sdk.utility.SzUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one shared instance, reached through getInstance. The private constructor keeps other
 * code from building a second one, so every caller works on the same counter, lock flag and
 * directories.
 */
public class SzDataAnalyticsService extends SzBaseService {
    private final static String DIR_PATH_BUFFER_LOG = "buffer";
    /**
     * Number of records counted since the last send callback that must be reached before
     * flushBuffer moves and posts the buffered files.
     */
    private final static int BUFF_LENGTH_MAX = 5;
    private final static String DIR_PATH_SEND_FAIL_LOG = "send_fail";
    /**
     * Separator appended after every JSON record in a log file, which readLogFromFile splits on.
     * String.split treats it as a regex, and it holds no special characters.
     */
    private static final String SPLIT_TAG = "record_split_tag";

    /**
     * The field is volatile so that the double-checked lock in getInstance never hands out a
     * reference to a half-built instance.
     */
    private static volatile SzDataAnalyticsService dataAnalyticsService;

    /**
     * addBuffer increments this once per record, and only the send callbacks in flushBuffer set it
     * back to 0. It is not rebuilt from the files on disk, so a new instance starts at 0 even if
     * buffer files remain.
     */
    private int mBufferLength;

    private SzDataAnalyticsService() {
    }

    /**
     * The unsynchronized first check keeps the common path lock-free. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static SzDataAnalyticsService getInstance() {
        if (dataAnalyticsService == null) {
            synchronized (SzDataAnalyticsService.class) {
                if (dataAnalyticsService == null) {
                    dataAnalyticsService = new SzDataAnalyticsService();
                }
            }
        }
        return dataAnalyticsService;
    }

    public void logActivate() {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The record is built by hand, not from getDefaultParams. So uid is the device id
                // rather than the role id, no areaId is set, and rtime equals time rather than the
                // role registration time.
                TreeMap<String, Object> daVo = new TreeMap<String, Object>();
                daVo.put("act", "activate");
                daVo.put("gameId", SzSdkConfigDm.getGameId());
                daVo.put("uid", SzDataAnalyticsTools.getDeviceId());
                long cTime;
                // When SzTimeZoneSync returns 0, both time and rtime are left out of the record
                // rather than sent as 0.
                if ((cTime = SzTimeZoneSync.getInstance().getTimeStamp()) != 0) {
                    daVo.put("time", cTime);
                    daVo.put("rtime", cTime);
                }
                daVo.put("token", SzBackground.getSessionId());
                postDaVo(daVo);
            }
        });
    }

    /**
     * Queues three tasks in this order: the explorer record built here, then visit_web and install
     * from the helpers below. The caller returns at once, and the records are written later by the
     * pool.
     */
    public void logExplorer(final int coin, final int cash, final int level, final String virusId, final int virusType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "explorer");
                daVo.put("coin", coin);
                daVo.put("tid", "device_info");
                daVo.put("cash", cash);
                daVo.put("level", level);
                daVo.put("value", 2);
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                // item carries the device info string from SzDataAnalyticsTools unchanged.
                String deviceInfo = SzDataAnalyticsTools.getDeviceInfo();
                daVo.put("item", deviceInfo);
                postDaVo(daVo);
            }
        });
        // On the caller's thread the helpers only submit their tasks, and each task posts one
        // record.
        logVisitWeb(coin, cash, level, virusId, virusType);
        logInstall(coin, cash, level, virusId, virusType);
    }

    private void logVisitWeb(final int coin, final int cash, final int level, final String virusId, final int virusType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // virusType picks a prefix for tid: 2 gives "f_", 3 gives "r_", and any other type
                // keeps the id as is. For example, id "123" with type 3 becomes "r_123".
                String bufVirusId = virusId;
                if (virusType == 2) {
                    bufVirusId = "f_" + virusId;
                } else if (virusType == 3) {
                    bufVirusId = "r_" + virusId;
                }
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "visit_web");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("value2", virusType);
                daVo.put("tid", bufVirusId);
                daVo.put("item", "");
                postDaVo(daVo);
            }
        });
    }

    private void logInstall(final int coin, final int cash, final int level, final String virusId, final int virusType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // value carries this platform type, which is fixed at 2 here.
                int platformType = 2; //默认 Android
                String bufVirusId = virusId;
                if (virusType == 2) {
                    bufVirusId = "f_" + virusId;
                } else if (virusType == 3) {
                    bufVirusId = "r_" + virusId;
                }
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "install");
                // Overrides the role-id uid set by getDefaultParams with the device id, the same
                // id logActivate uses.
                daVo.put("uid", SzDataAnalyticsTools.getDeviceId());
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("value", platformType);
                daVo.put("value2", virusType);
                daVo.put("tid", bufVirusId);
                daVo.put("item", "");
                // time is present only when the synced timestamp was nonzero. In that case rtime
                // is replaced by it; otherwise rtime keeps the role registration time from
                // getDefaultParams.
                if (daVo.containsKey("time")) {
                    daVo.put("rtime", daVo.get("time"));
                }
                postDaVo(daVo);
            }
        });
    }

    /**
     * Queues a User_info record, then passes itemDict and the status fields to the two helpers
     * called at the end, which queue their own records.
     */
    public void logUserInfo(final int coin, final int cash, final int level, final String name, final String gender, final String local, final String nick, final String tz, final String email, final HashMap<String, Integer> itemDict, final String statusType, final String statusInfo) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The GUID of the user stored on disk fills the "ac:" field. With no stored user,
                // that field is left empty.
                SzUserInfo user = SzUserInfo.readCurrentUserInfoFromDisk();
                // Fields go into tid as "key:value|" pairs in a fixed order, for example
                // "name:a|gdr:m|loc:x|uname:b|tz:8|tag:|em:c|ac:g|". A null argument is appended
                // as the text "null".
                StringBuilder sbItem = new StringBuilder();
                sbItem.append("name:").append(name).append("|");
                sbItem.append("gdr:").append(gender).append("|");
                sbItem.append("loc:").append(local).append("|");
                sbItem.append("uname:").append(nick).append("|");
                sbItem.append("tz:").append(tz).append("|");
                sbItem.append("tag:").append("").append("|");
                sbItem.append("em:").append(email).append("|");
                if (user != null) {
                    sbItem.append("ac:").append(user.getGuid()).append("|");
                } else {
                    sbItem.append("ac:").append("").append("|");
                }
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "User_info");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", sbItem.toString());
                postDaVo(daVo);
            }
        });
        logUseItemInfo(coin, cash, level, itemDict);
        logUserStatus(coin, cash, level, statusType, statusInfo);
    }

    //道具信息
    private void logUseItemInfo(final int coin, final int cash, final int level, final HashMap<String, Integer> itemDict) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // If parseIntHashMap throws, for example on a null itemDict, newItemDict stays
                // null and no item record is posted.
                TreeMap<String, String> newItemDict = null;
                try {
                    newItemDict = parseIntHashMap(itemDict);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                }
                if (newItemDict != null) {
                    // One UUID is shared by all chunks of this call, and each record's uuid is
                    // that UUID plus "-" and the chunk index, so the chunks of one call can be
                    // grouped. Keys sort as strings, so chunk "10" is posted before chunk "2".
                    String genUuid = SzDataAnalyticsTools.getUUID();
                    for (Map.Entry<String, String> entry : newItemDict.entrySet()) {
                        TreeMap<String, Object> daVo = getDefaultParams();
                        daVo.put("act", "User_item_info");
                        daVo.put("areaId", SzSdkConfigDm.getAreaId());
                        daVo.put("cash", cash);
                        daVo.put("coin", coin);
                        daVo.put("level", level);
                        daVo.put("tid", entry.getValue());
                        daVo.put("uuid", genUuid + "-" + entry.getKey());
                        postDaVo(daVo);
                    }

                }
            }
        });

    }

    //用户状态
    private void logUserStatus(final int coin, final int cash, final int level, final String statusType, final String statusInfo) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // tid holds statusInfo and item holds statusType.
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "user_status");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", statusInfo);
                daVo.put("item", statusType);
                postDaVo(daVo);
            }
        });
    }

    public void logRecharge(final int coin, final int cash, final int level, final String orderId, final String itemId, final double amount, final int paymentType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "FB_Credit");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                // String.valueOf turns a null orderId into the text "null" instead of throwing.
                daVo.put("tid", String.valueOf(orderId));
                daVo.put("item", itemId);
                // value holds the amount as a double, and value2 holds the payment type.
                daVo.put("value", amount);
                daVo.put("value2", paymentType);
                postDaVo(daVo);
            }
        });
    }

    public void logUseCash(final int coin, final int cash, final int level, final String channel, final int amount) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "Use_Gold");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                // item holds the channel and value holds the amount.
                daVo.put("item", channel);
                daVo.put("value", amount);
                postDaVo(daVo);
            }
        });
    }

    /**
     * Posts only the default fields plus act, areaId, cash, coin and level.
     */
    public void logLevelUp(final int coin, final int cash, final int level) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "Levelup");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                postDaVo(daVo);
            }
        });
    }

    public void logUpgrade(final int coin, final int cash, final int level, final String objective, final String item, final String fromLevel, final String changeLev, final String targetLev) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // tid gets "objective:…|item:…|" and item gets the three level fields. For
                // example, fromLevel "3", changeLev "1" and targetLev "4" give
                // "fromlevel:3|changelev:1|targetlev:4|".
                StringBuilder sbTid = new StringBuilder();
                sbTid.append("objective:").append(objective).append("|");
                sbTid.append("item:").append(item).append("|");
                StringBuilder sbItem = new StringBuilder();
                sbItem.append("fromlevel:").append(fromLevel).append("|");
                sbItem.append("changelev:").append(changeLev).append("|");
                sbItem.append("targetlev:").append(targetLev).append("|");
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "upgrade");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", sbTid.toString());
                daVo.put("item", sbItem.toString());
                postDaVo(daVo);
            }
        });
    }

    public void logResourceOutput(final int coin, final int cash, final int level, final HashMap<String, Integer> itemDict, final String channel) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Starts as an empty map so that, if parseIntHashMap throws, the loop below runs
                // zero times and nothing is posted.
                TreeMap<String, String> newItemDict = new TreeMap<>();
                try {
                    newItemDict = parseIntHashMap(itemDict);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                }
                String genUuid = SzDataAnalyticsTools.getUUID();
                // Posts one record per chunk of itemDict: tid holds the chunk, item holds the
                // channel, and uuid holds the shared UUID plus the chunk index.
                for (Map.Entry<String, String> entry : newItemDict.entrySet()) {
                    TreeMap<String, Object> daVo = getDefaultParams();
                    daVo.put("act", "resourceoutput");
                    daVo.put("areaId", SzSdkConfigDm.getAreaId());
                    daVo.put("cash", cash);
                    daVo.put("coin", coin);
                    daVo.put("level", level);
                    daVo.put("tid", entry.getValue());
                    daVo.put("item", channel);
                    daVo.put("uuid", genUuid + "-" + entry.getKey());
                    postDaVo(daVo);
                }
            }
        });
    }

    public void logResourceInput(final int coin, final int cash, final int level, final HashMap<String, Integer> itemDict, final String channel) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> newItemDict = null;
                try {
                    newItemDict = parseIntHashMap(itemDict);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    // Falls back to an empty map on failure, so the loop posts nothing instead of
                    // reaching a null map.
                    newItemDict = new TreeMap<>();
                }
                String genUuid = SzDataAnalyticsTools.getUUID();
                for (Map.Entry<String, String> entry : newItemDict.entrySet()) {
                    TreeMap<String, Object> daVo = getDefaultParams();
                    daVo.put("act", "resourceinput");
                    daVo.put("areaId", SzSdkConfigDm.getAreaId());
                    daVo.put("cash", cash);
                    daVo.put("coin", coin);
                    daVo.put("level", level);
                    daVo.put("tid", entry.getValue());
                    daVo.put("item", channel);
                    daVo.put("uuid", genUuid + "-" + entry.getKey());
                    postDaVo(daVo);
                }
            }
        });
    }

    public void logFinanceCash(final int coin, final int cash, final int level, final String item, final int amount, final double value, final int consumeType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "finance_cash");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                // tid is "item:amount", e.g. "gem:10". consumeType is sent as a string.
                daVo.put("tid", item + ":" + amount);
                daVo.put("value", value);
                daVo.put("item", "" + consumeType);
                postDaVo(daVo);
            }
        });
    }

    public void logFinanceTrans(final int coin, final int cash, final int level, final String item, final int amount, final double value, final HashMap<String, Integer> toItemDict) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> newItemDict = null;
                try {
                    newItemDict = parseIntHashMap(toItemDict);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    newItemDict = new TreeMap<>();
                }
                // Posts one finance_trans record per chunk of toItemDict, with no uuid field. item
                // and amount go to item and value, and value goes to value2.
                for (Map.Entry<String, String> entry : newItemDict.entrySet()) {
                    TreeMap<String, Object> daVo = getDefaultParams();
                    daVo.put("act", "finance_trans");
                    daVo.put("areaId", SzSdkConfigDm.getAreaId());
                    daVo.put("cash", cash);
                    daVo.put("coin", coin);
                    daVo.put("level", level);
                    daVo.put("item", item);
                    daVo.put("value", amount);
                    daVo.put("value2", value);
                    daVo.put("tid", entry.getValue());
                    postDaVo(daVo);
                }
            }
        });
    }

    public void logTutorialStep(final int coin, final int cash, final int level, final int stepId) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "tutorial-step");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                // The step id is sent as its decimal text in item.
                daVo.put("item", String.valueOf(stepId));
                postDaVo(daVo);
            }
        });
    }

    /**
     * item holds the load step text as given.
     */
    public void logLoadStep(final int coin, final int cash, final int level, final String loadStep) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "load_step");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("item", loadStep);
                postDaVo(daVo);
            }
        });
    }

    public void logUserOrbit(final int coin, final int cash, final int level, final String module, final String action, final String info, final int info2) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // tid becomes "Module:m|action:a|", while info and info2 go to item and value.
                StringBuilder sbTid = new StringBuilder();
                sbTid.append("Module:").append(module).append("|");
                sbTid.append("action:").append(action).append("|");
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "userorbit");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", sbTid.toString());
                daVo.put("item", info);
                daVo.put("value", info2);
                postDaVo(daVo);
            }
        });
    }

    /**
     * item holds the feed type.
     */
    public void logFeedPopup(final int coin, final int cash, final int level, final String feedType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "FeedPopup");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("item", feedType);
                postDaVo(daVo);
            }
        });
    }

    public void logFeedSent(final int coin, final int cash, final int level, final String feedId, final String feedType) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // feedType "1" gives the "f_" prefix and any other value gives "r_", so feedId "7"
                // with type "2" becomes "r_7". A null feedType throws inside the task, so no
                // record is posted.
                String bufFeedId = "";
                if (feedType.equals("1")) {
                    bufFeedId = "f_" + feedId;
                } else {
                    bufFeedId = "r_" + feedId;
                }
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "FeedSent");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", bufFeedId);
                daVo.put("item", feedType);
                postDaVo(daVo);
            }
        });
    }

    public void logSpecialDetail(final int coin, final int cash, final int level, final String type, final String info) {
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // tid holds info and item holds type.
                TreeMap<String, Object> daVo = getDefaultParams();
                daVo.put("act", "special_detail");
                daVo.put("areaId", SzSdkConfigDm.getAreaId());
                daVo.put("cash", cash);
                daVo.put("coin", coin);
                daVo.put("level", level);
                daVo.put("tid", info);
                daVo.put("item", type);
                postDaVo(daVo);
            }
        });
    }

    //统一模版公共接口(废弃)
    @Deprecated
    private void postDaVo(final SzBaseDataAnalyticsVo daVo) {
    }

    /**
     * Every record goes to disk first, and only then is a flush tried. A record that does not take
     * part in a send is still kept in the buffer directory.
     */
    private void postDaVo(final TreeMap<String, Object> hashMap) {
        addBuffer(hashMap);
        flushBuffer();
    }

    /**
     * Set just before a batch is posted and cleared in both callbacks. While it is set,
     * flushBuffer returns at once and new records only collect in the buffer files.
     */
    private boolean locked;


    /**
     * Records are grouped by the current day. The file name is the date as yyyyMMdd, so every
     * record of one day is appended to the same buffer file.
     */
    private void addBuffer(TreeMap<String, Object> objLog) {
        mBufferLength++;
        String fileName = SzUtility.getFormatDate(SzUtility.getTimestampInMillis(), "yyyyMMdd");
        writeLogToFile(objLog, fileName, DIR_PATH_BUFFER_LOG);
    }

    private void flushBuffer() {
        SzLogger.debug("BUFFER COUNT:" + mBufferLength + " | LOCKED:" + locked);

        // The lock is checked once, before the file loop, not again for each file.
        if (locked) {
            SzLogger.debug("locked,返回,等待下次 flushBuffer");
            return;
        }
        // Below the threshold nothing is sent. For example, the fourth record since the last
        // callback only lands in the buffer file, and the fifth starts the flush.
        if (mBufferLength >= BUFF_LENGTH_MAX) {
            //读取buffer目录下所有文件
            File bufferLogFile = new File(SzDataAnalyticsFileService.getInstance().getDir() + File.separator + DIR_PATH_BUFFER_LOG);
            // When the buffer directory is missing, the flush does nothing and the counter keeps
            // its value, so the next record tries again.
            if (bufferLogFile.exists() && bufferLogFile.isDirectory()) {
                File[] files = bufferLogFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Each buffer file is handled in turn: its records are read and copied one
                        // by one into a send_fail file of the same name. Then the buffer file is
                        // deleted, and the send_fail file is read back and posted.
                        if (file != null && file.exists()) {
                            // 日志格式转化 list<日志Map>
                            ArrayList<TreeMap<String, Object>> newData = readLogFromFile(file);
                            // A file with no parseable records holds nothing to send; it is removed
                            // and the flush goes on with the later files.
                            if (newData.size() == 0) {
                                file.delete();
                                continue;
                            }
                            /**
                             * 存入send_fail目录下的同名文件
                             */
                            File dataInFailDir = null;
                            for (TreeMap<String, Object> itme : newData) {
                                dataInFailDir = writeLogToFile(itme, file.getName(), DIR_PATH_SEND_FAIL_LOG);
                            }
                            SzLogger.debug("新日志" + newData.size() + "条拷贝到FailDir");
                            /**
                             * 删除buffer文件
                             */
                            if (dataInFailDir != null) {
                                // The buffer file is removed only when the last write to send_fail
                                // returned a file. When that write returned null, the records stay
                                // in the buffer for the next flush, and nothing is sent.
                                file.delete();
                            } else {
                                continue;
                            }
                            //读取之前的日志
                            ArrayList<TreeMap<String, Object>> sendDataInFail = readLogFromFile(dataInFailDir);

                            /**
                             * 处理可发送待发送buf
                             */
                            SzLogger.debug("读取失败的日志" + sendDataInFail.size() + "条准备发送");
                            // A final copy is needed because the anonymous callback can capture
                            // only effectively final locals.
                            final File bufDataInFailDir = dataInFailDir;
                            // Set before the post, so flushes triggered by records added while the
                            // request runs return early.
                            locked = true;
                            sendData(sendDataInFail, new SzCallBack() {
                                /**
                                 * 日志发送成功需要清除缓存
                                 * @param response
                                 */
                                @Override
                                public void onSuccess(SzResponse response) {
                                    if (bufDataInFailDir != null) {
                                        SzLogger.debug("日志发送成功并删除:" + bufDataInFailDir.getName());
                                        // On success the sent file is deleted and the counter
                                        // restarts at 0, so five more records are needed before
                                        // the next flush.
                                        bufDataInFailDir.delete();
                                    }
                                    locked = false;
                                    mBufferLength = 0;
                                }

                                /**
                                 * 日志发送失败，错误码为80000、80001、80002时保留缓存
                                 * @param response
                                 */
                                @Override
                                public void onError(SzResponse response) {
                                    // Codes 80000, 80001 and 80002 leave the send_fail file in
                                    // place for reSendLog, and any other error code deletes it as
                                    // on success. Either way, the lock is released and the counter
                                    // reset.
                                    if (response.code != 80001 && response.code != 80002 && response.code != 80000) {
                                        if (bufDataInFailDir != null) {
                                            SzLogger.debug("日志发送成功并删除:" + bufDataInFailDir.getName());
                                            bufDataInFailDir.delete();
                                        }
                                    }
                                    locked = false;
                                    mBufferLength = 0;
                                }
                            });

                        }
                    }
                } else {
                    SzLogger.debug("缓存中没有需要发的日志");
                }
            } else {
                SzLogger.debug("bufferLogFile 不存在");
            }
        }
    }

    //json文件持久化
    private File writeLogToFile(TreeMap<String, Object> dataMap, String fileName, String dirName) {
        // Returns the file reported by SzDataAnalyticsFileService.writeData. It returns null when
        // the map could not be turned into JSON or when checkNull flags the text.
        File resultFile = null;

        String data = null;
        try {
            data = SzUtility.map2Json(dataMap).toString();
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }

        if (SzUtility.checkNull(data) == false) {
            SzLogger.debug("添加1条日志到 " + fileName + " 进行持久化");
            // SPLIT_TAG follows each record, so a file with two records reads like
            // {"act":"a"}record_split_tag{"act":"b"}record_split_tag. The last argument is passed
            // as true on every write.
            resultFile = SzDataAnalyticsFileService.getInstance().writeData(dirName, fileName, data + SPLIT_TAG, true);
        }
        return resultFile;
    }

    //json文件读取持久化
    private ArrayList<TreeMap<String, Object>> readLogFromFile(File file) {
        // String.split drops trailing empty pieces, so the tag after the last record adds no empty
        // element. An empty file still yields one empty piece, which fails to parse and is
        // skipped.
        String[] jsonList = SzDataAnalyticsFileService.getInstance().readData(file).split(SPLIT_TAG);
        ArrayList<TreeMap<String, Object>> arrayList = new ArrayList<>();
        for (String jsonStr : jsonList) {
            try {
                // A piece that is not valid JSON is logged and left out, so the result can be
                // shorter than the number of pieces, or empty.
                JSONObject json = new JSONObject(jsonStr);
                arrayList.add(SzUtility.jsonObjToMap(json));
            } catch (JSONException e) {
                SzLogger.error(Log.getStackTraceString(e), true);
                SzLogger.debug("jsonArrayToList()失败:" + file.getName());
            }
        }

        return arrayList;
    }

    private void sendData(final ArrayList<TreeMap<String, Object>> arrayList, final SzCallBack callBack) {
        SzLogger.debug("TTTTTT:" + Thread.currentThread().getName() + "."); //线程验证
        // The body carries the app id and the list of record maps under logMessageList.
        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {
            {
                put("appId", SzSdkConfigDm.getAppId());
                put("logMessageList", arrayList);
            }
        };
        // netTool is inherited from SzBaseService. Both outcomes are passed to the caller's
        // callback unchanged.
        netTool.doPost(new SzRequest(SzUrl.DATA_COLLECTION, requestParams, true), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onError(SzResponse r) {
                callBack.onError(r);
            }
        });
    }

    /**
     * 重发日志的方法
     */
    public void reSendLog() {
        // Runs on the shared pool and neither checks nor sets locked, so it can post a send_fail
        // file while flushBuffer is posting one.
        SzThreadManage.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File sendFailLogFile = new File(SzDataAnalyticsFileService.getInstance().getDir() + File.separator + DIR_PATH_SEND_FAIL_LOG);
                if (sendFailLogFile.exists() && sendFailLogFile.isDirectory()) {
                    File[] files = sendFailLogFile.listFiles();
                    if (files != null && files.length > 0) {
                        // Each send_fail file is posted as its own request, and its callbacks
                        // delete or keep that file alone.
                        for (File file : files) {
                            if (file != null && file.exists()) {
                                ArrayList<TreeMap<String, Object>> arrayList = readLogFromFile(file);
                                SzLogger.debug("需要重发日志数量:" + arrayList.size());
                                // An empty or unparseable file holds nothing to send; it is removed
                                // and the resend goes on with the later files.
                                if (arrayList.size() == 0) {
                                    file.delete();
                                    continue;
                                }
                                sendData(arrayList, new SzCallBack() {
                                    @Override
                                    public void onSuccess(SzResponse response) {
                                        SzLogger.debug("日志重发成功并删除:" + file.getName());
                                        file.delete();
                                    }

                                    @Override
                                    public void onError(SzResponse response) {
                                        // 80000, 80001 and 80002 keep the file, as in flush; every
                                        // other code deletes it.
                                        if (response.code == 80001 || response.code == 80002 || response.code == 80000) {
                                            SzLogger.debug("日志重发失败:" + file.getName());
                                        } else {
                                            SzLogger.debug("日志重发成功并删除:" + file.getName());
                                            file.delete();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        SzLogger.debug("没有需要重发的日志");
                    }
                } else {
                    SzLogger.debug("sendFailLogFile不存在,没有需要重发的日志");
                }
            }
        });
    }


    private TreeMap<String, Object> getDefaultParams() {
        // Holds the common fields of most records: uid is the role id, rtime the role registration
        // time and token the session id. time is the synced timestamp, left out when it is 0.
        // Callers add their own fields afterward, overwriting any of these keys they repeat.
        TreeMap<String, Object> defaultParams = new TreeMap<String, Object>() {
            {
                put("gameId", SzSdkConfigDm.getGameId());
                put("areaId", SzSdkConfigDm.getAreaId());
                put("uid", SzSdkConfigDm.getRoleId());
                long cTime;
                if ((cTime = SzTimeZoneSync.getInstance().getTimeStamp()) != 0) {
                    put("time", cTime);
                }
                put("rtime", SzSdkConfigDm.getRoleRegTime());
                put("token", SzBackground.getSessionId());
            }
        };
        return defaultParams;
    }

    // 将map拼接为"key:value|"字符串，累计长度达到500字符时切割为新的记录
    TreeMap<String, String> parseIntHashMap(HashMap<String, Integer> items) throws Exception {
        // Splits the map into chunks of "key:value|" text keyed "0", "1" and so on, each kept
        // under 500 characters by summing entry lengths. With entries totalling 495 characters so
        // far, adding "gem:10|" (3+2+2 = 7) brings the count to 502. So the 495-character record
        // is stored under "0", and "1" starts with "gem:10|" at length 7.
        TreeMap<String, String> newItem = new TreeMap<>();
        int i = 0;
        int length = 0;
        String record = "";
        // HashMap iteration order is not defined, so which entries end up in which chunk can
        // differ between runs. A null map throws NullPointerException here, which every caller
        // catches.
        for (Map.Entry<String, Integer> entry : items.entrySet()) {
            // Adds the key length, the length of the value's decimal text and the two separators,
            // which equals the length of entryItem.
            int entryLength = entry.getKey().length() + String.valueOf(entry.getValue()).length() + 2; //条目长度
            String entryItem = entry.getKey() + ":" + String.valueOf(entry.getValue()) + "|"; //条目构建
            length += entryLength;
            if (length < 500) {
                record += entryItem;
            } else {
                newItem.put(String.valueOf(i), record); //条目分割处理
                record = entryItem; //当前条目存入新记录
                i++; //新条目叠加
                length = entryLength; //重新计算切割后长度
            }
        }
        // The last chunk is always stored. An empty map therefore yields one entry "0" with an
        // empty string, and callers post one record with an empty tid.
        newItem.put(String.valueOf(i), record); //最后一次条目分割处理
        return newItem;
    }
}
