package com.leon.base.localdata;

import android.content.Context;

/**
 * The app's own settings (e.g. isLogin), kept apart from the user's file, so clearing the user's
 * info leaves them.
 */
public class AppSharedper extends BaseSharedper {

    private static AppSharedper instance;

    private AppSharedper(Context context) {
        super(context, "LeonApp");
    }

    /**
     * Creates the instance on the first call. The context passed on later calls is ignored.
     */
    public static AppSharedper getInstance(Context context) {
        if (instance == null)
            instance = new AppSharedper(context);
        return instance;
    }

}
