/*
 * Application entry point that sets up shared services once per process: it creates the storage
 * folders, configures the OkGo HTTP client with timeouts, stored cookies and body logging, caches
 * version and screen-width values in static fields, and tracks activities through lifecycle
 * callbacks. It also starts JPush and registers with the WeChat API, whose handle is kept in the
 * static api field. Other code reaches the instance through getInstance. loginOut later undoes the
 * login state by clearing preferences and the cookies held by the client built here.
 */
package com.sydavel.qtt.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.leon.base.common.AppManager;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.FileUtil;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.utils.OkLogger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class App extends Application {

  /**
   * Assigned at the start of onCreate; getInstance returns null until then.
   */
  private static App mApplication;
  public static String VersionName;
  public static int VersionCode;
  public static int Width;

  public static IWXAPI api;

  @Override
  public void onCreate() {
    super.onCreate();
    mApplication = this;
    // Initialises OkGo with defaults; iniNet below calls init again and replaces the client with
    // the configured one.
    OkGo.getInstance().init(this);
    OkLogger.debug(Config.App.DEBUG);//开启OkGo的debug
    // Creates the temp, image and log folders under Config.File.BasePath before the network setup
    // runs.
    iniFile();//初始化文件
    iniNet();//初始化网络框架
    iniConfig();//初始化配置
    regActivityLifecycle();//生命周期监听
    //极光推送
    JPushInterface.setDebugMode(Config.App.DEBUG);//调试模式
    JPushInterface.init(this);//初始化推送
    //微信
    api = WXAPIFactory.createWXAPI(this, Config.App.WxAppId,true);
    api.registerApp(Config.App.WxAppId);
  }

  public static App getInstance() {
    return mApplication;
  }

  /**
   * 初始化文件路径
   */
  private void iniFile() {
    FileUtil.createFolder(Config.File.TempDataPath);
    FileUtil.createFolder(Config.File.ImgDataPath);
    FileUtil.createFolder(Config.File.LogDataPath);
  }


  /**
   * 初始化网络框架
   */
  public void iniNet() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
    loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
    loggingInterceptor.setColorLevel(Level.INFO);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // CnnTime is 60000, so read, write and connect each time out after 60 seconds.
    builder.readTimeout(Config.Common.CnnTime, TimeUnit.MILLISECONDS);
    builder.writeTimeout(Config.Common.CnnTime, TimeUnit.MILLISECONDS);
    builder.connectTimeout(Config.Common.CnnTime, TimeUnit.MILLISECONDS);
    //cookie持久化
    builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
    //日志拦截器
    builder.addInterceptor(loggingInterceptor);
    //https使用系统默认的证书校验
    OkGo.getInstance().init(this)
        .setOkHttpClient(builder.build())
        .setCacheMode(CacheMode.NO_CACHE);
  }

  /**
   * Reads the JPUSH_CHANNEL entry from the app's manifest meta-data, then logs it and shows it as
   * a toast; a missing package only prints the stack trace.
   */
  public void getChannel() {
    try {
      ApplicationInfo appInfo = this.getPackageManager()
          .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = appInfo.metaData;
      LogUtil.e("当前渠道号:" + bundle.getString("JPUSH_CHANNEL"));
      ToastUtil.showShortToast(this,
          "当前渠道号:" + bundle.getString("JPUSH_CHANNEL"));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 注销登录
   */
  public void loginOut() {
    // Returns early when the isLogin flag is false, so a second call clears nothing.
    if (!AppSharedper.getInstance(this).getBoolean("isLogin", false)) {
      return;
    }
    AppSharedper.getInstance(this).putBoolean("isLogin", false);
    UserSharedper.getInstance(this).clearAllInfo();
    // Removes the cookies from the DBCookieStore installed in iniNet, so later requests carry no
    // stored cookies.
    OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
  }

  /**
   * 初始化配置
   */
  public void iniConfig() {
    // Fills the public static fields so other code can read them without a Context.
    VersionName = CommonUtil.getVersionName(getApplicationContext());
    VersionCode = CommonUtil.getVersionCode(getApplicationContext());
    Width = DipUtil.getWindowWidth(getApplicationContext());
    LogUtil.e(
        "VersionName:" + VersionName + "----" + "VersionCode:" + VersionCode + "----" + "Width:"
            + Width + "----");
  }

  /**
   * 生命周期监听
   */
  private void regActivityLifecycle() {
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each created activity is added to AppManager; onActivityDestroyed pairs this with
        // finishActivity for the same activity.
        AppManager.getInstance().addActivity(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        AppManager.getInstance().finishActivity(activity);
      }
    });
  }
}
