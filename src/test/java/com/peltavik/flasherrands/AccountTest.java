/*
 * Robolectric tests of the account screens against the in-process stub server. Each step fills
 * fields and clicks, then waits for a toast or for the intent the screen starts, and starts the
 * next screen from that intent. Results are checked in the app cache and the stub's state. The
 * login screen is only used once it has cached the key cid, which openLogin waits for.
 */
package com.peltavik.flasherrands;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltavik.flasherrands.activity.LoginActivity;
import com.peltavik.flasherrands.activity.MyWalletActivity;
import com.peltavik.flasherrands.activity.RegisterActivity;
import com.peltavik.flasherrands.activity.RegisterNumberActivity;
import com.peltavik.flasherrands.activity.WelcomeActivity;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, reset a password, and the forced return to login. */
public class AccountTest extends AppTestBase {

    /**
     * Cached value for the key, or null when none is stored.
     */
    private static String cache(String key) {
        return CacheUtils.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    private static LoginActivity openLogin() {
        LoginActivity login = start(LoginActivity.class);
        waitUntil("push client id", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cache("cid") != null;
            }
        });
        return login;
    }

    /**
     * Returns the intent the login click starts, without starting that screen.
     */
    private static Intent logIn(String mobile, String passwd) {
        LoginActivity login = openLogin();
        fill(login, R.id.et_username, mobile);
        fill(login, R.id.et_password, passwd);
        login.findViewById(R.id.tv_login).performClick();
        return waitNext(login);
    }

    @Test
    public void launcherOpensLoginAfterItsDelay() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // waitNext idles the looper until the welcome screen's delayed start has happened.
        assertEquals(LoginActivity.class.getName(), waitNext(welcome).getComponent().getClassName());
    }

    @Test
    public void loginChecksThePhoneThenAsksTheServer() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login).performClick();
        // An empty phone and a 5-digit one are refused with toasts before any request, and no
        // screen starts.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        fill(login, R.id.et_username, "12345");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        fill(login, R.id.et_username, SEED_MOBILE);
        fill(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.tv_login).performClick();
        // A wrong password goes to the server and comes back as an error toast.
        waitToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        fill(login, R.id.et_password, SEED_PASSWD);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        Intent main = waitNext(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("111", main.getStringExtra("onetag"));
        // The cached token must be one the stub server issued.
        assertTrue(StubServer.state().tokens.containsKey(cache("token")));
        assertEquals("小明", cache("nickname"));
        assertTrue(cache("avatar").length() > 0);

        // 记住密码 refills the form next time; a kept login skips it
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "islogin", "false");
        LoginActivity again = openLogin();
        assertEquals(SEED_MOBILE, ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals(SEED_PASSWD, ((TextView) again.findViewById(R.id.et_password)).getText().toString());
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "islogin", "true");
        LoginActivity kept = start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(kept).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kept.isFinishing());
    }

    @Test
    public void aFailedRequestTellsTheUser() {
        LoginActivity login = openLogin();
        fill(login, R.id.et_username, SEED_MOBILE);
        fill(login, R.id.et_password, SEED_PASSWD);
        // With the stub server down, the click must end in the network-failure toast and no new
        // screen.
        StubServer.down = true;
        login.findViewById(R.id.tv_login).performClick();
        waitToast("网络请求失败，请稍后重试");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The server stays down, so the home screen's own request fails with the same toast.
        loginSeed();
        start(MainActivity.class); // the home tab asks without a progress dialog
        waitToast("网络请求失败，请稍后重试");
    }

    /**
     * Requests a code, waits for the sent toast, types the code the stub recorded for that number,
     * then submits.
     */
    private static void codeAndPassword(RegisterNumberActivity screen, String mobile, String passwd) {
        fill(screen, R.id.et_phone, mobile);
        screen.findViewById(R.id.tv_code).performClick();
        waitToast("验证码已发送");
        fill(screen, R.id.et_code, StubServer.lastSmsCode(mobile));
        fill(screen, R.id.et_password, passwd);
        screen.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_right).performClick();
        // start checks that the agreement screen is the one the login screen asked for.
        RegisterActivity agreement = start(RegisterActivity.class, waitNext(login));
        // Agree is clicked only once the agreement text has been filled in.
        waitUntil("agreement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) agreement.findViewById(R.id.tv_content)).length() > 0;
            }
        });
        agreement.findViewById(R.id.tv_agree).performClick();
        RegisterNumberActivity register = start(RegisterNumberActivity.class, waitNext(agreement));
        codeAndPassword(register, "15800001111", "new123");
        waitToast("注册成功");
        // The new account logs in at once.
        assertEquals(MainActivity.class.getName(), logIn("15800001111", "new123").getComponent().getClassName());
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget).performClick();
        RegisterNumberActivity forget = start(RegisterNumberActivity.class, waitNext(login));
        fill(forget, R.id.et_phone, SEED_MOBILE);
        // A code that was never sent is refused before the real code is asked for on the same
        // screen.
        fill(forget, R.id.et_code, "000000");
        fill(forget, R.id.et_password, "fresh9");
        forget.findViewById(R.id.tv_submit).performClick();
        waitToast("验证码错误");
        codeAndPassword(forget, SEED_MOBILE, "fresh9");
        waitToast("密码修改成功");
        assertEquals(MainActivity.class.getName(), logIn(SEED_MOBILE, "fresh9").getComponent().getClassName());
    }

    @Test
    public void anUnknownTokenReturnsToLogin() {
        // A token the stub server does not know, with the kept-login flag on.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "unknown");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "islogin", "true");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The wallet's request must send the user back to login and turn the flag off.
        assertEquals(LoginActivity.class.getName(), waitNext(wallet).getComponent().getClassName());
        assertEquals("false", cache("islogin"));
    }
}
