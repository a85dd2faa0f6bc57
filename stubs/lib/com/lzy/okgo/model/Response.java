// Stand-in of OkGo, written for this app's calls: a reply handed to a callback.
package com.lzy.okgo.model;

import okhttp3.Headers;

/**
 * code is -1, and body and headers null, when no reply came.
 */
public class Response<T> {

    private final int code;
    private final T body;
    private final Headers headers;

    public Response(int code, T body, Headers headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }
}
