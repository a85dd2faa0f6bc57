package com.leon.base.utils;

import android.view.View;
import android.widget.TextView;

/**
 * View工具类
 */
public class ViewUtil {

    /**
     * Sets the text of the TextView with this id inside parent.
     */
    public static void setTvData(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }
}
