// Stand-in for the JPush client (JPushInterface), written for this app's calls. No push service
// can be reached here: init only records in the "jpush" preferences that push was set up.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putBoolean("init", true)
                .putBoolean("debug", debugMode)
                .apply();
    }
}
