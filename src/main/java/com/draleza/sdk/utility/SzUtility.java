/*
 * Static helpers for request signing, encoding and input checks. They cover MD5 and HMAC-SHA1 hex
 * digests, Base64 for text and files, timestamps and formatted dates, regex checks, and
 * conversions between Map/List and org.json types. The Map and List converters recurse into nested
 * maps and AbstractLists and pass each Float or Double through floatSubZeroAndDot, so whole-number
 * floats reach the JSON and the "key=value&..." strings from mapToString/arrayToString as
 * integers. checkAccountName and checkPassword report the first rule that fails through an SzTip,
 * using language-suffixed strings from SzResourceManage.
 */
package com.draleza.sdk.utility;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.draleza.sdk.R;
import com.draleza.sdk.SzApplication;
import com.draleza.sdk.module.user.SzClickableSpan;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具
 *
 */
public class SzUtility {
    /*
     * MD5加密
     */

    /**
     * @param val 要加密的字符串
     * @return md5
     * @throws NoSuchAlgorithmException 没有这种算法
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public static String getMD5(String val) throws Exception {
        // The table is uppercase, but the result is lowercased at the end, so MD5's 16 bytes
        // become 32 lowercase hex characters.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        // The string is hashed as UTF-8, and a null val throws NullPointerException.
        byte[] btInput = val.getBytes("UTF-8");
        // 获得MD5摘要算法的 MessageDigest 对象
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        // 使用指定的字节更新摘要
        mdInst.update(btInput);
        // 获得密文
        byte[] md = mdInst.digest();
        // 把密文转换成十六进制的字符串形式
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte b = md[i];
            // b is sign-extended to an int and >>> binds tighter than &, so the mask keeps only
            // the high nibble: byte 0xAB (-85) gives 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, & 0xf = 0xA,
            // so 'A' is written and then 'B' for the low nibble.
            str[k++] = hexDigits[b >>> 4 & 0xf];
            str[k++] = hexDigits[b & 0xf];
        }
        // 转为小写输出
        return new String(str).toLowerCase();
    }

    /**
     * @param source 字符串
     * @return base64
     */
    public static String base64(String source) {
        // An empty string is returned if either encoding step fails.
        String baseCode = "";
        byte[] textByte = null;
        try {
            textByte = source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null != textByte) {
            try {
                // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so "hi"
                // encodes to "aGk=\n" rather than "aGk=".
                baseCode = new String(android.util.Base64.encode(textByte, android.util.Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return baseCode;
    }

    /**
     * @param encryptText 加密字符串
     * @param encryptKey 加密秘钥
     * @return hash
     * @throws Exception java无法找到指定算法
     */
    public static String hmacSha1(String encryptText, String encryptKey) throws Exception {
        // The complete text to be signed is written to the debug log before hashing.
        SzLogger.debug("signString:" + encryptText);
        byte[] data = encryptKey.getBytes("UTF-8");
        //根据给定的字节数组构造一个密钥,第二个参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");
        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        // Both the key and the signed text use UTF-8, so a non-ASCII character changes the digest
        // according to its multi-byte encoding.
        byte[] text = encryptText.getBytes("UTF-8");
        //完成 Mac 操作
        byte[] digest = mac.doFinal(text);
        String hash = null;
        if (digest != null) {
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a Byte as its unsigned two-digit value, so -85 becomes "ab", and
                // SHA-1's 20 bytes give 40 lowercase hex characters.
                hexBuilder.append(String.format("%02x", b));
            }
            hash = hexBuilder.toString();
        }

        return hash;
    }

    /**
     * 获取秒级的时间戳
     *
     * @return timestamp
     */
    public static long getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Integer division truncates, so 12,999 ms becomes 12 seconds.
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     *
     * @return 获取毫秒级的时间戳
     */
    public static long getTimestampInMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * 获取格式化的时间
     *
     * @param timestamp 时间戳
     * @param format 时间格式
     * @return 格式的时间
     */
    public static String getFormatDate(long timestamp, String format) {
        // Locale and zone are fixed, so the same millisecond timestamp formats identically on
        // every device whatever its own settings.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return df.format(new Date(timestamp));
    }

    /**
     * 获取格式化的时间
     *
     * @param timestamp 时间(毫秒)
     * @param format 时间格式
     * @param timeZone 时区
     * @return 格式的时间
     */
    public static String getFormatDate(long timestamp, String format, TimeZone timeZone) {
        // Unlike the overload above, month and day names follow the device's default locale, and
        // only the time zone comes from the caller.
        DateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date(timestamp);
        TimeZone srcTimeZone = timeZone;
        formatter.setTimeZone(srcTimeZone);
        String data = formatter.format(date);
        return data;
    }

    /**
     * 验证字符串是否为空
     *
     * @param string 待验证字符串
     * @return true:空字符串,false:非空字节符
     */
    public static boolean checkNull(String string) {
        // Only null and "" count as empty; a string of spaces does not.
        if (string == null || string.equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    /**
     * @param path 本地图片的绝对路径
     * @return base64
     */
    public static String imgToBase64(String path) {
        // data stays null when the file cannot be read, which skips encoding and returns "".
        byte[] data = null;
        // 读取图片字节数组
        // The stream is closed however the read ends; a failed read gives no data.
        try (InputStream in = new FileInputStream(path)) {
            //获取文件的字节数
            data = new byte[in.available()];
            //将文件中的内容读取到字节数组中
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        }

        String baseCode = "";
        if (null != data) {
            try {
                // Uses the same line-wrapped DEFAULT encoding as base64(String).
                baseCode = new String(android.util.Base64.encode(data, android.util.Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return baseCode;
    }

    /**
     * @param base64 base64字符串
     * @param path 图片本地的绝对路径
     * @return 是否成功
     */
    public static boolean base64ToImage(String base64, String path) {
        // A null input returns false without creating or touching the file.
        if (null == base64) // 图像数据为空
            return false;
        boolean suc = false;
        try {
            //Base64解码，并生成字节数组
            byte[] bytes = android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT);
            for (int i = 0; i < bytes.length; ++i) {
                //调整异常数据
                if (bytes[i] < 0) {bytes[i] += 256;}
            }
            // 生成文件
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(bytes);
                out.flush();
            }
            suc = true;
        } catch (Exception e) {
            suc = false;
        }
        return suc;
    }

    public static boolean isLetterDigitOrUnderscore(String str) {
        // With ^ and $ around a * pattern, find() succeeds only if the whole string matches, and
        // an empty string also returns true.
        String regEx = "^[a-zA-Z0-9_]*$"; //正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean isLetterOrDigit(String str) {
        // Like isLetterDigitOrUnderscore but without underscore: true only for letters and digits.
        String regEx = "^[a-zA-Z0-9]*$"; //正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断字符串是否包含字母
     *
     * @param src 指定字符串
     * @return 是否包含
     */
    public static boolean isContainLetter(String src) {
        if (checkNull(src)) {
            return false;
        }
        // One ASCII letter anywhere is enough; letters outside A-Z and a-z do not count.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(src);
        return m.find();
    }

    /**
     * 判断字符串是否包含数字
     *
     * @param src 指定字符串
     * @return 是否包含
     */
    public static boolean isContainNumber(String src) {
        if (checkNull(src)) {
            return false;
        }
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(src);
        return m.find();
    }

    /**
     * 检测账号
     */
    public static boolean checkAccountName(SzTip szTip, String accountName) {
        // Checks run in order and only the first failure is shown: "ab" is too short, "abc_12!"
        // has a special character, "123456" has no letter, and "user_01" returns true.
        if (checkNull(accountName)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("empty_account_226"));
        } else if (accountName.length() < 6) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("account_too_short_227"));
        } else if (accountName.length() > 18) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("account_too_long_228"));
        } else if (!isLetterDigitOrUnderscore(accountName)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("account_special_229"));
        } else if (!isContainLetter(accountName)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("account_no_letter_230"));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检测密码
     */
    public static boolean checkPassword(SzTip szTip, String pwd) {
        // Passwords need 6 to 16 ASCII letters or digits with at least one digit but no letter, so
        // "123456" passes and "abcdef" fails the digit rule.
        if (SzUtility.checkNull(pwd)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("empty_pwd_231"));
        } else if (pwd.length() < 6) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("pwd_too_short_232"));
        } else if (pwd.length() > 16) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("pwd_too_long_233"));
        } else if (!isLetterOrDigit(pwd)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("pwd_special_234"));
        } else if (!isContainNumber(pwd)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("pwd_no_number_235"));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 生成可响应点击的文字SpannableStringBuilder
     *
     * @param sourceStr 需要处理的字串
     * @param beginPos 起点
     * @param endPos 终点
     * @param lis 点击事件
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder buildSpannableString(String sourceStr, int beginPos, int endPos, SzClickableSpan lis) {
        // All three spans cover [beginPos, endPos), which must satisfy 0 <= beginPos <= endPos <=
        // length or setSpan throws IndexOutOfBoundsException. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the spans.
        SpannableStringBuilder spannable = new SpannableStringBuilder(sourceStr);
        spannable.setSpan(new ForegroundColorSpan(SzApplication.getInstance().getResources().getColor(R.color.rgb_110110219)), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(lis, beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 通过正则表达式验证邮箱
     *
     * @return 是否匹配
     */
    public static boolean isEmail(String email) {
        if (SzUtility.checkNull(email)) {return false;}
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Map转换为JSONObject
     *
     * @param map 需要转换的map
     * @return JSONObject 转换结果
     * @throws JSONException
     */
    public static JSONObject map2Json(Map<String, Object> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            // Null values are skipped, so their keys are absent from the JSON rather than present
            // as null.
            if (value != null) {
                if (value instanceof Map<?, ?>) {
                    jsonObject.put(key, map2Json((Map<String, Object>) value));
                } else if (value instanceof AbstractList<?>) {
                    jsonObject.put(key, list2json((AbstractList<Object>) value));
                } else {
                    if (value instanceof Float || value instanceof Double) {
                        // Whole-number floats become integers, so 2.0 becomes 2 and 2.50 becomes
                        // 2.5.
                        value = floatSubZeroAndDot(value);
                    }
                    jsonObject.put(key, value);
                }
            }
        }

        return jsonObject;
    }

    /**
     * List转换为JSONArray
     *
     * @param list 需要转换的集合
     * @return JSONArray 返回转换后的json
     * @throws JSONException
     */
    public static JSONArray list2json(AbstractList<Object> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Unlike map2Json, null items are not skipped but passed to put.
        for (Object item : list) {
            if (item instanceof Map<?, ?>) {
                jsonArray.put(map2Json((Map<String, Object>) item));
            } else if (item instanceof AbstractList<?>) {
                jsonArray.put(list2json((AbstractList<Object>) item));
            } else {
                if (item instanceof Float || item instanceof Double) {
                    item = floatSubZeroAndDot(item);
                }
                jsonArray.put(item);
            }
        }

        return jsonArray;
    }

    /**
     * 解析array
     *
     * @throws JSONException
     */
    public static JSONArray list2json(AbstractCollection<HashMap<String,Object>> list) throws JSONException {
        // This overload is chosen when the static type is a collection of HashMaps such as
        // ArrayList<HashMap<String,Object>>, since generics are invariant and that type does not
        // match AbstractList<Object>. Its non-map items are neither normalised nor recursed into.
        JSONArray jsonArray = new JSONArray();
        for (Object item : list) {
            if (item instanceof Map<?, ?>) {
                jsonArray.put(map2Json((Map<String, Object>) item));
            }else
            {
                jsonArray.put(item);
            }
        }

        return jsonArray;
    }

    /**
     * 转换JSONArray为List
     * @param jsonArray 需要转换的jsonArray
     *
     * @return List 返回的list
     * @throws JSONException
     */
    public static ArrayList<TreeMap<String,Object>> jsonArrayToList(JSONArray jsonArray) throws JSONException
    {
        ArrayList<TreeMap<String,Object>> result=new ArrayList<TreeMap<String,Object>>();
        if(jsonArray!=null)
        {
            int size=jsonArray.length();
            for(int i=0;i<size;++i)
            {
                Object obj=jsonArray.get(i);
                // Every element must be a JSONObject or the cast throws ClassCastException, and a
                // null array gives an empty list.
                result.add(jsonObjToMap((JSONObject)obj));
            }
        }
        return result;
    }

    /**
     * 转换JSONObject为Map
     * @param jsonObject 需要转换的jsonObject
     *
     * @return Map 返回的map
     * @throws JSONException
     */
    public static TreeMap<String,Object> jsonObjToMap(JSONObject jsonObject) throws JSONException
    {
        // A TreeMap sorts the keys, so iteration is alphabetical whatever the JSON order was,
        // which gives mapToString a stable order.
        TreeMap<String,Object> map=new TreeMap<String,Object>();
        JSONArray keys=jsonObject.names();
        // 空对象没有键
        if(keys==null)
        {
            return map;
        }
        int jSize=keys.length();
        for(int j=0;j<jSize;++j)
        {
            Object value= jsonObject.get(keys.getString(j));
            if(value instanceof JSONArray)
            {
                // Nested arrays go through jsonArrayToList, so they too may hold only objects.
                map.put(keys.getString(j),jsonArrayToList((JSONArray)value));
            }else if(value instanceof JSONObject)
            {
                map.put(keys.getString(j),jsonObjToMap((JSONObject)value));
            }else
            {
                // Other values such as strings, numbers, booleans and JSONObject.NULL are stored
                // exactly as get returned them.
                map.put(keys.getString(j),value);
            }
        }
        return map;
    }

    /**
     * 转换Map字符串
     *
     * @param map 需要转换的map
     * @return 返回转化后的字符串
     */
    public static String mapToString(Map<String, Object> map) {
        // Nested maps are inlined without brackets, so {a=1, b={c=2}} becomes "a=1&b=c=2", and a
        // null value is appended as "null". Pair order follows the map's iteration order.
        StringBuilder signContentBuilder = new StringBuilder();
        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value instanceof Map<?, ?>) {
                Map<String, Object> mapValue = (Map<String, Object>) value;
                signContentBuilder.append(entry.getKey()).append("=").append(mapToString(mapValue)).append("&");
            } else if (value instanceof AbstractList<?>) {
                AbstractList<Object> listValue = (AbstractList<Object>) value;
                signContentBuilder.append(entry.getKey()).append("=").append(arrayToString(listValue)).append("&");
            } else {
                if (value instanceof Float || value instanceof Double) {
                    value = floatSubZeroAndDot(value);
                }
                signContentBuilder.append(entry.getKey()).append("=").append(value).append("&");
            }
        }

        String signString = signContentBuilder.toString();
        // Only the final separator is removed, and an empty map gives "".
        if (signString.endsWith("&")) {
            signString = signString.substring(0, signString.length() - 1);
        }

        return signString;
    }

    /**
     * 转换list字符串
     *
     * @param data 需要转换的list
     * @return 返回转化的字符串
     */
    public static String arrayToString(AbstractList<Object> data) {
        // Only values are joined, without keys, so [1, 2.0, "x"] becomes "1&2&x".
        StringBuilder signContentBuilder = new StringBuilder();
        for (Object value : data) {
            if (value instanceof Map<?, ?>) {
                Map<String, Object> mapValue = (Map<String, Object>) value;
                signContentBuilder.append(mapToString(mapValue)).append("&");
            } else if (value instanceof AbstractList<?>) {
                AbstractList<Object> listValue = (AbstractList<Object>) value;
                signContentBuilder.append(arrayToString(listValue)).append("&");
            } else {
                if (value instanceof Float || value instanceof Double) {
                    value = floatSubZeroAndDot(value);
                }
                signContentBuilder.append(value).append("&");
            }
        }

        String signString = signContentBuilder.toString();
        if (signString.endsWith("&")) {
            signString = signString.substring(0, signString.length() - 1);
        }
        return signString;
    }

    /**
     * 获取当前时区偏移量
     *
     * @return 偏移量(秒)
     */
    public static int getCurrentTimeOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset excludes daylight saving; UTC+8 gives 28,800,000 ms / 1000 = 28800.
        return (tz.getRawOffset() / 1000);
    }

    /**
     * 获取指定时间在一年中的第几天
     *
     * @param nowTime 秒
     */
    public static int getDayInYear(long nowTime) {
        Calendar cal = Calendar.getInstance();
        // The argument is in seconds and is scaled to milliseconds; the resulting day of the year,
        // 1 to 366 in the default time zone, is also logged.
        cal.setTimeInMillis(nowTime * 1000);
        int date = cal.get(Calendar.DAY_OF_YEAR);
        SzLogger.debug("现在是一年中的第" + date + "天");
        return date;
    }

    public static Object floatSubZeroAndDot(Object floatData) {
        // The value's toString is trimmed: Double 3.0 becomes "3", which yields Integer 3; 2.50
        // becomes "2.5", which yields Double 2.5; Float 1.0E7f keeps "1.0E7" and yields Double
        // 1.0E7. A Float is re-read from its string, so 0.1f yields Double 0.1.
        String text = subZeroAndDot("" + floatData);
        if (!text.contains(".")) {
            return Integer.valueOf(text);
        } else {
            return Double.valueOf(text);
        }
    }

    private static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character and no exponent are trimmed, so "100"
        // and "1.0E10" keep their zeros while "1.00" becomes "1".
        if (s.indexOf(".") > 0 && !s.contains("E")) {
            // The anchored pattern removes the whole trailing run of zeros, so "2.500" becomes
            // "2.5", while "3.0" becomes "3." and then loses the dot on the next line.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
