/*
 * Drives the app end to end under Robolectric against the stub shop server that ShopTestSupport
 * starts before each test. Each test signs in, seeds the cart straight through the app's Retrofit
 * service, clicks through real activities, then checks the screens and the cart and orders the
 * server recorded. Server answers arrive on another thread, so steps that wait for data use
 * waitFor. Activities that Robolectric does not link are built separately and joined by hand with
 * the intents they produce.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilenia.guosuda.activity.AddressActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.activity.SubmitOrderActivity;
import com.prilenia.guosuda.activity.WebViewActivity;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends ShopTestSupport {
    /**
     * Account used to sign in and to read back the server's cart and orders; the chosen address's
     * name line is also expected to show it.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Idles the main looper after the click so work the click posts has run before the next
     * assertion; answers from the io thread still need waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a) {
        // For MainActivity the search starts at the view MainActivityTest.visible gives, otherwise
        // at the whole window, and the first view with id rlv found there is used.
        View root = a instanceof MainActivity ? MainActivityTest.visible((MainActivity) a).getView() : a.getWindow().getDecorView();
        RecyclerView rlv = root.findViewById(R.id.rlv);
        // Forced measure and layout at 480 by 800 make the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition can find them after the data changed.
        rlv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 480, 800);
        return rlv;
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Calls the server directly and blocks for the first answer; the server only fills a signed-in
     * user's cart, so this follows signIn.
     */
    private void add(String goodsId, int num) {
        DataRetrofit.getService().addShopCart(goodsId, String.valueOf(num)).blockingFirst();
    }

    @Test
    public void cartSettlesIntoAnUnpaidOrderWithChosenAddressAndDate() {
        signIn(MOBILE, true);
        add("1", 2);
        add("3", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_cart);
        waitFor(() -> list(main).getAdapter().getItemCount() == 2);
        assertEquals("合计：¥259.60", text(main, R.id.tv_total));
        // Row 0 is goods 1 because the server keeps cart lines in the order they were first added.
        RecyclerView.ViewHolder row = list(main).findViewHolderForAdapterPosition(0);
        assertEquals("海南贵妃芒", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        click(main, R.id.btn_settle);
        Intent settle = shadowOf(main).getNextStartedActivity();
        // The goods extra has one entry per cart line, so 2 here although three pieces were added.
        assertEquals(2, ((List<?>) settle.getSerializableExtra("goods")).size());
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, settle).setup().get();
        assertEquals("¥259.60", text(submit, R.id.tv_price_total));
        assertEquals(View.VISIBLE, submit.findViewById(R.id.rl_no_address).getVisibility());
        click(submit, R.id.btn_buy);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        click(submit, R.id.rl_no_address);
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        // buildActivity records no caller, so one is set to make getCallingActivity non-null, as
        // after a real startActivityForResult.
        shadowOf(address).setCallingActivity(new ComponentName(submit, SubmitOrderActivity.class));
        waitFor(() -> list(address).getAdapter().getItemCount() == 2);
        // Position 1 is the second of the user's two addresses; the order later records addressId
        // 2.
        list(address).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        assertTrue(address.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is delivered by hand.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals(View.GONE, submit.findViewById(R.id.rl_no_address).getVisibility());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.ll_has_address).getVisibility());
        assertEquals("张三  13800000001", text(submit, R.id.tv_name));
        assertEquals("广东省广州市天河区体育西路8号", text(submit, R.id.tv_address));

        click(submit, R.id.btn_buy);
        assertEquals("请选择配送日期", ShadowToast.getTextOfLatestToast());
        click(submit, R.id.ll_time);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The minimum date must lie within the last 86400000 ms (24 hours) before now, which makes
        // today the earliest day that can be picked.
        assertTrue(dialog.getDatePicker().getMinDate() <= day.getTimeInMillis());
        assertTrue(dialog.getDatePicker().getMinDate() > day.getTimeInMillis() - 86400000L);
        day.add(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar months start at 0, hence the +1; month and day are zero-padded, so the ninth
        // day reads 09.
        String date = String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(date, text(submit, R.id.tv_time));
        ((EditText) submit.findViewById(R.id.et_remark)).setText("下午送");
        click(submit, R.id.btn_buy);
        // The submit reaches the server on another thread; waiting for the activity to finish
        // keeps the server checks below from running before the order exists.
        waitFor(submit::isFinishing);

        List<Map<String, Object>> orders = server.orders(MOBILE);
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals(0, order.get("state"));
        assertEquals("2", order.get("addressId"));
        assertEquals(date, order.get("deliveryDate"));
        assertEquals("下午送", order.get("remark"));
        assertEquals(2, ((List<?>) order.get("items")).size());
        // Submitting moves the cart lines into the order, leaving the cart empty.
        assertTrue(server.cart(MOBILE).isEmpty());
        Intent pay = shadowOf(submit).getNextStartedActivity();
        String payUrl = "http:/h5.shop.example/pay?orderCode=" + order.get("orderCode");
        // The payment URL contains the order code the server generated, so it can only be checked
        // after reading the order back.
        assertEquals(payUrl, pay.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, pay).setup().get();
        assertEquals(payUrl, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void ordersTabShowsTokenPageAndCartReloadsWhenShownAgain() {
        signIn(MOBILE, true);
        add("4", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setPage(1);
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        // Added while the cart page already shows one line; the list holds 2 lines only after the
        // page is shown again.
        add("101", 3);
        main.setPage(2);
        WebView web = main.findViewById(R.id.webView);
        // The orders page is a web page that carries the signed-in user's token in its query.
        assertEquals("https://h5.shop.example/orderIndex?token=" + MyApp.getInstance().getUserInfo().token,
                shadowOf(web).getLastLoadedUrl());
        main.setPage(1);
        waitFor(() -> list(main).getAdapter().getItemCount() == 2);
        assertEquals("合计：¥86.50", text(main, R.id.tv_total));
    }

    @Test
    public void webViewBackGoesBackInPageHistoryFirst() {
        Intent intent = new Intent().putExtra("url", "http:/h5.shop.example/a");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Two history entries let the WebView go back once.
        shadowOf(view).pushEntryToHistory("http:/h5.shop.example/a");
        shadowOf(view).pushEntryToHistory("http:/h5.shop.example/b");
        web.onBackPressed();
        // The first back press goes back in the page history instead of closing the activity.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // With no earlier page left, the second press finishes the activity.
        assertTrue(web.isFinishing());
    }
}
