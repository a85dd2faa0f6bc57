/*
 * Base fragment that records the window width once the host activity exists. It gives subclasses
 * the same loadDataBase request helper as the activity base classes, with results delivered
 * through an overridable onResponse.
 */
package com.sydavel.qtt.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sydavel.qtt.tools.net.NetUtil;
import com.leon.base.net.NetPackageParams;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ToastUtil;

import java.util.HashMap;

/**
 * Fragment 基本类
 */
public class BaseFragment extends Fragment implements OnStringCallback {

    protected int mWidth=750;
    protected View mView;
    protected NetUtil mNetUtil;
    /**
     * Holds the parameters of the latest request built by loadDataBase; the onResponse parameter
     * of the same name shadows it.
     */
    NetPackageParams packageParams;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the host activity is attached by this point; until then mWidth stays
        // 750.
        mWidth = DipUtil.getWindowWidth(getActivity());
    }

    /**
     * fragment 加载数据 基本框架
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


    @Override
    public void onResponse(String response, NetPackageParams packageParams) {

    }

    public void showShortToast(String info) {
        ToastUtil.showShortToast(getActivity(), info);
    }
}
