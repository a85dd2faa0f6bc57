/*
 * Drives the password reset through the login screen and ForgetActivity, and the phone check of
 * Forget1Activity, against the shop server that ShopCase runs. The reset helper taps the forget
 * link, fills in the phone and the image captcha, sends the SMS, and then tries a wrong SMS code
 * before the real one, asserting each toast. The first test changes PHONE's password and must set
 * it back, because other test classes log this user in with 123456.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.leon.base.common.AppManager;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.Forget1Activity;
import com.sydavel.qtt.ui.activity.login.ForgetActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import org.junit.Test;

/** Password reset from the login screen, and the phone check of Forget1Activity. */
public class PasswordResetTest extends ShopCase {

    // Only these tests change this user's password; it is set back to 123456 at the end.
    private static final String PHONE = "13800000002";

    @Test
    public void resetFromTheLoginScreenChangesThePassword() {
        // The finally runs the reset back even when an assertion fails, so this user's password is
        // 123456 again for every later test.
        try {
            reset("654321");
            logIn(PHONE, "123456");
            // After the reset the old password is refused with the login screen's
            // wrong-credentials toast.
            assertEquals("用户名或密码错误", toast());
            logIn(PHONE, "654321");
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            reset("123456");
        }
    }

    @Test
    public void forget1ChecksThePhoneWithTheServer() {
        Forget1Activity check = launch(Forget1Activity.class);
        // No settle is needed here: with the phone field empty, the toast is already shown when
        // the call returns.
        check.onDoneListener(null);
        assertEquals("请输入用户名", toast());
        // The server has no user with this number: after the reply the not-registered toast shows
        // and no screen is started.
        type(check, R.id.et_mobile, "13900000009");
        check.onDoneListener(null);
        settle();
        assertEquals("该手机号未注册", toast());
        assertNull(nextStarted());
        type(check, R.id.et_mobile, PHONE);
        check.onDoneListener(null);
        settle();
        // For a registered number, ForgetActivity is started with the phone passed on in its
        // "phone" extra.
        Intent next = nextStarted();
        assertEquals(ForgetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
    }

    /** Resets PHONE's password as a user coming from the login screen does, a wrong SMS code first. */
    private void reset(String password) {
        LoginActivity login = launch(LoginActivity.class);
        login.onForgetListener(null);
        ForgetActivity forget = launch(ForgetActivity.class, nextStarted());
        // The captcha image loads asynchronously, and the server's last timestamp read two steps
        // later is only that screen's once the picture is set.
        waitFor(() -> ((ImageView) forget.findViewById(R.id.iv_img_code)).getDrawable() != null);
        type(forget, R.id.et_mobile, PHONE);
        type(forget, R.id.et_img_code, server.getCaptcha(server.getLastTimeStamp()));
        forget.onSendMsgListener(null);
        settle();
        assertEquals("发送成功！", toast());
        String code = server.getSmsCode(PHONE);
        type(forget, R.id.et_pw, password);
        // Picks a code that surely differs from the real one: a real 000000 gives 111111, and any
        // other code, such as 482913, gives 000000.
        type(forget, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        forget.onDoneListener(null);
        settle();
        assertEquals("短信验证码错误", toast());
        type(forget, R.id.et_code, code);
        forget.onDoneListener(null);
        settle();
        assertEquals("重置成功", toast());
        // On success only the reset screen finishes, and the login screen that opened it is again
        // on top of AppManager's stack.
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
        assertSame(login, AppManager.getInstance().currentActivity());
    }
}
