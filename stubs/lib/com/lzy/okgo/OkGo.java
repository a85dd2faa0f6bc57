// Stand-in of OkGo, written for this app's calls: the shared client, request factories and cancelTag.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    // A plain client until the app sets its own.
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    // Nothing to keep: callbacks go to the main looper.
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    // NO_CACHE is the only mode, so nothing is cached.
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    // The cookie jar of the client that was set.
    public CookieJarImpl getCookieJar() {
        return (CookieJarImpl) client.cookieJar();
    }

    // Cancels the queued and running calls whose request carries this tag.
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }
}
