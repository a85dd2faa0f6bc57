package com.leon.base.utils;

/**
 * 字符串工具类
 */
public class StrUtil {

    /**
     * null, blank text and the text "null" all count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * null gives "", anything else its toString().
     */
    public static String nullToStr(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 转int，null或非数字返回0
     */
    public static int nullToInt0(Object obj) {
        return toInt(obj, 0);
    }

    /**
     * 转int，null或非数字返回-1
     */
    public static int nullToIntf1(Object obj) {
        return toInt(obj, -1);
    }

    /**
     * 转long，null或非数字返回0
     */
    public static long nullToLong(Object obj) {
        try {
            return Long.parseLong(nullToStr(obj).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(Object obj, int def) {
        try {
            return Integer.parseInt(nullToStr(obj).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
