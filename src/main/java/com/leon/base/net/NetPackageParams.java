/*
 * Describes one network request: its base URL, a tag, a load type, and either a body string (first
 * constructor) or a query-parameter map (second constructor). getUrlFull builds the URL with the
 * parameters appended as a query string and caches it. OnStringCallback hands this object back
 * with the response, so callers can tell requests apart by tag. Get, Put and Post name request
 * methods.
 */
package com.leon.base.net;

import java.util.HashMap;

public class NetPackageParams {

    public static final int Get = 0;//Get请求
    public static final int Put = 1;//Put请求
    public static final int Post = 2;//Post请求

    /**
     * 请求的URL
     */
    private String url;

    /**
     * Filled on the first getUrlFull call and never reset, so a later setUrl or change to the
     * params map does not reach it.
     */
    private String urlFull;

    /**
     * Post/Put请求时的传的内容
     */
    private String content = "";

    /**
     * 网络请求时间
     */
    private long httpTime;

    /**
     * get/post请求参数信息
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * 请求标示
     */
    private int Tag;

    private int loadType;

    /**
     * 是否在同步中优先执行
     */
    public boolean workToQuick;

    /**
     * Used for body requests. params stays the empty map, so getUrlFull returns url unchanged.
     */
    public NetPackageParams(String url, int tag, boolean workToQuick, String content, int loadType) {
        this.url = url;
        this.workToQuick = workToQuick;
        Tag = tag;
        this.content = content;
        this.loadType = loadType;
    }

    /**
     * A null params keeps the empty map, so the getParams methods never see null from this
     * constructor.
     */
    public NetPackageParams(String url, HashMap<String, String> params, int tag, boolean workToQuick, int loadType) {
        this.url = url;
        if (params != null)
            this.params = params;
        Tag = tag;
        this.workToQuick = workToQuick;
        this.loadType = loadType;
    }

    public int getTag() {
        return Tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlFull() {
        if (urlFull == null)
            urlFull = getUrl(url, params);
        return urlFull;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getHttpTime() {
        return httpTime;
    }

    public void setHttpTime(long httpTime) {
        this.httpTime = httpTime;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParams(String key) {
        return params.get(key);
    }

    /**
     * Example: url "a/b" with params {p=1, q=2} gives "a/b?p=1&q=2". Pair order follows HashMap
     * iteration, not insertion order.
     */
    public String getUrl(String url, HashMap<String, String> params) {
        String reqUrl = url;
        if (params != null && !params.isEmpty()) {
            StringBuffer urlBuffer = null;
            for (String key : params.keySet()) {
                // Keys carrying NetHelper.TempStr are kept in the map but left out of the URL.
                if (key.contains(NetHelper.TempStr))
                    continue;
                String value = params.get(key);
                // The first kept pair is prefixed with "?" and every later one with "&". Keys and
                // values are appended as they are, with no URL encoding.
                if (urlBuffer == null) {
                    urlBuffer = new StringBuffer();
                    urlBuffer.append("?");
                } else {
                    urlBuffer.append("&");
                }
                urlBuffer.append(key);
                urlBuffer.append("=");
                urlBuffer.append(value);
            }
            // If every key was skipped, no "?" is added and the URL is returned unchanged.
            if (urlBuffer != null)
                reqUrl += urlBuffer.toString();
        }
        return reqUrl;
    }

    public int getLoadType() {
        return loadType;
    }

}
