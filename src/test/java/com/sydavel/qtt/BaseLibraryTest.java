/*
 * Exercises the shared base library the way the app calls it, one area per test. The areas are
 * NetHelper's JSON reading, cookie keeping and network check, NetPackageParams' url building, the
 * preference stores, CommonUtil and DateUtil conversions, FileUtil and ShapeUtil, the Timer,
 * BaseDialog, and a request made through the older BaseActivity. The date test sets the default
 * time zone and restores it in a finally block, so later tests see the zone they started with.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;

import com.leon.base.base.BaseActivity;
import com.leon.base.common.Timer;
import com.leon.base.dialog.BaseDialog;
import com.leon.base.localdata.BaseSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.localdata.UserSharedperKeys;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.DateUtil;
import com.leon.base.utils.FileUtil;
import com.leon.base.utils.ShapeUtil;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.pojos.UpdateResult;
import com.sydavel.qtt.tools.net.NetUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The base library's calls as their callers make them. */
public class BaseLibraryTest extends ShopCase {

    @Test
    public void netHelperReadsGoodWrappedAndBrokenReplies() {
        // In a well-formed reply, flag is the result code, msg is the description and data holds
        // the fields the *InData getters read; n is a string, which shows that getIntInData parses
        // it.
        String good = "{\"flag\":3,\"msg\":\"ok\",\"data\":{\"n\":\"5\",\"list\":[1,2],\"user\":{\"id\":7}}}";
        // Wraps the good reply in a JSONP-style callback; the getters must still find the object
        // inside it.
        String wrapped = "callback(" + good + ");";
        String broken = "<html>502 Bad Gateway</html>";
        assertEquals(3, NetHelper.getResultByJson(wrapped));
        assertEquals("ok", NetHelper.getDescByJson(wrapped));
        // Text that is not JSON yields result 0 and an empty description rather than an exception.
        assertEquals(0, NetHelper.getResultByJson(broken));
        assertEquals("", NetHelper.getDescByJson(broken));
        assertEquals("[1,2]", NetHelper.getStringInData(good, "list"));
        // A null reply gives an empty string, not null.
        assertEquals("", NetHelper.getStringInData(null, "list"));
        assertEquals(5, NetHelper.getIntInData(good, "n"));
        // When there is no data object, the int getter falls back to 0.
        assertEquals(0, NetHelper.getIntInData("{\"flag\":1}", "n"));
        assertEquals(7, NetHelper.getObjectInData(good, "user").optInt("id"));
        assertNull(NetHelper.getObjectInData(broken, "user"));
        String error = NetHelper.createErrorJson(408, "timeout");
        assertEquals(408, NetHelper.getResultByJson(error));
        assertEquals("timeout", NetHelper.getDescByJson(error));
        // The quotes in the message check that createErrorJson escapes it, so the result is still
        // JSON and reads back unchanged.
        error = NetHelper.createErrorJson(500, "say \"no\"");
        assertEquals(500, NetHelper.getResultByJson(error));
        assertEquals("say \"no\"", NetHelper.getDescByJson(error));

        String reply = "{\"flag\":0,\"content\":{\"versioncode\":2,\"apkurl\":\"a.apk\",\"info\":\"新版\",\"force\":true}}";
        // Parses, serialises and parses again, so toJson must write exactly the fields fromJson
        // reads for the content to survive the round trip.
        UpdateResult update = NetHelper.fromJson(NetHelper.toJson(NetHelper.fromJson(reply, UpdateResult.class)), UpdateResult.class);
        assertEquals(2, update.getContent().getVersioncode());
        assertEquals("新版", update.getContent().getInfo());
        assertTrue(update.getContent().isForce());
        // fromJson gives null, not an exception, for text that is not JSON.
        assertNull(NetHelper.fromJson(broken, UpdateResult.class));
    }

    @Test
    public void cookiesOutliveAnAppRestart() throws Exception {
        logIn("13800000001", "123456");
        NetHelper.saveCookie("lang", "zh", NetUrl.HttpRoot);

        // Builds a second App from the class named in the manifest and attaches it to the same
        // base context, so its onCreate reads the same stored files that a real restart would.
        App again = (App) Class.forName(app.getApplicationInfo().className).getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, again, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();

        // The token cookie written at login is still there after the restart and matches the token
        // saved in preferences.
        assertEquals(UserSharedper.getInstance(app).getToken(), NetHelper.getCookieByKey("token", NetUrl.HttpRoot).value());
        // An empty url still finds the lang cookie that was saved for HttpRoot.
        assertEquals("zh", NetHelper.getCookieByKey("lang", "").value());
        // A host the cookie was not saved for gets null.
        assertNull(NetHelper.getCookieByKey("lang", "http://other.example/"));
    }

    @Test
    public void netStateIsTheActiveNetworks() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so the check passes before any
        // change.
        assertTrue(NetHelper.checkNetState(app));
        // An active Wi-Fi network that is marked available but is in the DISCONNECTED state must
        // still count as no network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetHelper.checkNetState(app));
        // With no active network at all, the check also gives false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetHelper.checkNetState(app));
    }

    @Test
    public void urlFullLeavesOutMarkedParamsAndIsKept() {
        // With null params the url comes back bare.
        assertEquals("u", new NetPackageParams("u", null, 0, false, NetPackageParams.Get).getUrlFull());
        HashMap<String, String> params = new HashMap<>();
        // Keys ending in NetHelper.TempStr are left out of the query; with only such a key there
        // is no "?" at all.
        params.put("page" + NetHelper.TempStr, "2");
        assertEquals("u", new NetPackageParams("u", params, 0, false, NetPackageParams.Get).getUrlFull());
        params.put("token", "t");
        params.put("id", "9");
        NetPackageParams request = new NetPackageParams("u", params, 0, false, NetPackageParams.Get);
        String full = request.getUrlFull();
        // HashMap order is not fixed, so both orders of the two pairs are accepted.
        assertTrue(full, full.equals("u?token=t&id=9") || full.equals("u?id=9&token=t"));
        params.remove("id");
        // Removing id from the map leaves the url as it was, so getUrlFull keeps the first string
        // it built instead of rebuilding it from the map.
        assertEquals(full, request.getUrlFull());
    }

    @Test
    public void preferenceStoresPutGetAndClear() {
        UserSharedper user = UserSharedper.getInstance(app);
        // LeonUser is the file UserSharedper reads, so values written through this BaseSharedper
        // show up through user.
        BaseSharedper same = new BaseSharedper(app, "LeonUser");
        assertEquals("", user.getToken());
        same.putString(UserSharedperKeys.Token, "t1");
        same.putInt(UserSharedperKeys.CustomeTabIndex, 2);
        same.putLong("time", 5L);
        same.putBoolean(UserSharedperKeys.is_sure, true);
        assertEquals("t1", user.getToken());
        assertEquals(5L, user.getLong("time", 0));
        assertTrue(user.getBoolean(UserSharedperKeys.is_sure, false));

        // clearInfo removes only the named key; the tab index is still 2.
        user.clearInfo(UserSharedperKeys.Token);
        assertEquals("", user.getToken());
        assertEquals(2, same.getInt(UserSharedperKeys.CustomeTabIndex, 0));
        // clearAllInfo empties the whole file, so the int falls back to its default of 0.
        user.clearAllInfo();
        assertEquals(0, same.getInt(UserSharedperKeys.CustomeTabIndex, 0));
        // A store with another file name is separate and does not see is_sure.
        assertFalse(new BaseSharedper(app, "other").getBoolean(UserSharedperKeys.is_sure, false));
    }

    @Test
    public void commonUtilRules() {
        // A JWT's parts are base64url, which has "_" and "-" where base64 has "/" and "+".
        String payload = Base64.encodeToString("{\"uid\":\"17\",\"name\":\"小明\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // The assert makes sure this payload really contains a URL-safe character, so decoding it
        // proves that alphabet is handled.
        assertTrue(payload, payload.contains("_"));
        // The header and signature are fixed; only the middle part carries the claims.
        String jwt = "eyJhbGciOiJIUzI1NiJ9." + payload + ".c2ln";
        assertEquals("小明", CommonUtil.decodeJwt(jwt, "name"));
        // A claim the payload lacks yields an empty string.
        assertEquals("", CommonUtil.decodeJwt(jwt, "exp"));

        // Above 10000 the value is shown in 万 with one decimal: 12345 gives 1.2万, 10500 gives 1万
        // with no decimal, 10000 itself stays as digits, and text that is not a number comes back
        // unchanged.
        assertEquals("1.2万", CommonUtil.formatNumber(12345));
        assertEquals("1万", CommonUtil.formatNumber("10500"));
        assertEquals("10000", CommonUtil.formatNumber(10000));
        assertEquals("很多", CommonUtil.formatNumber("很多"));

        // The array alternates text and colour: "Hi" is red, then "\n!" has an empty colour and
        // gets no span, and the line break stays in the text.
        Spanned html = CommonUtil.getHtmlFromStrArray(new String[] {"Hi", "#ff0000", "\n!", ""});
        assertEquals("Hi\n!", html.toString());
        ForegroundColorSpan[] colour = html.getSpans(0, html.length(), ForegroundColorSpan.class);
        assertEquals(1, colour.length);
        assertEquals(Color.RED, colour[0].getForegroundColor());
        // The red span ends at 2, right after "Hi", so it does not reach the second piece.
        assertEquals(2, html.getSpanEnd(colour[0]));

        // A day is 86400000 ms: a gap of exactly three days, 259200000 ms, is true, one
        // millisecond less is false, and a later start than end is false.
        long day = 24 * 3600 * 1000L;
        assertTrue(CommonUtil.isBig3Day(0, 3 * day));
        assertFalse(CommonUtil.isBig3Day(0, 3 * day - 1));
        assertFalse(CommonUtil.isBig3Day(3 * day, 0));

        Set<Integer> drawn = new HashSet<>();
        // 300 draws of getRandom(10, 5) must cover exactly 5 to 10, so both bounds are inclusive
        // and the larger bound comes first.
        for (int i = 0; i < 300; i++) drawn.add(CommonUtil.getRandom(10, 5));
        assertEquals(new HashSet<>(Arrays.asList(5, 6, 7, 8, 9, 10)), drawn);

        String uuid = CommonUtil.getDefaultUUID();
        // The id is 32 lowercase hex digits followed by one or two decimal digits, and two calls
        // differ.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}[0-9]{1,2}"));
        assertFalse(uuid.equals(CommonUtil.getDefaultUUID()));
    }

    @Test
    public void dateConversionsInAFixedZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Shanghai is UTC+8, which fixes the clock times below whatever zone the machine has.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // 1428726311 s is 04:25:11 UTC, so 12:25:11 here; the same instant given in
            // milliseconds prints the same.
            assertEquals("2015-04-11 12:25:11", DateUtil.getTimeByLong("1428726311"));
            assertEquals("2015-04-11 12:25:11", DateUtil.getTimeByLong("1428726311000"));
            assertEquals("2015年04月11日 12:25", DateUtil.getTimeByHHMMex("1428726311"));
            assertEquals(1428726311000L, DateUtil.getLongByTime("2015-04-11 12:25:11"));
            // getLongTime returns the start of that day in seconds: 1428681600 is 00:00 on
            // 2015-04-11 here, 44711 s (12:25:11) before the given time.
            assertEquals("1428681600", DateUtil.getLongTime(new java.util.Date(1428726311000L)));
            // 2024 is a leap year, so its February ends on the 29th.
            assertEquals("2024-02-29", DateUtil.getLastDateByMonth("2024-02-10"));
            // From January 31 the next month is given as its first day, not as a day 31 that
            // February does not have.
            assertEquals("2024-02-01", DateUtil.getNextMonth("2024-01-31"));
            // The time of day is kept and the month end is crossed.
            assertEquals("2024-03-01 09:30", DateUtil.getNextDay("2024-02-29 09:30"));
            // A date written with slashes does not parse and gives null.
            assertNull(DateUtil.getNextDay("2024/02/29"));
            long mar1 = DateUtil.getLongByTime("2024-03-01 00:30:00");
            // A time 1.5 hours earlier but on the previous date counts as yesterday; a time two
            // dates back does not.
            assertTrue(DateUtil.isYearstaday(DateUtil.getLongByTime("2024-02-29 23:00:00"), mar1));
            assertFalse(DateUtil.isYearstaday(DateUtil.getLongByTime("2024-02-28 23:00:00"), mar1));
            // getBirthday takes seconds, so the millisecond value is divided by 1000; 00:30 falls
            // in the 子 hour, shown as hour 0.
            assertEquals("2024-03-01子时0点", DateUtil.getBirthday(mar1 / 1000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fileExtensionAndShapes() {
        // Only the part after the last dot is returned.
        assertEquals("gz", FileUtil.getExtension("a.tar.gz"));
        // A name with no dot falls back to jpg.
        assertEquals("jpg", FileUtil.getExtension("avatar"));

        // done() turns the chained fill, corner radius and stroke into one drawable.
        GradientDrawable solid = new ShapeUtil(Color.RED).radius(8f).strokeColor(2, Color.BLUE).done();
        assertEquals(Color.RED, solid.getColor().getDefaultColor());
        assertEquals(8f, solid.getCornerRadius(), 0f);
        // The int[] constructor sets the gradient colours, which are read back in the same order.
        GradientDrawable fade = new ShapeUtil(new int[] {Color.RED, Color.BLUE})
                .gradient(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.LEFT_RIGHT).done();
        assertArrayEquals(new int[] {Color.RED, Color.BLUE}, fade.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, fade.getOrientation());
    }

    @Test
    public void timerTicksPausesAndCancels() {
        List<Integer> ticks = new ArrayList<>();
        // The callback gets a running tick count that starts at 1.
        Timer timer = new Timer(1000, ticks::add);
        timer.start();
        idleFor(1000);
        // Two ticks within one 1000 ms period mean the first comes at start and the second after
        // one period.
        assertEquals(Arrays.asList(1, 2), ticks);
        timer.pause();
        // No ticks come while paused; starting again ticks at once, and the count goes on from 2
        // to 3.
        idleFor(3000);
        timer.start();
        assertEquals(Arrays.asList(1, 2, 3), ticks);
        timer.cancel();
        // After cancel the count resets, so the next start ticks 1 again.
        idleFor(3000);
        timer.start();
        assertEquals(Arrays.asList(1, 2, 3, 1), ticks);
        // Cancelled again so that no ticks run on past the test.
        timer.cancel();
    }

    @Test
    public void baseDialogKeepsItselfAndReportsBack() {
        // The dialog needs a real activity for its window, so an OldScreen is set up first.
        BaseDialog dialog = new BaseDialog(Robolectric.buildActivity(OldScreen.class).setup().get());
        List<Integer> types = new ArrayList<>();
        dialog.setOnDialogListener(message -> types.add(message.getResult()));
        // With click-dismiss off, dismiss() and the back key both leave the dialog showing and
        // report result 4 to the listener instead.
        dialog.setClickDismiss(false);
        dialog.show();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // However many reports came, each carried 4.
        assertEquals(Collections.singleton(4), new HashSet<>(types));
        // Once it may be closed, back closes it.
        dialog.setClickDismiss(true);
        dialog.show();
        // onKey returns false, so back is no longer held back and the default handling may close
        // the dialog.
        assertFalse(dialog.onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void olderBaseActivityAndNetUtilDoARequest() {
        OldScreen screen = Robolectric.buildActivity(OldScreen.class).setup().get();
        // The call count is read first so that only this test's cart request is counted.
        int cartCalls = server.getCalls("app/Cart/index");
        // Each tag is the slot its reply lands in: a known url, an unknown path, and the cart with
        // a bad token.
        screen.load(NetUrl.UrlGuidePic, 0);
        screen.load(NetUrl.HttpRoot + "api/none", 1);
        screen.load(NetUrl.UrlCart + "?token=none", 2);
        settle();
        // The guide picture's data.url is built on the test server's root.
        assertEquals(server.getRoot() + "img/guide.png", NetHelper.getStringInData(screen.replies[0], "url"));
        // An unknown path still gives a JSON reply, with result 404.
        assertEquals(404, NetHelper.getResultByJson(screen.replies[1]));
        assertEquals(cartCalls + 1, server.getCalls("app/Cart/index"));
        // The cart request reached the server once, yet onResponse received null for it.
        assertNull(screen.replies[2]);
    }

    /** A screen on the older base classes, as the library's callers wrote them. */
    public static class OldScreen extends BaseActivity {
        /**
         * Indexed by request tag, so tags must stay within 0 to 2.
         */
        final String[] replies = new String[3];

        void load(String url, int tag) {
            // Sends a GET to url with this screen as the callback; tag chooses the reply slot.
            loadDataBase(url, null, null, tag, false, NetPackageParams.Get, this);
        }

        @Override
        public void onResponse(String content, NetPackageParams packageParams) {
            replies[packageParams.getTag()] = content;
        }
    }
}
