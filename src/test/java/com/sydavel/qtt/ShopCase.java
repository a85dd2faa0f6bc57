package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.leon.base.common.AppManager;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.lzy.okgo.OkGo;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.activity.common.WelcomeActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/**
 * The app as it runs here: App created from the manifest by Robolectric, the stand-in shop server
 * in-process with NetUrl pointed at it, and the host's part that the app checks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopCase {

    protected static final ShopServer server = startServer();
    protected Application app;

    private static ShopServer startServer() {
        try {
            ShopServer shop = new ShopServer(0);
            System.setProperty("qtt.http.root", shop.getRoot());
            return shop;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void hostPart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's task is in front, as WelcomeActivity checks before it moves on.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, WelcomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The app's singletons outlive Robolectric's new Application of each test.
        for (Class<?> c : new Class<?>[] {UserSharedper.class, AppSharedper.class, AppManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // FileProvider keeps the folders of the first test that used it; each test has new ones.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        server.setVersion(1, "", false);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper until cond holds, letting the HTTP calls and Glide's threads work. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            sleep();
        }
        fail("timed out");
    }

    /** Runs the main looper until no HTTP call is left and their callbacks have run. */
    protected static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int quiet = 0; quiet < 3; ) {
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps v and answers the url of the web page screen it opened, from the server's root. */
    protected String opens(View v) {
        v.performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url").replace(server.getRoot(), "/");
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in by password through the login screen, as a user does. */
    protected LoginActivity logIn(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_pw, password);
        login.onDoneListener(null);
        settle();
        return login;
    }
}
