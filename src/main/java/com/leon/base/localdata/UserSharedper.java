/*
 * Process-wide accessor for the "LeonUser" preferences file, created lazily by getInstance.
 */
package com.leon.base.localdata;

import android.content.Context;

public class UserSharedper extends BaseSharedper {

    private static UserSharedper instance;

    private UserSharedper(Context context) {
        super(context, "LeonUser");
    }

    public static UserSharedper getInstance(Context context) {
        // The first caller's Context opens the file. Later calls reuse that instance whatever
        // Context they pass.
        if (instance == null)
            instance = new UserSharedper(context);
        return instance;
    }

    /**
     * 获取token值，如果为空，返回空字符串
     */
    public String getToken() {
        return getString(UserSharedperKeys.Token, "");
    }

}
