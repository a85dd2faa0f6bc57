/*
 * FragmentActivity base that logs lifecycle steps, runs iniData and then iniView after
 * super.onCreate, and sends HTTP requests through NetUtil with results coming back through
 * onResponse. On destroy it cancels OkGo requests tagged with this activity. Its toast helper
 * throttles messages so that calls arriving within 1.5 seconds of the last accepted one are
 * ignored.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.leon.base.net.NetPackageParams;
import com.leon.base.net.NetUtil;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

public class BaseFragmentActivity extends FragmentActivity implements OnStringCallback {

    private Toast mToast;
    protected NetUtil mNetUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("进入onCreate");
        // iniData runs before iniView, so layout setup can use data prepared here.
        iniData();// 设置数据
        iniView();// 加载布局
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
        // Cancelling happens before super.onDestroy and covers only requests whose tag is this
        // activity, matching the tag documented on loadDataBase.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        LogUtil.Systemouts("FragmentActivity--onDestroy");
    }

    protected void iniData() {
    }

    protected void iniView() {
    }

    /**
     * 网络返回结果
     *
     * @param content 返回体
     */
    public void onResponse(String content, NetPackageParams packageParams) {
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

    NetPackageParams packageParams;

    /**
     * 加载网络完美方案
     *
     * @param url
     * @param params
     * @param content
     * @param requestTag
     * @param useToken
     * @param loadType
     * @param tag        本activity的this
     */
    protected void loadDataBase(String url, HashMap<String, String> params, String content, int requestTag, boolean useToken, int loadType, Object tag) {
        // Non-empty content selects the body constructor and params is ignored; the result is kept
        // in packageParams and handed to a new NetUtil.
        if (!StrUtil.isEmpty(content)) {
            packageParams = new NetPackageParams(url, requestTag, useToken, content, loadType);
        } else {
            packageParams = new NetPackageParams(url, params, requestTag, useToken, loadType);
        }
        mNetUtil = new NetUtil();
        mNetUtil.loadBase(packageParams, tag);// 0 get请求 1put请求 2post请求
    }

    /**
     * Time in milliseconds of the last toast call that passed the throttle; 0 means none has
     * passed yet.
     */
    long time = 0;

    public void showShortToast(String msg) {
        // Empty messages return before touching the throttle, so they do not block the next real
        // message.
        if (StrUtil.isEmpty(msg)) {
            return;
        }
        synchronized (msg) {
            // Example: a call at time T sets time and passes; a call at T+1000 returns because
            // 1000 < 1500 and leaves time unchanged; a call at T+1600 passes and moves time to
            // T+1600.
            if (time == 0) {
                time = System.currentTimeMillis();

            } else {
                // 刚刚提示toast 1.5秒内不能再提示了
                if (System.currentTimeMillis() - time < 1500L) {
                    return;
                } else {
                    time = System.currentTimeMillis();
                }
            }

            if (StrUtil.isEmpty(msg)) {
                return;
            }

            if (mToast != null) {// 如果toast存在
                mToast.setText(msg);// 设置文本
                mToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showShortToast(int id) {
        // Resolves the string resource id, then goes through the same empty check and throttle.
        this.showShortToast(getString(id));
    }

}
