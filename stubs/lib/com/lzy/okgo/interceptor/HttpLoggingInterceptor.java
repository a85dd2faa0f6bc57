// Stand-in of OkGo, written for this app's calls: logs requests and replies when OkLogger is on.
package com.lzy.okgo.interceptor;

import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * BASIC logs the request and status lines, HEADERS adds the headers, BODY adds text bodies
 * (multipart and binary bodies are not logged). The reply body is peeked, not consumed.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE || !OkLogger.isDebug()) {
            return chain.proceed(request);
        }
        boolean headers = printLevel != Level.BASIC;
        boolean body = printLevel == Level.BODY;
        RequestBody requestBody = request.body();
        log("--> " + request.method() + " " + request.url());
        if (headers) {
            log(request.headers().toString());
            if (requestBody != null) {
                log("Content-Type: " + requestBody.contentType() + "\nContent-Length: " + requestBody.contentLength());
            }
        }
        if (body && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
        if (headers) {
            log(response.headers().toString());
        }
        if (body && isText(response.body().contentType())) {
            log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private void log(String message) {
        String text = message.trim();
        if (!text.isEmpty()) {
            logger.log(colorLevel, text);
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
