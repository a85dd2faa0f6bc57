/*
 * Base FragmentActivity that runs iniData then iniView from onCreate, logs lifecycle steps and
 * offers loadDataBase for requests whose results come back through an overridable onResponse. Its
 * showShortToast throttles messages with the time field, so every caller within one activity
 * instance shares a single 1.5-second window. onDestroy cancels the OkGo requests tagged with the
 * activity before the rest of teardown.
 */
package com.sydavel.qtt.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.sydavel.qtt.tools.net.NetUtil;
import com.leon.base.net.NetPackageParams;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

/**
 * Fragment Activity 基类
 */
public class BaseFragmentActivity extends FragmentActivity implements OnStringCallback {

    private Toast mToast;
    protected NetUtil mNetUtil;
    NetPackageParams packageParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("进入onCreate");
        iniData();
        iniView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.Systemouts("FragmentActivity--onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.Systemouts("FragmentActivity--onRestart");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.Systemouts("FragmentActivity--onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.Systemouts("FragmentActivity--onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.Systemouts("FragmentActivity--onStop");

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, the same order as in BaseActivity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        LogUtil.Systemouts("FragmentActivity--onDestroy");

    }
    @Override
    public void onBackPressed() {
        CommonUtil.hideInputMethod(BaseFragmentActivity.this);
        finish();
    }
    public void onBackListener(View view) {
        onBackPressed();
    }
    public void onReLoadListener(View view) {
    }

    protected void iniData() {

    }

    protected void iniView() {
    }

    /**
     * Makes the same json-versus-hashMap choice as BaseActivity.loadDataBase, and also keeps the
     * built parameters in packageParams.
     */
    protected void loadDataBase(String absoluteUrl, HashMap<String, String> hashMap, String json, int requestTag,
            boolean isShowLoading, int loadType, Object tag) {
        if (!StrUtil.isEmpty(json)) {
            packageParams = new NetPackageParams(absoluteUrl, requestTag, isShowLoading, json, loadType);
        } else {
            packageParams = new NetPackageParams(absoluteUrl, hashMap, requestTag, isShowLoading, loadType);
        }
        mNetUtil = new NetUtil();
        mNetUtil.loadBase(packageParams, tag);
    }

    /**
     * Time in milliseconds of the last shown toast; 0 means none has been shown yet.
     */
    long time = 0;

    /**
     * 1.5秒内只显示一次
     */
    public void showShortToast(String info) {
        // Empty or null text returns before the throttle is touched, so it does not start a new
        // window.
        if (StrUtil.isEmpty(info)){return;}
        synchronized (info) {
            // The first call only records the time and shows the toast. Later calls within 1500 ms
            // of the last shown one return without showing. For example, a toast shown at 1000
            // makes a call at 2000 drop (gap 1000), and a call at 2600 shows and resets time,
            // because dropped calls leave time unchanged.
            if (time == 0) {
                time = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - time < 1500) {
                    return;
                } else {
                    time = System.currentTimeMillis();
                }
            }
            if (StrUtil.isEmpty(info)) {
                return;
            }
            if (mToast != null) {
                mToast.setText(info);
                mToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showShortToast(int res_id) {
        // Resolves the string resource, then goes through the same empty check and throttle.
        showShortToast(getString(res_id));
    }

    @Override
    public void onResponse(String response, NetPackageParams packageParams) {

    }
}
