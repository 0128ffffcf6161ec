/*
 * Tests sign-in, sign-out, the login check and the membership application against the shop test
 * server. After sign-in, the stored user's token must be a live server session and must survive a
 * restart of the application object. Refused input must leave no user stored.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prilenia.guosuda.activity.ApplyActivity;
import com.prilenia.guosuda.activity.LoginActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopTestSupport {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInKeepsUserAcrossRestartAndRemembersMobile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes its screen once the server accepts the credentials.
        waitFor(login::isFinishing);
        // Nothing was below the login screen, so the main screen opens.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String token = MyApp.getInstance().getUserInfo().token;
        assertTrue(server.hasSession(token));

        // Running onCreate again reloads the saved user, as a restart would.
        MyApp.getInstance().onCreate();
        assertEquals("张三", MyApp.getInstance().getUserInfo().nickName);
        assertEquals(token, MyApp.getInstance().getUserInfo().token);

        // Settings' sign out opens the login screen with the mobile filled in.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings button signs out, clearing the stored user and opening login.
        setting.findViewById(R.id.btn).performClick();
        assertNull(MyApp.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_mobile)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal toast is read right after the click, before any server reply could arrive.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The server rejects the password, so the test waits for its reply; no user is stored, and
        // login stays open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApp.getInstance().getUserInfo());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void checkLoginOpensLoginWhenSignedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkLogin returns false when signed out and opens login itself.
        assertTrue(!main.checkLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void membershipApplicationIsRecordedPending() {
        signIn("13800000002", false);
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting with empty name and mobile is refused with a toast.
        assertEquals("请填写姓名和手机号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_name, "李四");
        type(apply, R.id.et_mobile, "13800000002");
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        // After a valid submit the screen finishes, and the server records state 1 for the
        // applicant.
        assertEquals(1, server.vipState("13800000002"));
    }
}
