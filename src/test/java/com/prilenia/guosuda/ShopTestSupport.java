package com.prilenia.guosuda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.prilenia.guosuda.bean.LoginBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.AppManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/**
 * Starts a fresh stub shop server for each test and points the app at it.
 */
public abstract class ShopTestSupport {
    protected ShopServer server;

    @Before
    public void startServer() {
        // The activity stack is static and would keep the activities of earlier tests.
        AppManager.getAppManager().finishAllActivity();
        server = ShopServer.start(0);
        System.setProperty(DataRetrofit.BASE_URL_SETTING, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        // Runs ButterKnife's pending click re-enable, which would otherwise drop later tests' clicks.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds, as the io-thread answers arrive.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs the user in through the server, as LoginActivity does, optionally as a member.
     */
    protected void signIn(String mobile, boolean member) {
        if (member) {
            server.setVip(mobile, 2);
        }
        LoginBean bean = DataRetrofit.getService().login(mobile, "123456").blockingFirst();
        MyApp.getInstance().setUserInfo(bean.data);
    }
}
