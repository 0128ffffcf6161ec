/*
 * Hosts the bottom tab bar and swaps one fragment per tab in a single container. setPage serves
 * taps, broadcasts and the first display alike. It checks sign-in, hides every fragment already
 * created, adds or shows the chosen one, recolours the tabs and records the page. Fragments are
 * created the first time their tab opens and then kept, so each tab keeps its state while hidden.
 */
package com.prilenia.guosuda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.fragment.CartFragment;
import com.prilenia.guosuda.fragment.HomeFragment;
import com.prilenia.guosuda.fragment.MineFragment;
import com.prilenia.guosuda.fragment.OrderFragment;

/**
 * Launcher: four bottom tabs, 0 home, 1 cart, 2 orders, 3 mine; the last three are shown only to a
 * signed-in user. The local broadcast ACTION_NOTIFY_CHANGE_MAIN switches to the tab in its int extra "position".
 */
public class MainActivity extends BaseActivity {
    public static final String ACTION_NOTIFY_CHANGE_MAIN = "com.prilenia.guosuda.ACTION_NOTIFY_CHANGE_MAIN";

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Starts at -1, which matches no tab, so the first setPage(0) is not skipped as a repeat.
     */
    private int page = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to 0, the home tab.
            setPage(intent.getIntExtra("position", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_cart),
                findViewById(R.id.tab_order), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPage(position);
                }
            });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(ACTION_NOTIFY_CHANGE_MAIN));
        setPage(0);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void setPage(int position) {
        // Example: tapping tab 2 while signed out passes the repeat check; checkLogin then opens
        // the login screen and returns false, so nothing changes. Tab 0 never calls checkLogin.
        // Positions outside 0 to 3 index past the fragments array.
        if (position == page || position != 0 && !checkLogin()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = position == 0 ? new HomeFragment() : position == 1 ? new CartFragment()
                    : position == 2 ? new OrderFragment() : new MineFragment();
            transaction.add(R.id.fl_content, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        // Runs the hide, add and show at once, and works even after state has been saved, as when
        // a broadcast arrives while the screen is in the background.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.gray_normal));
        }
        page = position;
    }
}
