/*
 * Sends one OkGo HTTP request and passes the outcome to an OnStringCallback. loadBase picks GET,
 * PUT or POST from the request's load type and registers this object as the OkGo callback.
 * onSuccess and onError both funnel into doResult, which stamps the server time onto the params
 * and then routes the body by status code. An instance keeps only the latest callback and params,
 * so it serves one request at a time.
 */
package com.sydavel.qtt.tools.net;

import android.app.Activity;

import com.sydavel.qtt.core.App;
import com.sydavel.qtt.ui.activity.login.LoginActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.common.AppManager;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.net.OnStringCallback;
import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Set;

public class NetUtil extends StringCallback {

    /*
    *   loadType 0 get, loadType 1 put loadType 2 post
    * */

    private OnStringCallback mOnStringCallback = null;
    private NetPackageParams params;


    public NetUtil() {
    }

    /**
     * obj must implement OnStringCallback, or the cast throws. It is also the OkGo tag, so callers
     * such as an activity can cancel all their requests by that tag.
     */
    public void loadBase(NetPackageParams params, Object obj) {

        mOnStringCallback = (OnStringCallback) obj;
        this.params = params;
        if (params.getLoadType() == NetPackageParams.Get) {
            // GET uses the full URL from the params and sends no form fields; PUT and POST use the
            // plain URL plus form fields.
            OkGo.<String>get(params.getUrlFull()).tag(obj).execute(this);
        } else if (params.getLoadType() == NetPackageParams.Put) {
            HttpParams httpParams = createHttpParams(params);
            OkGo.<String>put(params.getUrl()).params(httpParams).tag(obj).execute(this);
        } else if (params.getLoadType() == NetPackageParams.Post) {

            HttpParams httpParams = createHttpParams(params);
            // A non-empty content string is sent as a JSON body instead of the form fields.
            if (!StrUtil.isEmpty(params.getContent())) {
                OkGo.<String>post(params.getUrl()).upJson(params.getContent()).tag(obj).execute(this);
            } else {
                OkGo.<String>post(params.getUrl()).params(httpParams).tag(obj).execute(this);
            }
        }
    }


    private void doResult(Response<String> response, final NetPackageParams params) {

        if (mOnStringCallback == null) {
            return;
        }

        final String body = response.body();
        final int code = response.code();
        long dateMilliSeconds;
        try {
            // The server's Date header supplies the request time; when it is missing or cannot be
            // parsed, the device clock is used instead.
            dateMilliSeconds = response.headers().getDate("Date").getTime();
        } catch (Exception e) {
            dateMilliSeconds = System.currentTimeMillis();
        }

        params.setHttpTime(dateMilliSeconds);

        Activity activity = AppManager.getInstance().currentActivity();
        if (code == NetCode.HTTP_SUCCESS) {
            mOnStringCallback.onResponse(body, params);
        } else if (code == NetCode.NoAuth) {
            UserSharedper.getInstance(activity).clearAllInfo();
            AppSharedper.getInstance(activity).putBoolean("isLogin", false);
            // Started from the app: once a first 401 has finished the others, no activity may be left.
            ActivitySkipUtil.skipAct(App.getInstance(), LoginActivity.class);
            AppManager.getInstance().finishOtherActivity(LoginActivity.class);
        } else {
            // Other error responses whose body contains "flag" are passed on unchanged. Anything
            // else is replaced by error JSON built from the status code.
            if (body != null && body.contains("flag")) {
                mOnStringCallback.onResponse(body, params);
            } else {
                mOnStringCallback.onResponse(NetHelper.createErrorJson(code, ""), params);
            }
        }
    }


    private HttpParams createHttpParams(NetPackageParams params) {
        HttpParams httpParams = new HttpParams();
        Set<String> keySet = params.getParams().keySet();
        for (String key : keySet) {
            // Keys containing NetHelper.TempStr are left out of the request.
            if (key.contains(NetHelper.TempStr)) {
                continue;
            }
            httpParams.put(key, params.getParams().get(key));
        }
        return httpParams;
    }

    //请求成功
    @Override
    public void onSuccess(Response<String> response) {
        doResult(response, params);

    }

    //请求异常
    @Override
    public void onError(Response<String> response) {
        // Errors go through the same doResult path as successes, so the callback sees every
        // outcome except a no-auth response.
        super.onError(response);
        doResult(response, params);

    }


}
