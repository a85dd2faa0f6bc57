/*
 * App-level scenarios run on ShopCase's harness, which logs in against its test server, hands back
 * started intents through nextStarted, launches activities and reads toasts. One test checks the
 * push service's manifest entry and that an apk given to the installer can be read through a
 * content resolver with its name and size. One gives the session a stale token and checks that the
 * session ends and only the login screen follows. One checks that loginOut clears the token, login
 * flag and cookies only while logged in, and that getChannel shows the channel.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.leon.base.common.AppManager;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.utils.CommonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.tools.PushService;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

/** Push service and file provider; the session's end. */
public class AppServicesTest extends ShopCase {

    @Test
    public void pushServiceAndFileProvider() throws Exception {
        logIn("13800000001", "123456");
        ServiceInfo push = app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
        assertEquals(PushService.class.getName(), push.name);
        // The service must not be exported, so other apps cannot start or bind to it.
        assertFalse(push.exported);
        File apk = new File(app.getExternalCacheDir(), "app-2.apk");
        // The content is arbitrary; only its byte count, 13 for "versioncode=2", is compared
        // later.
        byte[] bytes = "versioncode=2".getBytes("UTF-8");
        Files.write(apk.toPath(), bytes);
        CommonUtil.installNew(apk, app);
        // installNew must start an intent, read here, whose data uri the content resolver can
        // query.
        Intent install = nextStarted();
        // The installer sees the file through the provider.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // DISPLAY_NAME must match the file's name and SIZE the 13 bytes written.
            assertEquals("app-2.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void staleTokenEndsTheSession() {
        // As Android destroys the finished login screen, its destroy hook drops it.
        AppManager.getInstance().finishActivity(logIn("13800000002", "123456"));
        // Discards the intent left by the login, so later nextStarted calls see only what follows
        // the stale token.
        nextStarted();
        UserSharedper.getInstance(app).putString("Token", "stale");
        // The main screen's calls are answered 401, one after another.
        MainActivity main = launch(MainActivity.class);
        assertEquals("", UserSharedper.getInstance(app).getToken());
        // The default is true, so false here proves the flag was written false, not just left
        // unset.
        assertFalse(AppSharedper.getInstance(app).getBoolean("isLogin", true));
        assertTrue(main.isFinishing());
        // The main screen is finishing and the activity stack is empty.
        assertNull(AppManager.getInstance().currentActivity());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Loops until nextStarted returns null, so the login screen may be started more than once,
        // but nothing else may be.
        for (; next != null; next = nextStarted()) {
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void loginOutOnlyWhenLoggedInAndChannel() {
        logIn("13800000002", "123456");
        CookieStore cookies = OkGo.getInstance().getCookieJar().getCookieStore();
        // OkGo's shared cookie store must hold at least one cookie after login.
        assertFalse(cookies.getAllCookie().isEmpty());
        App.getInstance().loginOut();
        assertFalse(AppSharedper.getInstance(app).getBoolean("isLogin", true));
        assertEquals("", UserSharedper.getInstance(app).getToken());
        // A logged-in loginOut empties the whole cookie store along with the token and flag.
        assertTrue(cookies.getAllCookie().isEmpty());
        // Logged out: nothing is cleared.
        UserSharedper.getInstance(app).putString("Token", "kept");
        // Cookie.parse against the server root gives a cookie scoped to it, so the store should
        // hold exactly one afterward.
        cookies.saveCookie(HttpUrl.get(server.getRoot()), Cookie.parse(HttpUrl.get(server.getRoot()), "token=kept; Path=/"));
        App.getInstance().loginOut();
        assertEquals("kept", UserSharedper.getInstance(app).getToken());
        assertEquals(1, cookies.getAllCookie().size());
        App.getInstance().getChannel();
        // getChannel shows its result only as a toast, which is read back here.
        assertEquals("当前渠道号:developer-default", toast());
    }
}
