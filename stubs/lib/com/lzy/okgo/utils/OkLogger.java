// Stand-in of OkGo, written for this app's calls: the switch for the request log.
package com.lzy.okgo.utils;

public class OkLogger {

    private static boolean isLogEnable = false;

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }

    public static boolean isDebug() {
        return isLogEnable;
    }
}
