/*
 * Checks how the two WeChat callback screens turn each SDK response into a toast, an EventBus
 * message and a finished screen. Before each test the class logs in and registers itself on the
 * default EventBus, so every EventMessage posted lands in events; it unregisters afterwards.
 * resp() builds a response with a chosen error code, and answer() clears the toast and the
 * finished flag before handing the response to the screen. Each test launches a screen first and
 * then answers it several times in a row.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydavel.qtt.tools.EventMessage;
import com.sydavel.qtt.wxapi.WXEntryActivity;
import com.sydavel.qtt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The WeChat callback screens and what each response does. */
public class WxCallbackTest extends ShopCase {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; assertions
     * read it in the order messages were posted.
     */
    private final List<EventMessage> events = new ArrayList<>();

    /**
     * EventBus finds this method by the annotation and the EventMessage parameter once register()
     * has run.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Before
    public void logInAndSubscribe() {
        logIn("13800000001", "123456");
        // Registration has to come before any answer() call, or the messages that response posts
        // never reach the list.
        EventBus.getDefault().register(this);
    }

    @After
    public void unsubscribe() {
        // The default bus outlives the test, so unregistering stops it from holding this instance
        // and feeding it later tests' messages.
        EventBus.getDefault().unregister(this);
    }

    private static <T extends BaseResp> T resp(T resp, int errCode) {
        resp.errCode = errCode;
        // Tags the response with its own code, e.g. ERR_OK (0) gives "t0", which the share test
        // then expects as the posted message.
        resp.transaction = "t" + errCode;
        return resp;
    }

    /** The SDK's answer to a screen that WeChat started; the screen is open again to see it finish. */
    private static void answer(IWXAPIEventHandler screen, BaseResp resp) {
        // toast() then reports only what this response shows, and null when it shows nothing.
        ShadowToast.reset();
        // The screen already finished at launch, so isFinishing() would stay true anyway; clearing
        // the flag lets the later assertions see that this response finished it.
        ReflectionHelpers.setField(Activity.class, (Activity) screen, "mFinished", false);
        screen.onResp(resp);
    }

    @Test
    public void shareReplyToastsPostsAndFinishes() {
        WXEntryActivity screen = launch(WXEntryActivity.class);
        // No WeChat app here: the SDK does not take the intent and the screen closes.
        assertTrue(screen.isFinishing());
        answer(screen, resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        assertEquals("微信分享成功", toast());
        assertEquals(1, events.size());
        assertEquals(EventMessage.EVENT_TYPE_WX_SHARE, events.get(0).getmType());
        assertEquals("t0", events.get(0).getmMessage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachResponseCode() {
        WXEntryActivity screen = launch(WXEntryActivity.class);
        SendAuth.Resp auth = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
        auth.code = "code1";
        answer(screen, auth);
        // A successful login shows no toast but posts EVENT_TYPE_WX carrying the auth code.
        assertNull(toast());
        assertTrue(screen.isFinishing());
        assertEquals(EventMessage.EVENT_TYPE_WX, events.get(0).getmType());
        // Removed so that the isEmpty check below proves that none of the failures posted
        // anything.
        assertEquals("code1", events.remove(0).getmMessage());
        answer(screen, resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("登录失败", toast());
        assertTrue(screen.isFinishing());
        answer(screen, resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("分享失败", toast());
        assertTrue(screen.isFinishing());
        // ERR_COMM gets no toast, yet the screen still finishes.
        answer(screen, resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_COMM));
        assertNull(toast());
        assertTrue(screen.isFinishing());
        assertTrue(events.isEmpty());

        WXPayEntryActivity pay = launch(WXPayEntryActivity.class);
        assertTrue(pay.isFinishing());
        // The pay screen is checked with raw codes: -1 gives the failure toast and -2 the cancel
        // toast.
        answer(pay, resp(new PayResp(), -1));
        assertEquals("支付失败", toast());
        assertTrue(pay.isFinishing());
        answer(pay, resp(new PayResp(), -2));
        assertEquals("支付取消", toast());
        // ERR_SENT_FAILED gets the same failure toast as -1.
        answer(pay, resp(new PayResp(), BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals("支付失败", toast());
        assertTrue(events.isEmpty());
        // Only ERR_OK posts a message from the pay screen.
        answer(pay, resp(new PayResp(), BaseResp.ErrCode.ERR_OK));
        assertEquals(1, events.size());
        assertEquals(EventMessage.EVENT_TYPE_WX_PAY, events.get(0).getmType());
        assertTrue(pay.isFinishing());
    }
}
