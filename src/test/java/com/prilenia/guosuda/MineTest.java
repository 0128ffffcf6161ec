/*
 * Tests the mine tab and the settings and feedback screens against the shop test server. The mine
 * tab reloads the user from the server, opens token-bearing web pages and native screens, and
 * places a call after a CALL_PHONE permission round trip. It also signs out. Settings reports and
 * clears the cache, sends feedback and deletes the account. A last test checks that
 * CircleProgressBar reads its XML attributes.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prilenia.guosuda.activity.AddressActivity;
import com.prilenia.guosuda.activity.FeedBackActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.activity.SettingActivity;
import com.prilenia.guosuda.activity.WebViewActivity;
import com.prilenia.guosuda.customview.CircleProgressBar;
import com.prilenia.guosuda.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends ShopTestSupport {
    /**
     * Base URL the web pages are expected under.
     */
    private static final String H5 = "https://h5.shop.example/";
    /**
     * Prefix of PackageManager's permission request extras. Adding NAMES or RESULTS gives the keys
     * the request intent and its result carry.
     */
    private static final String PERMS = "android.content.pm.extra.REQUEST_PERMISSIONS_";

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true); // lets ButterKnife's debounce take the next click
        // Null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The system answers the CALL_PHONE request that the contact dialog's call button made. */
    private static Intent call(MainActivity main, Dialog dialog, int result) {
        dialog.findViewById(R.id.tv_go).performClick();
        // Robolectric records the permission request as a started activity, and receiveResult
        // returns the system's answer to it.
        Intent ask = shadowOf(main).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra(PERMS + "NAMES");
        assertEquals(Manifest.permission.CALL_PHONE, names[0]);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(PERMS + "NAMES", names).putExtra(PERMS + "RESULTS", new int[]{result}));
        waitFor(() -> true);
        // The dial intent when permission was granted, otherwise null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsServerUserOpensPagesCallsAndSignsOut() {
        signIn("13800000001", false);
        String token = MyApp.getInstance().getUserInfo().token;
        // A stale local nickname proves the tab reloads the user from the server.
        MyApp.getInstance().getUserInfo().nickName = "stale";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setPage(3);
        // Waiting for both the name and the service phone means the server's user has been stored.
        waitFor(() -> "张三".equals(text(main, R.id.tv_name)) && "400-800-1234".equals(MyApp.getInstance().getUserInfo().kefu));

        // Each row holds a view id, the expected URL and the expected title. Order filters append
        // "&&type=" with 1 to 3.
        Object[][] pages = {{R.id.ll_1, H5 + "orderIndex?token=" + token, "我的订单"},
                {R.id.tv_2, H5 + "orderIndex?token=" + token + "&&type=1", "我的订单"},
                {R.id.tv_3, H5 + "orderIndex?token=" + token + "&&type=2", "我的订单"},
                {R.id.tv_4, H5 + "orderIndex?token=" + token + "&&type=3", "我的订单"},
                {R.id.tv_more_1, H5 + "giftshop?token=" + token, "礼品商城"},
                {R.id.tv_more_3, H5 + "myExchange?token=" + token, "我的兑换"},
                {R.id.tv_more_4, H5 + "meIntegral?token=" + token, "我的积分"},
                {R.id.tv_more_6, "http:/h5.shop.example/aboutus", "关于我们"}};
        for (Object[] p : pages) {
            Intent i = click(main, (Integer) p[0]);
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(p[1], i.getStringExtra("url"));
            assertEquals(p[2], i.getStringExtra("title"));
        }
        // Address and settings open native screens, not the web view.
        assertEquals(AddressActivity.class.getName(), click(main, R.id.tv_more_2).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(main, R.id.tv_more_7).getComponent().getClassName());

        main.findViewById(R.id.tv_more_5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("平台电话：400-800-1234", ((TextView) dialog.findViewById(R.id.tv)).getText().toString());
        // A denied permission places no call.
        assertNull(call(main, dialog, PackageManager.PERMISSION_DENIED));
        Intent dial = call(main, dialog, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        main.findViewById(R.id.my_submit_btn).performClick();
        // Sign-out ends the server session and returns to the home tab.
        waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.hasSession(token));
        assertTrue(MainActivityTest.visible(main) instanceof HomeFragment);
    }

    @Test
    public void settingsClearsCacheSendsFeedbackAndDeletesAccount() throws Exception {
        signIn("13800000001", false);
        String token = MyApp.getInstance().getUserInfo().token;
        // 1536 bytes in the cache folder read as 1.5KB, since 1536 / 1024 = 1.5.
        try (FileOutputStream out = new FileOutputStream(new File(MyApp.getInstance().getCacheDir(), "img"))) {
            out.write(new byte[1536]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.5KB", text(s, R.id.tv_cache));
        s.findViewById(R.id.ll_cache).performClick();
        confirm();
        // Confirming the clean leaves 0 bytes, shown as "0.0B".
        waitFor(() -> "0.0B".equals(text(s, R.id.tv_cache)));

        // The feedback screen is built from the intent that settings started.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, click(s, R.id.tv_feedback)).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("好吃");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(feedback::isFinishing);
        // The server stored the submitted text.
        assertEquals("好吃", server.feedbacks().get(0));

        // tv_zx deletes the account after confirmation: the screen finishes, the server session
        // ends and the local user is cleared.
        s.findViewById(R.id.tv_zx).performClick();
        confirm();
        waitFor(s::isFinishing);
        assertFalse(server.hasSession(token));
        assertNull(MyApp.getInstance().getUserInfo());
    }

    @Test
    public void circleProgressBarReadsEachAttribute() {
        // Each attribute gets a distinct value, so a getter that read the wrong one would fail.
        CircleProgressBar bar = new CircleProgressBar(Robolectric.buildActivity(Activity.class).get(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.circleWidth, "12px")
                        .addAttribute(R.attr.circleColor, "#ff112233")
                        .addAttribute(R.attr.circleValue, "40")
                        .addAttribute(R.attr.maxValue, "80")
                        .addAttribute(R.attr.currentProgress, "0.5")
                        .addAttribute(R.attr.progressBarColor, "#ff445566")
                        .addAttribute(R.attr.progressTextColor, "#ff778899").build());
        assertEquals(12f, bar.getCircelWidth(), 0f);
        assertEquals(0xff112233, bar.getCricleColor());
        assertEquals(40, bar.getValue());
        assertEquals(80, bar.getMaxValue());
        assertEquals(0xff445566, bar.getProgressBarColor());
        assertEquals(0xff778899, bar.getTextColor());
    }
}
