package com.leon.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons for a light bar, from API 23 on; older versions keep the default.
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
