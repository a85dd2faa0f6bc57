/*
 * Base activity that logs each lifecycle step with the concrete class name, sets the status bar
 * and screen width, then hands off to the iniData and iniView hooks. It sends HTTP requests
 * through NetUtil, and results come back through onResponse, which subclasses override. onDestroy
 * cancels requests tagged with this activity so late replies are dropped.
 */
package com.leon.base.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.leon.base.net.NetPackageParams;
import com.leon.base.net.NetUtil;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.StatusBarUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

public class BaseActivity extends Activity implements OnStringCallback {

	/**
	 * Holds 750 until onCreate replaces it with the measured window width, so read it only after
	 * onCreate.
	 */
	protected int mWidth = 750;
	protected NetUtil mNetUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.Systemouts(getClass().getName() + "###########进入onCreate");
		super.onCreate(savedInstanceState);
		StatusBarUtil.StatusBarLightMode(this);
		mWidth = DipUtil.getWindowWidth(this);
		// iniData runs before iniView, so the view hook can use anything the data hook prepared;
		// both run after super.onCreate and the width update.
		iniData();// 设置数据
		iniView();// 加载布局
	}

	@Override
	protected void onStart() {
		LogUtil.Systemouts(getClass().getName() + "###########进入onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.Systemouts(getClass().getName() + "###########进入onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.Systemouts(getClass().getName() + "###########进入onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtil.Systemouts(getClass().getName() + "###########进入onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.Systemouts(getClass().getName() + "###########进入onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels only OkGo requests whose tag is this activity, so callers of loadDataBase must
		// pass this as the tag for them to be cancelled here.
		cancelHttpTag();
		LogUtil.Systemouts(getClass().getName() + "###########进入onDestroy");
		super.onDestroy();
	}

	protected void iniData() {
	}

	protected void iniView() {
	}

	/**
	 * 网络返回结果
	 *
	 * @param content
	 *            返回体
	 */
	public void onResponse(String content, NetPackageParams packageParams) {
	}

	public void onEmptyListener(View v) {
	}

	public void onReLoadListener(View v) {
	}

	public void onBackListener(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		CommonUtil.hideInputMethod(this);
		finish();
	}

	/**
	 * 加载网络完美方案
	 *
	 * @param url
	 * @param params
	 * @param content
	 * @param requestTag
	 * @param useToken
	 * @param loadType
	 * @param tag
	 */
	protected void loadDataBase(String url, HashMap<String, String> params, String content, int requestTag, boolean useToken, int loadType, Object tag) {
		NetPackageParams packageParams;
		// A non-empty content string selects the body constructor and params is ignored; otherwise
		// the key/value map is used.
		if (!StrUtil.isEmpty(content)) {
			packageParams = new NetPackageParams(url, requestTag, useToken, content, loadType);
		} else {
			packageParams = new NetPackageParams(url, params, requestTag, useToken, loadType);
		}
		// A fresh NetUtil per call keeps each request's params and callback apart; mNetUtil refers
		// only to the latest one.
		mNetUtil = new NetUtil();
		mNetUtil.loadBase(packageParams, tag);// 0 get请求 1put请求 2post请求
	}

	/**
	 * 取消Activity里所请求
	 */
	protected void cancelHttpTag() {
		OkGo.getInstance().cancelTag(this);
	}

	public void showShortToast(String msg) {
		ToastUtil.showShortToast(this, msg);
	}
}
