package com.leon.base.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final String TAG = "LeonLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Prints to standard output instead of the Android log.
     */
    public static void Systemouts(String msg) {
        System.out.println(msg);
    }
}
