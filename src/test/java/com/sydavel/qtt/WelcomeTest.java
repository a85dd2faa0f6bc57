/*
 * Checks how WelcomeActivity moves on, driving its two timed steps with looper time: after 1500 ms
 * the guide picture shows, and after 2000 ms more the next screen starts. That screen comes from
 * the stored state: the login screen when logged out, MainActivity when isLogin is set, and a web
 * page on SureUrl when that is stored too. ShopCase.hostPart makes the app's task the top one, and
 * the last test swaps it for another app's task to show that nothing starts while the app is in
 * the background.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.activity.common.WelcomeActivity;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The welcome screen shows the guide picture, then opens the screen the user's state asks for. */
public class WelcomeTest extends ShopCase {

    @Test
    public void loggedOutUserSeesTheGuideThenTheLoginScreen() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ImageView guide = welcome.findViewById(R.id.iv_guide);
        // The guide stays hidden until the first 1500 ms have passed.
        assertEquals(View.GONE, guide.getVisibility());
        idleFor(1500);
        assertEquals(View.VISIBLE, guide.getVisibility());
        waitFor(() -> guide.getDrawable() != null);
        // Even with the picture shown, no screen starts before the second delay.
        assertNull(nextStarted());
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInUserGoesToMainOrToItsSureUrlOnlyWhenTheAppIsInFront() {
        // The prefs persist between the two welcomeNext calls, so the second call sees both
        // isLogin and SureUrl.
        AppSharedper.getInstance(app).putBoolean("isLogin", true);
        assertEquals(MainActivity.class.getName(), welcomeNext().getComponent().getClassName());

        String sure = server.getRoot() + "home/Sure/index";
        UserSharedper.getInstance(app).putString("SureUrl", sure);
        Intent next = welcomeNext();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sure, next.getStringExtra("url"));

        // Sent to the background during the wait, it moves on when the user comes back.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Keeps the task list hostPart set, with the app in front, so it can be restored after the
        // background phase.
        List<ActivityManager.RunningTaskInfo> front = new ArrayList<>(manager.getRunningTasks(1));
        // An ActivityController instead of launch(), so the test can pause and resume the screen.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        welcome.pause();
        // While paused and behind another app's task, both delays pass and nothing is started.
        shadowOf(manager).setTasks(Collections.singletonList(other));
        idleFor(1500);
        idleFor(2000);
        assertNull(nextStarted());
        shadowOf(manager).setTasks(front);
        // Back in front and resumed, the same two delays are run again, and then the web page for
        // SureUrl opens.
        welcome.resume();
        idleFor(1500);
        idleFor(2000);
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Runs both of the welcome screen's delays, then returns the screen it started, or null if
     * none.
     */
    private Intent welcomeNext() {
        launch(WelcomeActivity.class);
        idleFor(1500);
        idleFor(2000);
        return nextStarted();
    }
}
