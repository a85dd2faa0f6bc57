package com.leon.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具类
 */
public class ActivitySkipUtil {

    public static void skipAct(Context context, Class<?> cls) {
        context.startActivity(getIntent(context, cls));
    }

    /**
     * Passes one string extra, e.g. ("url", "http://...") for WebViewActivity.
     */
    public static void skipAct(Context context, Class<?> cls, String key, String value) {
        Intent intent = getIntent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    private static Intent getIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an Activity (e.g. the application) needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
