/*
 * Checks how the main screen swaps tab fragments in fl_content. The screen starts on home, and a
 * local broadcast can switch tabs. Signed-out users are sent to login instead of to the tab. The
 * visible helper finds the shown fragment and is reused by other tests.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilenia.guosuda.activity.LoginActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.fragment.CartFragment;
import com.prilenia.guosuda.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ShopTestSupport {

    @Test
    public void startsOnHomeAndBroadcastShowsCart() {
        signIn("13800000001", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof HomeFragment);

        Intent intent = new Intent(MainActivity.ACTION_NOTIFY_CHANGE_MAIN);
        // The position extra picks the tab; 1 shows the cart.
        intent.putExtra("position", 1);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        waitFor(() -> visible(activity) instanceof CartFragment);
        assertFalse(shown.isVisible());
        // Switching hides the old fragment, leaving exactly one visible.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void signedOutUserTabsOpenLoginAndHomeStays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, the mine tab opens login and leaves home on screen.
        activity.findViewById(R.id.tab_mine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(visible(activity) instanceof HomeFragment);

        signIn("13800000001", false);
        activity.setPage(1);
        // Page 3 holds the sign-out button, which returns to home.
        activity.setPage(3);
        activity.findViewById(R.id.my_submit_btn).performClick();
        waitFor(() -> visible(activity) instanceof HomeFragment);
        activity.findViewById(R.id.tab_cart).performClick();
        // After sign-out, the cart tab again needs a login.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(visible(activity) instanceof HomeFragment);
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    static Fragment visible(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
