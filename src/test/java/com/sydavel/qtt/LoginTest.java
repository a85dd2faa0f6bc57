/*
 * Drives LoginActivity through password login and SMS-code login against the test server. Each
 * test checks the toast shown, the preference stores and the next started screen. The handlers are
 * called directly with null views, and settle() follows each call that reaches the server.
 * Refusals checked on the device are read straight after the call. The captcha and SMS code are
 * read back from the server, so a right answer, and a wrong one that differs from it, can be
 * typed.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import org.junit.Test;

/** Login by password and by SMS code. */
public class LoginTest extends ShopCase {

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        // This account is a plain one, so a successful login opens Main.
        LoginActivity login = logIn("13800000001", "123456");
        assertEquals("登录成功", toast());
        assertFalse(UserSharedper.getInstance(app).getToken().isEmpty());
        assertTrue(AppSharedper.getInstance(app).getBoolean("isLogin", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The login screen finishes itself once it has opened the next one.
        assertTrue(login.isFinishing());
    }

    @Test
    public void sureUserLandsOnItsWebPage() {
        // Account 13800000003 is a Sure user, so login opens its web page instead of Main and
        // stores both the url and the is_sure flag.
        logIn("13800000003", "123456");
        String sure = server.getRoot() + "home/Sure/index";
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sure, next.getStringExtra("url"));
        assertEquals(sure, UserSharedper.getInstance(app).getString("SureUrl", ""));
        assertEquals(1, UserSharedper.getInstance(app).getInt("is_sure", 0));
    }

    @Test
    public void passwordLoginRefusals() {
        // An empty phone number is refused before the password is looked at.
        LoginActivity login = logIn("", "123456");
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_pw, "");
        login.onDoneListener(null);
        settle();
        assertEquals("请输入密码", toast());
        // A wrong password reaches the server and is refused: there is no login flag, no new
        // screen, and the login screen stays open.
        type(login, R.id.et_pw, "000000");
        login.onDoneListener(null);
        settle();
        assertEquals("用户名或密码错误", toast());
        assertFalse(AppSharedper.getInstance(app).getBoolean("isLogin", false));
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginWithCaptchaAndCode() {
        LoginActivity login = launch(LoginActivity.class);
        // SMS mode shows the code and captcha rows and hides the password row.
        login.onMsgLoginListener(null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_code).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_img_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.view_pw).getVisibility());
        ImageView captcha = login.findViewById(R.id.iv_img_code);
        // The captcha loads by itself; tapping it fetches a new one, which the server sees as a
        // new timestamp.
        waitFor(() -> captcha.getDrawable() != null);
        String first = server.getLastTimeStamp();
        captcha.performClick();
        settle();
        assertNotEquals(first, server.getLastTimeStamp());

        type(login, R.id.et_mobile, "13800000001");
        // The captcha answer is the server's answer for its latest timestamp, which is the one on
        // screen.
        type(login, R.id.et_img_code, server.getCaptcha(server.getLastTimeStamp()));
        login.onSendMsgListener(null);
        settle();
        assertEquals("发送成功！", toast());
        type(login, R.id.et_code, server.getSmsCode("13800000001"));
        login.onDoneListener(null);
        settle();
        assertEquals("登录成功", toast());
        assertFalse(UserSharedper.getInstance(app).getToken().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sendCodeRefusalsAndTheTenSecondRule() {
        LoginActivity login = launch(LoginActivity.class);
        login.onMsgLoginListener(null);
        // An empty phone number and an empty captcha are both refused without a request, so no
        // settle is needed.
        login.onSendMsgListener(null);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_mobile, "13800000003");
        login.onSendMsgListener(null);
        assertEquals("请输入图形验证码", toast());
        String right = server.getCaptcha(server.getLastTimeStamp());
        String before = server.getSmsCode("13800000003");
        // The wrong captcha is simply any value other than the right one.
        type(login, R.id.et_img_code, right.equals("0000") ? "1111" : "0000");
        login.onSendMsgListener(null);
        settle();
        assertEquals("图形验证码错误", toast());
        // The answer read before the failed try is refused on this second try too; the SMS code is
        // unchanged, so no message was sent.
        type(login, R.id.et_img_code, right);
        login.onSendMsgListener(null);
        settle();
        assertEquals("图形验证码错误", toast());
        assertEquals(before, server.getSmsCode("13800000003"));

        login.onDoneListener(null);
        assertEquals("请输入验证码", toast());
        // A wrong code is built the same way; it is refused and no screen opens.
        type(login, R.id.et_code, "000000".equals(before) ? "111111" : "000000");
        login.onDoneListener(null);
        settle();
        assertEquals("短信验证码错误", toast());
        assertNull(nextStarted());
    }

    @Test
    public void passwordEyeAndPrivacyLink() {
        LoginActivity login = launch(LoginActivity.class);
        EditText pw = login.findViewById(R.id.et_pw);
        // The eye toggle is the second child of the password row; each tap flips between masked
        // and plain text.
        View eye = ((ViewGroup) login.findViewById(R.id.view_pw)).getChildAt(1);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The privacy link opens the web view on NetUrl.WebSiteProtect.
        login.onYsListener(null);
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NetUrl.WebSiteProtect, next.getStringExtra("url"));
    }
}
