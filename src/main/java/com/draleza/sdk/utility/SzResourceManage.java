/*
 * Resolves resources by name at run time rather than through R constants, passing each name to
 * Resources.getIdentifier against the package of a context, usually the one from
 * SzApplication.getInstance(). Strings can be picked per language: findStringByLanguage adds a
 * suffix from the user's chosen language or the device country, then resolves the suffixed name
 * through findStringByName and findStringIdByName. getIdentifier returns 0 when no resource of
 * that type has the name, so each of the id lookups returns 0 for an unknown name and leaves the
 * check to the caller.
 */
package com.draleza.sdk.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draleza.sdk.SzApplication;

/**
 * 资源管理器
 */
public class SzResourceManage {

    /**
     * 通过名字，查找布局文件
     */
    public static int findLayoutIdByName(String fileName) {
        Context context = SzApplication.getInstance();
        // A result of 0 means no layout has this name; inflating with it fails.
        int layoutId = context.getResources().getIdentifier(fileName, "layout", context.getPackageName());
        return layoutId;
    }

    /**
     * 通过名字，查找图片文件
     */
    public static int findDrawableIdByName(String fileName) {
        Context context = SzApplication.getInstance();
        int drawableId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
        return drawableId;
    }

    /**
     * 通过名字，查找动画效果
     */
    public static int findAnimIdByName(String fileName) {
        Context context = SzApplication.getInstance();
        int animId = context.getResources().getIdentifier(fileName, "anim", context.getPackageName());
        return animId;
    }

    /**
     * 通过国际化，查找文字
     */
    public static String findStringByLanguage(String key) {
        // The user's stored language takes priority; the device country is consulted only when no
        // language name is stored.
        String lanName = SzLanguageManage.getUserLanguage(SzApplication.getInstance()).getLanguageName();
        if (!SzUtility.checkNull(lanName)) {
            if (lanName.equalsIgnoreCase(SzLanguageManage.CHINESE_SIMPLE)) {
                key += "_CN";
            } else if (lanName.equalsIgnoreCase(SzLanguageManage.ENGLISH)) {
                key += "_EN";
            } else if (lanName.equalsIgnoreCase(SzLanguageManage.CHINESE_TRADITIONAL)) {
                key += "_TR";
            } else {
                // A stored language outside the three known names falls back to English; for
                // example, key "empty_pwd_231" with English chosen becomes "empty_pwd_231_EN".
                key += "_EN";
            }
        } else {
            // With no stored language, Hong Kong and Taiwan map to "_TR", mainland China to "_CN"
            // and every other country to "_EN", so "title" on an HK device resolves "title_TR".
            switch (SzApplication.getInstance().getResources().getConfiguration().locale.getCountry()) {
                case "CN":
                    key += "_CN";
                    break;
                case "TW":
                case "HK":
                    key += "_TR";
                    break;
                default:
                    key += "_EN";
                    break;
            }
        }
        return findStringByName(key);
    }

    /**
     * 通过名字，查找文字
     */
    public static String findStringByName(String key) {
        Context context = SzApplication.getInstance();
        // An unknown name gives id 0, and Context.getString(0) throws Resources.NotFoundException
        // instead of returning null.
        return context.getString(findStringIdByName(key));
    }

    /**
     * 通过名字，查找文字的资源id
     */
    private static int findStringIdByName(String key) {
        Context context = SzApplication.getInstance();
        int stringId = context.getResources().getIdentifier(key, "string",
                context.getPackageName());
        return stringId;
    }

    /**
     * 通过名字，查找颜色
     */
    public static int findColorIdByName(String key) {
        Context context = SzApplication.getInstance();
        int colorId = context.getResources().getIdentifier(key, "color", context.getPackageName());
        return colorId;
    }

    /**
     * 通过资源名字，查找控件
     */
    public static View findViewByName(Activity activity, String key) {
        // The id is resolved against the activity's own package, and the result is null when the
        // activity's current view tree has no view with that id.
        return activity.findViewById(findViewIdByName(activity, key));
    }

    /**
     * 通过资源名字，查找控件所在的id
     */
    public static int findViewIdByName(Context context, String key) {
        // Uses the caller's context rather than SzApplication, so the package searched is the one
        // that context reports.
        int viewId = context.getResources().getIdentifier(key, "id", context.getPackageName());
        return viewId;
    }

    /**
     * 通过资源名字，查找高度
     */
    public static int findDimenHeightByName(Context context, String key) {
        int resourceId = context.getResources().getIdentifier(key, "dimen", context.getPackageName());
        // getDimensionPixelSize converts the dimen to whole pixels for the device density; an
        // unknown name gives id 0, which throws Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
