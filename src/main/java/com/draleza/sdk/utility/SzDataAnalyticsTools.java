/*
 * Gathers device and environment facts for analytics and joins them into strings or identifiers.
 * getDeviceInfo is the main path. It reads screen size from SzDevice, the locale, the network type
 * and the device id chain (ANDROID_ID, then the advertising id, then a fixed fallback). It also
 * reads the CPU frequencies and kernel version from sysfs and procfs files, memory figures, the
 * wlan0 MAC and the baseband property, and writes them all as key:value pairs. Most readers catch
 * their own exceptions and return 0 or an empty string, so one unreadable source does not stop the
 * others. getUUID and buildSessionId build identifiers, and the only mutable shared state is the
 * UUID serial counter.
 */
package com.draleza.sdk.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.draleza.sdk.SzApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SzDataAnalyticsTools{

    /**
     * Serial appended by getUUID so ids made in the same second also differ in their last two
     * digits; it is a plain static field updated without locking.
     */
    static int guidSerialNumber = 0;

    public static String getUUID(){
        Calendar c = Calendar.getInstance();
        // Whole seconds since the epoch, so ids made within one second share this part.
        String timestamp = String.valueOf(c.getTimeInMillis() / 1000);
        // The remainder lies in 0..8999999998, and adding 1000000000 moves it to
        // 1000000000..9999999998, so this part is always ten digits.
        String randomNumber = String.valueOf(Math.abs(new Random().nextLong()) % 8999999999L + 1000000000L);
        // Incrementing before the wrap check gives the sequence 01, 02, … 99, then 00, then 01
        // again.
        ++guidSerialNumber;
        if (guidSerialNumber >= 100) {
            guidSerialNumber = 0;
        }
        String serialNumber = String.format("%02d", guidSerialNumber);

        // With a ten-digit seconds value the result is "C_" followed by 22 digits: ten of time,
        // ten random and two of serial.
        return "C_" + timestamp + randomNumber + serialNumber;
    }

    /**
     * ANDROID_ID is tried first. When SzUtility.checkNull flags it, the advertising id is tried,
     * and when that is flagged too the literal "unknow" is returned.
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(SzApplication.getInstance().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        SzLogger.info("ANDROID_ID:"+deviceId,true);
        if (SzUtility.checkNull(deviceId)){
            deviceId = getAdvertisingId();
        }
        if (SzUtility.checkNull(deviceId)){
            deviceId = "unknow";
        }
        return  deviceId;
    }

    /**
     * Asks Google Play services for the advertising id; that library call blocks and rejects calls
     * from the main thread. Any exception is printed and written to the error file log, and the
     * result then stays an empty string.
     */
    public static String getAdvertisingId(){
        AdvertisingIdClient.Info adInfo = null;
        try
        {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SzApplication.getInstance());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            SzLogger.error(Log.getStackTraceString(ex),true);
        }
        String result = "";
        if (adInfo != null)
            result =  adInfo.getId();
           // Only the assignment above belongs to the if; this log line runs in every case, so it
           // logs an empty id after a failure.
           SzLogger.info("AdvertisingId:"+result,true);
        return result;

    }

    /**
     * Builds the last five characters of the device id, a dash, and SzUtility.getTimestamp, then
     * strips every space. substring needs at least five characters, and the "unknow" fallback has
     * six.
     */
    public static String buildSessionId() {
        String deviceId = getDeviceId();
        String deviceIDPart = deviceId.substring(deviceId.length() - 5, deviceId.length());
        String sessionId = deviceIDPart + "-" + SzUtility.getTimestamp();

        return sessionId.replace(" ", "");
    }

    public static String getDeviceInfo() {
        int width = SzDevice.getWidth();
        int height = SzDevice.getHeight();
        // Density is fixed at 1, so width and height stay the raw pixel values stored by
        // SzDevice.init.
        int density = 1;
        width = width * density;
        height = height * density;
        String device = Build.MODEL;
        // os is a constant code, not read from the device.
        String os ="3";
        Locale locale = SzApplication.getInstance().getResources().getConfiguration().locale;
        String lan = locale.getLanguage();
        String country = locale.getCountry();
        String network = getNetWorkType();
        getTotalDiskSize();
        String serial = getDeviceId();
        // Every field is written as key:value followed by a pipe, so the whole string also ends
        // with a pipe and splitting on "|" leaves an empty last piece.
        StringBuilder sbDeviceInfo = new StringBuilder();
        sbDeviceInfo.append("device:" + device + "|");
        sbDeviceInfo.append("firmware:" + Build.VERSION.RELEASE + "|");
        sbDeviceInfo.append("os:" + os + "|");
        sbDeviceInfo.append("width:" + width + "|");
        sbDeviceInfo.append("height:" + height + "|");
        sbDeviceInfo.append("memory:" + SzDataAnalyticsTools.getMemory() + "|");
        sbDeviceInfo.append("network:" + network + "|");
        sbDeviceInfo.append("deviceId:" + serial + "|");
        sbDeviceInfo.append("lang:" + lan + "-" + country + "|");
        // chip is always sent with an empty value.
        sbDeviceInfo.append("chip:" + "" + "|"); // chip
        sbDeviceInfo.append("maxcpu:" + SzDataAnalyticsTools.getMaxCPU() + "|");
        sbDeviceInfo.append("mincpu:" + SzDataAnalyticsTools.getMinCPU() + "|");
        sbDeviceInfo.append("nowcpu:" + SzDataAnalyticsTools.getCurCPU() + "|");
        // RAM is the currently available memory as a grouped number without a unit, while memory
        // above is total memory in MB.
        sbDeviceInfo.append("RAM:" + SzDataAnalyticsTools.getRAM() + "|");
        sbDeviceInfo.append("MAC:" + SzDataAnalyticsTools.getMacAddr() + "|");
        sbDeviceInfo.append("baseband:" + SzDataAnalyticsTools.getBasebandVer() + "|");
        sbDeviceInfo.append("kernel:" + SzDataAnalyticsTools.getKernelVersion() + "|");
        return sbDeviceInfo.toString();
    }

    /**
     * Returns exactly one of "no network", "wifi", "3G", "4G" or "other".
     */
    public static String getNetWorkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SzApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        // 0 stays set for any active type other than Wi-Fi or mobile, and the second switch maps
        // it to "other".
        int netType = 0;
        String result = "";
        if (networkinfo == null) {
            result = "no network";
        } else {
            switch (networkinfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = 1;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    TelephonyManager tm = (TelephonyManager) SzApplication.getInstance()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // A roaming mobile link is reported as "other" whatever its radio generation.
                    if (tm.isNetworkRoaming()) {
                        netType = 2;
                    } else {
                        // Only UMTS, EVDO_0 and HSDPA count as 3G and only LTE as 4G; every other
                        // subtype, unknown included, gets code 2.
                        switch (networkinfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netType = 4;
                                break;
                            default:
                                netType = 2;
                                break;
                        }
                    }

                    break;
            }
            switch (netType) {
                case 1:
                    result = "wifi";
                    break;
                case 2:
                    result = "other";
                    break;
                case 3:
                    result = "3G";
                    break;
                case 0:
                    result = "other";
                    break;
                // Only code 4, set for LTE, reaches this branch.
                default:
                    result = "4G";
                    break;
            }
        }
        return result;
    }

    /**
     * Reports the size of the data partition as a capacity bucket in GB rather than the measured
     * size.
     */
    public static int getTotalDiskSize() {

        File dataDir = Environment.getDataDirectory();
        String path = dataDir.getPath();
        StatFs dataStatFs = new StatFs(path);
        long dataSize, count;
        // Block size times block count gives bytes, held in long so large partitions do not
        // overflow int.
        long blockSize = dataStatFs.getBlockSize();

        count = dataStatFs.getBlockCount();
        dataSize = count * blockSize;
        // Integer division truncates to whole GiB, e.g. 29.5 GiB becomes 29 and the buckets below
        // map it to 32.
        dataSize = dataSize / 1024 / 1024 / 1024;

        int resDiskSize = 16;
        // 8–16 gives 16, 20–32 gives 32 and 50–64 gives 64. Any other value, such as below 8,
        // 17–19, 33–49 or above 64, falls to 128.
        if (dataSize >= 8 && dataSize <= 16) {
            resDiskSize = 16;
        } else if (dataSize >= 20 && dataSize <= 32) {
            resDiskSize = 32;
        } else if (dataSize >= 50 && dataSize <= 64) {
            resDiskSize = 64;
        } else
            resDiskSize = 128;
        return resDiskSize;
    }

    /**
     * cpufreq files for the first core only; the kernel writes these values in kHz.
     */
    private static final String CUR_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    private static final String MAX_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String MIN_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

    /**
     * Reads cpu0's current frequency and returns 0 when the file is missing or empty (readLine
     * gives null, trim throws) or the text is not an integer.
     */
    public static int getCurCPU() {
        int cur = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(CUR_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            cur = Integer.parseInt(text.trim());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cur;
    }

    /**
     * Same reading pattern as getCurCPU, for the highest frequency cpu0 supports; 0 on any
     * failure.
     */
    public static int getMaxCPU() {
        int max = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MAX_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            max = Integer.parseInt(text.trim());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return max;
    }

    /**
     * Same reading pattern as getCurCPU, for the lowest frequency cpu0 supports; 0 on any failure.
     */
    public static int getMinCPU() {
        int min = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MIN_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            min = Integer.parseInt(text.trim());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return min;
    }

    /**
     * Uses available memory, not total, from ActivityManager in bytes. Only index 0 of fileSize is
     * returned, so the unit is dropped. For example, 3,456,789,012 bytes becomes 3,456,789 KB,
     * then 3,456 MB, then "3,456".
     */
    public static String getRAM() {
        ActivityManager am = (ActivityManager) SzApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return fileSize(mi.availMem)[0];
    }

    /**
     * The first line of /proc/meminfo reads "MemTotal: <n> kB", so field 1 after splitting on
     * whitespace is total memory in kB.
     */
    public static String getMemory() {
        String memTotal = null;
        int total = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            memTotal = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (memTotal != null) {
            // kB divided by 1048576 gives GiB and ceil rounds up, e.g. 3,800,000 kB gives 3.62,
            // which becomes 4.
            total = (int) Math.ceil(Float.valueOf(memTotal) / (1024 * 1024));
        }
        // Converted back to MB as a whole number of GiB, so 4 becomes "4096"; a failed read leaves
        // total at 0 and returns "0".
        return "" + total * 1024;
    }

    /**
     * Divides by 1000 at most twice, so units stop at MB. Index 0 holds the number grouped by the
     * default locale, and index 1 holds "", "KB" or "MB". For example, 1,500,000 becomes 1,500 KB,
     * then 1 MB after integer division.
     */
    private static String[] fileSize(long size) {
        String str = "";
        if (size >= 1000) {
            str = "KB";
            size /= 1000;
            if (size >= 1000) {
                str = "MB";
                size /= 1000;
            }
        }
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingSize(3);
        String result[] = new String[2];
        result[0] = formatter.format(size);
        result[1] = str;
        return result;
    }

    /**
     * Only the interface named wlan0 counts. The result is "" when it is absent, has no hardware
     * address, or enumeration throws.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned two-digit form, e.g. -1 becomes
                    // FF, and each pair is followed by a colon.
                    macBuilder.append(String.format("%02X:", b));
                }
                if (macBuilder.length() > 0) {
                    // Removes the trailing colon, giving the AA:BB:CC:DD:EE:FF form.
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the gsm.version.baseband property through reflection on SystemProperties. get returns
     * "no message" when the property is unset, and the method returns "" if the reflective call
     * fails.
     */
    public static String getBasebandVer() {
        String strVer = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            // get is static, so it is invoked without an instance.
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(null, new Object[]{"gsm.version.baseband",
                    "no message"});
            strVer = (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVer;
    }

    /**
     * Reads /proc/version, whose text has the form "Linux version 4.14.186-xyz (builder) ...", and
     * returns the token after "version ", here 4.14.186-xyz.
     */
    public static String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file returns "" before any reader is created.
            return kernelVersion;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        String info = "";
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator between them.
                info += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (info != "") {
                final String keyword = "version ";
                int index = info.indexOf(keyword);
                line = info.substring(index + keyword.length());
                index = line.indexOf(" ");
                // Cuts at the next space after the version; if none follows, substring throws, the
                // catch runs and "" is returned.
                kernelVersion = line.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return kernelVersion;
    }


}
