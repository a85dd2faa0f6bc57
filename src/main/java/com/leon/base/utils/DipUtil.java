package com.leon.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸工具类
 */
public class DipUtil {

    /**
     * 屏幕宽度，单位px
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the height in px on the view's layout params, so the view must already have them
     * (e.g. inflated from a layout).
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest px, e.g. 8dp at density 2.75 gives 22.
        return (int) (dpValue * scale + 0.5f);
    }
}
