package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.leon.base.base.BaseActivity;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.tools.net.NetUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 15: the base library as the app uses it. */
public class BaseLibraryTest extends ShopCase {

    @Test
    public void cookiesOutliveAnAppRestart() throws Exception {
        logIn("13800000001", "123456");
        NetHelper.saveCookie("lang", "zh", NetUrl.HttpRoot);

        App again = (App) Class.forName(app.getApplicationInfo().className).getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, again, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();

        assertEquals(UserSharedper.getInstance(app).getToken(), NetHelper.getCookieByKey("token", NetUrl.HttpRoot).value());
        assertEquals("zh", NetHelper.getCookieByKey("lang", "").value());
        assertNull(NetHelper.getCookieByKey("lang", "http://other.example/"));
    }

    @Test
    public void olderBaseActivityAndNetUtilDoARequest() {
        OldScreen screen = Robolectric.buildActivity(OldScreen.class).setup().get();
        screen.load(NetUrl.UrlGuidePic, 0);
        screen.load(NetUrl.HttpRoot + "api/none", 1);
        settle();
        assertEquals(server.getRoot() + "img/guide.png", NetHelper.getStringInData(screen.replies[0], "url"));
        assertEquals(404, NetHelper.getResultByJson(screen.replies[1]));
    }

    /** A screen on the older base classes, as the library's callers wrote them. */
    public static class OldScreen extends BaseActivity {
        final String[] replies = new String[2];

        void load(String url, int tag) {
            loadDataBase(url, null, null, tag, false, NetPackageParams.Get, this);
        }

        @Override
        public void onResponse(String content, NetPackageParams packageParams) {
            replies[packageParams.getTag()] = content;
        }
    }
}
