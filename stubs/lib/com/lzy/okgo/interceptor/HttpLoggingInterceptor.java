// Stand-in of OkGo, written for this app's calls: logs requests and replies when OkLogger is on,
// through okhttp3's own logging interceptor.
package com.lzy.okgo.interceptor;

import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The levels are okhttp3's: BASIC logs the request and status lines, HEADERS adds the headers,
 * BODY adds the bodies. Each line goes to the tag's java.util.logging logger at the color level.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor log;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        Logger logger = Logger.getLogger(tag);
        log = new okhttp3.logging.HttpLoggingInterceptor(message -> logger.log(colorLevel, message));
    }

    public void setPrintLevel(Level level) {
        log.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return OkLogger.isDebug() ? log.intercept(chain) : chain.proceed(chain.request());
    }
}
