/*
 * Checks the state the application is in once it has started under Robolectric. It covers the OkGo
 * client's timeouts, cookie store and first interceptor, the three data folders on disk, the
 * version and screen values, the push flag in preferences and the api field. It then checks that
 * AppManager reports a started screen as the current activity until that screen is destroyed.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.leon.base.common.AppManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.core.Config;
import com.sydavel.qtt.ui.activity.login.Forget1Activity;

import java.io.File;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What App.onCreate sets up when the app starts. */
public class AppStartTest extends ShopCase {

    @Test
    public void appCreateSetsUpNetFoldersConfigTrackingPushAndWechat() {
        assertSame(app, App.getInstance());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // 60000 ms is one minute; the read and connect timeouts are both expected to be set to it.
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.connectTimeoutMillis());
        assertTrue(OkGo.getInstance().getCookieJar().getCookieStore() instanceof DBCookieStore);
        // The logging interceptor is expected at index 0, the first in the client's list.
        assertTrue(client.interceptors().get(0) instanceof HttpLoggingInterceptor);
        for (String dir : new String[] {Config.File.TempDataPath, Config.File.ImgDataPath, Config.File.LogDataPath}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertEquals("1.0", App.VersionName);
        assertEquals(1, App.VersionCode);
        assertTrue(App.Width > 0);
        assertTrue(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("init", false));
        assertNotNull(App.api);

        // Any screen would do; Forget1Activity is only used to see AppManager follow the activity
        // lifecycle.
        ActivityController<Forget1Activity> screen = Robolectric.buildActivity(Forget1Activity.class).setup();
        assertSame(screen.get(), AppManager.getInstance().currentActivity());
        screen.pause().stop().destroy();
        // No other activity was started in this test, so once this one is destroyed nothing is
        // current.
        assertNull(AppManager.getInstance().currentActivity());
    }
}
