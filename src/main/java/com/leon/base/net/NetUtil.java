/*
 * Builds and runs an OkGo request from a NetPackageParams, acting as that request's own
 * StringCallback, and turns success and error replies into one onResponse call on the caller. The
 * tag given to loadBase serves both as the OkGo cancel tag and, after a cast, as the
 * OnStringCallback that receives results, so it must implement that interface.
 */
package com.leon.base.net;

import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

public class NetUtil extends StringCallback {
	private OnStringCallback mOnStringCallback = null;
	private NetPackageParams packageParams;

	public NetUtil() {
	}

	public void loadBase(NetPackageParams packageParams, Object tag) {
		mOnStringCallback = (OnStringCallback) tag;
		this.packageParams = packageParams;
		// GET uses getUrlFull with no HttpParams; PUT and POST use getUrl with form params, and
		// POST sends content as a JSON body when it is non-empty. Any other load type sends
		// nothing.
		if (packageParams.getLoadType() == NetPackageParams.Get) {
			GetRequest request = OkGo.get(packageParams.getUrlFull());
			request.tag(tag)//
					.execute(this);

		} else if (packageParams.getLoadType() == NetPackageParams.Put) {
			HttpParams httpParams = createHttpParams(packageParams);
			PutRequest request = OkGo.put(packageParams.getUrl());
			request.params(httpParams)//
					.tag(tag)//
					.execute(this);
		} else if (packageParams.getLoadType() == NetPackageParams.Post) {
			HttpParams httpParams = createHttpParams(packageParams);
			if (!StrUtil.isEmpty(packageParams.getContent())) {
				PostRequest request = OkGo.post(packageParams.getUrl());
				request.upJson(packageParams.getContent())//
						.tag(tag)//
						.execute(this);
			} else {
				PostRequest request = OkGo.post(packageParams.getUrl());
				request.params(httpParams)//
						.tag(tag)//
						.execute(this);
			}

		}
	}

	private void doResult(Response<String> response, NetPackageParams packageParams) {
		if (mOnStringCallback == null) {
			return;
		}
		String content = response.body();
		int code = response.code();
		long date;
		try {
			// The server's Date header sets the response time; if it is missing or cannot be read,
			// the local clock is used.
			date = response.headers().getDate("Date").getTime();
		} catch (Exception e) {
			date = System.currentTimeMillis();
		}
		packageParams.setHttpTime(date);
		// Non-success codes still reach onResponse when the body contains "flag"; NoAuth replies
		// without it are dropped, and other failures get an error JSON from NetHelper.
		if (code == NetCode.HTTP_SUCCESS) {
			mOnStringCallback.onResponse(content, packageParams);
		} else if (content != null && content.contains("flag")) {
			mOnStringCallback.onResponse(content, packageParams);
		} else if (code == NetCode.NoAuth) {// token异常抛出去，重新登录
		} else {
			content = NetHelper.createErrorJson(code, "");
			mOnStringCallback.onResponse(content, packageParams);
		}
	}


	private HttpParams createHttpParams(NetPackageParams packageParams) {
		HttpParams httpParams = new HttpParams();
		for (String key : packageParams.getParams().keySet()) {
			// Keys containing NetHelper.TempStr are left out of the request.
			if (key.contains(NetHelper.TempStr)) {
				continue;
			}
			String val = packageParams.getParams().get(key);
			httpParams.put(key, val);
		}
		return httpParams;
	}

	@Override
	public void onSuccess(Response<String> response) {
		doResult(response, packageParams);
	}

	@Override
	public void onError(Response<String> response) {
		// Errors go through the same doResult path, so callers see failures in onResponse too.
		super.onError(response);
		doResult(response, packageParams);
	}
	
}
