/*
 * Groups app-wide constants: app identity and debug switch, server base URLs, storage paths on
 * external storage, the network timeout and the preference file names.
 */
package com.sydavel.qtt.core;

import android.os.Environment;

/**
 * 项目配置
 */
public class Config {

  public static class App {

    public static final String Package = "com.sydavel.qtt";
    public static final String WxAppId = "YOUR_WX_APP_ID";
    /**
     * Read by App to switch on OkGo and JPush debug output.
     */
    public static final boolean DEBUG = true;

    public static int ServerType = 3;
  }

  /**
   * 网络常量配置
   */
  public static class Url {

    public static final String HttpUrls = "https://api.example/";//服务器环境
    public static final String H5Urls = "https://h5.example/frontend#";//H5
  }

  /**
   * 文件存放地址配置
   */
  public static class File {

    /**
     * Evaluated when the class loads; App.iniFile creates the temp, log and img folders beneath
     * it.
     */
    public static final String BasePath = Environment.getExternalStorageDirectory()
        .getAbsolutePath() + "/qtt/";
    public static final String TempDataPath = BasePath + "temp/";
    public static final String LogDataPath = BasePath + "log/";
    public static final String ImgDataPath = BasePath + "img/";
  }

  /**
   * 常量
   */
  public static class Common {

    /**
     * In milliseconds; App.iniNet uses it for the connect, read and write timeouts.
     */
    public static final int CnnTime = 60000;//超时时间
    //数据缓存
    public static final String SHARE_USER_NAME = "user";//用户信息
    public static final String SHARE_APP_NAME = "tj";//app配置
  }
}
