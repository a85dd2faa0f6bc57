/*
 * Receives a response string together with the request parameters that produced it.
 */
package com.leon.base.net;

public interface OnStringCallback {

    void onResponse(String result, NetPackageParams netParams);

}
