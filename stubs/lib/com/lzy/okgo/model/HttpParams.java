// Stand-in of OkGo, written for this app's calls: the text params of a request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    // Read by the requests, in the order put.
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
