// Stand-in of OkGo, written for this app's calls: the callback every request executes with.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Hears okhttp off the main thread and hands the result to the main thread: onSuccess for a 2xx
 * reply, onError for any other reply or for no reply (code -1). A cancelled call hears nothing.
 */
public abstract class AbsCallback<T> implements Callback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }

    // Reads the reply body, off the main thread.
    abstract T convert(Call call, okhttp3.Response response) throws IOException;

    void runOnMain(final Call call, final Runnable runnable) {
        mainHandler.post(() -> {
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Response<T> response = new Response<>(-1, null, null);
        runOnMain(call, () -> onError(response));
    }

    @Override
    public void onResponse(Call call, okhttp3.Response reply) {
        try {
            Response<T> response = new Response<>(reply.code(), convert(call, reply), reply.headers());
            runOnMain(call, () -> {
                if (reply.isSuccessful()) {
                    onSuccess(response);
                } else {
                    onError(response);
                }
            });
        } catch (IOException e) {
            onFailure(call, e);
        } finally {
            reply.close();
        }
    }
}
