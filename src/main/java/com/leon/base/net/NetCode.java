package com.leon.base.net;

/**
 * HTTP_SUCCESS, TimeOut and NoAuth match HTTP status codes. SUCCESS and UpAppMust are business
 * result values, so 0 and 200 mean different things.
 */
public class NetCode {

    /**
     * 请求返回成功 value:200
     */
    public static final int HTTP_SUCCESS = 200;

    /**
     * 请求超时，默认状态 value:408
     */
    public static final int TimeOut = 408;

    /**
     * 业务请求成功 value:0
     */
    public static final int SUCCESS = 0;

    /**
     * 返回状态，提示用户升级 value：99
     */
    public static final int UpAppMust = 99;

    /**
     * token验证失败 value：401
     */
    public static final int NoAuth = 401;

}
