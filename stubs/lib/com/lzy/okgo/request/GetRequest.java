// Stand-in of OkGo, written for this app's calls: a GET request.
package com.lzy.okgo.request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
