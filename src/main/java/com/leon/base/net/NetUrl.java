/*
 * Holds the request root addresses and the endpoint URLs built by appending a path to HttpRoot.
 */
package com.leon.base.net;

public class NetUrl {

    /**
     * 请求地址根路径
     */
    public static String HttpRoot;

    public static String H5Root;

    /************************************************************主要是请求处理********/

    public static String UrlUserIndex = HttpRoot + "user/index";
    /**
     * Each endpoint is concatenated once, at class initialisation, so it keeps whatever HttpRoot
     * held then. Assigning HttpRoot later leaves these strings unchanged.
     */
    public static String UrlNoteToday  = HttpRoot + "note/today";

    public static String UrlCollectionCount = HttpRoot + "collection/count";

}
