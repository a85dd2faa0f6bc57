/*
 * Base fragment that sends HTTP requests through NetUtil and receives results in onResponse, which
 * subclasses override. The screen width is measured once the host activity has been created.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.leon.base.net.NetPackageParams;
import com.leon.base.net.NetUtil;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ToastUtil;

import java.util.HashMap;

public class BaseFragment extends Fragment implements OnStringCallback {

    /**
     * Stays 750 until onActivityCreated replaces it with the window width of the host activity.
     */
    protected int mWidth = 750;
    protected View mView;
    protected NetUtil mNetUtil;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWidth = DipUtil.getWindowWidth(getActivity());
    }

    /**
     * 网络返回结果
     *
     * @param content
     *            返回体
     */
    public void onResponse(String content, NetPackageParams packageParams) {
    }

    /**
     * Holds the params of the most recent loadDataBase call; each call overwrites it.
     */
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
     * @param tag
     */
    protected void loadDataBase(String url, HashMap<String, String> params, String content, int requestTag, boolean useToken, int loadType, Object tag) {
        // Non-empty content wins over the params map, as in the activity base classes, and a new
        // NetUtil is made for each request.
        if (!StrUtil.isEmpty(content)) {
            packageParams = new NetPackageParams(url, requestTag, useToken, content, loadType);
        } else {
            packageParams = new NetPackageParams(url, params, requestTag, useToken, loadType);
        }
        mNetUtil = new NetUtil();
        mNetUtil.loadBase(packageParams, tag);// 0 get请求 1put请求 2post请求
    }

    public void showShortToast(String msg) {
        ToastUtil.showShortToast(getActivity(), msg);

    }
}
