/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.peltavik.flasherrands.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（SharedPreferences）
 */
public class CacheUtils {
    /**
     * Every key written through these methods shares this one file, so equal keys overwrite each
     * other.
     */
    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background without blocking the caller.
        getSp(context).edit().putString(key, value).apply();
    }
}
