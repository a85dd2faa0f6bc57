/*
 * Base activity that logs every lifecycle step, sets a light status bar and gives subclasses two
 * hooks, iniData then iniView, which onCreate calls in that order. Subclasses start HTTP requests
 * through loadDataBase and get results by overriding onResponse, because the class registers
 * itself as the OnStringCallback. onDestroy cancels the OkGo requests tagged with this activity.
 */
package com.sydavel.qtt.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sydavel.qtt.tools.net.NetUtil;
import com.leon.base.net.NetPackageParams;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.StatusBarUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

/**
 * Activity 基类
 */
public class BaseActivity extends Activity implements OnStringCallback {

  /**
   * Fallback width of 750 until onCreate replaces it with the real window width.
   */
  protected int mWidth = 750;
  protected NetUtil mNetUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onCreate");
    super.onCreate(savedInstanceState);
    StatusBarUtil.StatusBarLightMode(this);
    mWidth = DipUtil.getWindowWidth(this);
    // iniData runs before iniView, so view setup can use data prepared there.
    iniData();
    iniView();
  }

  @Override
  protected void onStart() {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onStart");
    super.onStart();
  }

  @Override
  protected void onRestart() {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onRestart");
    super.onRestart();
  }

  @Override
  protected void onResume() {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onResume");
    super.onResume();
  }

  @Override
  protected void onPause() {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onPause");
    super.onPause();
  }

  @Override
  protected void onStop() {
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onStop");
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Runs before super.onDestroy, so requests tagged with this activity are cancelled while it
    // still exists.
    cancelHttpTag();
    LogUtil.Systemouts(getClass().getName() + "###########" + "进入onDestroy");
    super.onDestroy();
  }

  /**
   * 系统回退
   */
  @Override
  public void onBackPressed() {
    // Hides the soft keyboard before finishing; this replaces the default back handling.
    CommonUtil.hideInputMethod(this);
    finish();
  }

  /**
   * 回退 按钮响应
   */
  public void onBackListener(View view) {
    // Takes a View parameter so a layout can bind it as a click handler.
    onBackPressed();
  }

  /**
   * 空状态，重试
   */
  public void onEmptyListener(View view) {
  }
  public void onReLoadListener(View view) {
  }


  /**
   * 初始化数据
   */
  protected void iniData() {
  }

  /**
   * 初始化view
   */
  protected void iniView() {
  }

  /**
   * activity 加载数据 基本框架
   */
  protected void loadDataBase(String absoluteUrl, HashMap<String, String> hashMap, String json,
      int requestTag,
      boolean isShowLoading, int loadType, Object tag) {
    // A non-empty json string selects the JSON-body constructor; otherwise hashMap supplies the
    // parameters, so json wins when both are given.
    NetPackageParams packageParams;
    if (!StrUtil.isEmpty(json)) {
      packageParams
          = new NetPackageParams(absoluteUrl, requestTag, isShowLoading, json, loadType);
    } else {
      packageParams =
          new NetPackageParams(absoluteUrl, hashMap, requestTag, isShowLoading, loadType);
    }
    // Each call creates a new NetUtil, which replaces the previous one in mNetUtil.
    mNetUtil = new NetUtil();
    mNetUtil.loadBase(packageParams, tag);
  }

  /**
   * 取消网络请求
   */
  protected void cancelHttpTag() {
    OkGo.getInstance().cancelTag(this);
  }

  @Override
  public void onResponse(String response, NetPackageParams packageParams) {
  }

  public void showShortToast(String info) {
    ToastUtil.showShortToast(this, info);
  }
}
