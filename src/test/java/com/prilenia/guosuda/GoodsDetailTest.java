/*
 * Drives the goods detail screen under Robolectric against the shop test server, using the signIn,
 * waitFor and text helpers of ShopTestSupport. Expected averages are fetched from the same
 * service, so no price is hard-coded. The tests cover the header, chart and picture viewer, and
 * date checks before a history request. They also cover goods without history, actions after a
 * failed load, the sign-in and membership gate on buying, the cart button, and
 * DateUtil.compare2Date.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilenia.guosuda.activity.GoodsDetailActivity;
import com.prilenia.guosuda.activity.LoginActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.fragment.CartFragment;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.DateUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends ShopTestSupport {

    /**
     * setup runs create, start and resume but does not wait for the detail request.
     */
    private static GoodsDetailActivity start(String id) {
        Intent intent = new Intent(MyApp.getInstance(), GoodsDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    private static GoodsDetailActivity open(String id) {
        GoodsDetailActivity a = start(id);
        // A non-empty name means the detail response has been applied.
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    private static void back(GoodsDetailActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Clicks and lets the posted work run (dialog buttons, the click debouncer). */
    private static void click(View v) {
        v.performClick();
        waitFor(() -> true);
    }

    private static String pingjun(LocalDate from) {
        // Requests the range the screen uses by default, from the given day to today, and builds
        // the text expected from that average.
        return "平均：" + DataRetrofit.getService().getPriceHistory("1", from.toString(), LocalDate.now().toString())
                .blockingFirst().data.avg + "元/箱";
    }

    @Test
    public void detailShowsHeaderChartAndPictureViewer() {
        GoodsDetailActivity a = open("1");
        waitFor(() -> text(a, R.id.tv_pingjun).length() > 0);
        assertEquals("海南贵妃芒|¥45.80/箱|规格：5斤装|果径：精品|产地：海南三亚|已售230份",
                String.join("|", text(a, R.id.tv_name), text(a, R.id.tv_price), text(a, R.id.tv_guige),
                        text(a, R.id.tv_guojin), text(a, R.id.tv_chandi), text(a, R.id.tv_sellcount)));
        // With no dates picked, the screen covers the last 15 days.
        assertEquals(pingjun(LocalDate.now().minusDays(15)), text(a, R.id.tv_pingjun));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linChart).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());

        RecyclerView rlv = a.findViewById(R.id.rlv);
        assertEquals(4, rlv.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        rlv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 480, 4000);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The picture viewer is added as a new child of the content view, so the count before
        // opening locates it.
        int before = content.getChildCount();
        rlv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, ((ViewPager) content.getChildAt(before)).getCurrentItem());
        // The first back closes the viewer instead of finishing the screen.
        back(a);
        assertEquals(before, content.getChildCount());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv).performClick();
        assertEquals(before + 1, content.getChildCount());
        back(a);
        assertFalse(a.isFinishing());
        // With no viewer open, back finishes the screen.
        back(a);
        assertTrue(a.isFinishing());
    }

    /**
     * DatePicker months count from 0, hence the minus one.
     */
    private static DatePickerDialog pick(GoodsDetailActivity a, int field, LocalDate date) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(date.toString(), text(a, field));
        return d;
    }

    @Test
    public void datePickersAndHistoryButtonChecks() {
        GoodsDetailActivity a = open("1");
        View history = a.findViewById(R.id.btn_history);
        // Before any dates are picked, the history button only shows a toast.
        history.performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        LocalDate today = LocalDate.now(), day = today.minusDays(3);
        // Start is two days ago and end three days ago, so start lies after end.
        DatePickerDialog d = pick(a, R.id.tv_startDate, day.plusDays(1));
        pick(a, R.id.tv_endDate, day);
        ZoneId zone = ZoneId.systemDefault();
        // The allowed range runs from the start of the day a year ago to the last millisecond of
        // today, that is, the start of tomorrow minus 1.
        assertEquals(today.minusYears(1).atStartOfDay(zone).toInstant().toEpochMilli(), d.getDatePicker().getMinDate());
        assertEquals(today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1, d.getDatePicker().getMaxDate());
        history.performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());

        // Equal dates load that single day.
        pick(a, R.id.tv_startDate, day);
        history.performClick();
        String want = "平均：" + DataRetrofit.getService().getPriceHistory("1", day.toString(), day.toString())
                .blockingFirst().data.avg + "元/箱";
        waitFor(() -> text(a, R.id.tv_pingjun).equals(want));
    }

    @Test
    public void goodsWithoutHistoryOrWeightShowsEmptyTextAndWholeHeader() {
        // Goods 4 has no price history, so the empty text replaces the chart while the header is
        // still filled.
        GoodsDetailActivity a = open("4");
        waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.linChart).getVisibility());
        assertEquals("产地：安徽砀山", text(a, R.id.tv_chandi));
    }

    @Test
    public void buyAndHistoryAfterDetailsFailedToLoad() {
        // A signed-in member opens an id the server does not know, so the detail load fails.
        signIn("13800000001", true);
        GoodsDetailActivity a = start("999");
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(a.findViewById(R.id.btn_buy));
        // With no goods loaded, buying opens no dialog, and the history request leaves the average
        // empty.
        assertNull(ShadowDialog.getLatestDialog());
        pick(a, R.id.tv_startDate, LocalDate.now());
        pick(a, R.id.tv_endDate, LocalDate.now());
        click(a.findViewById(R.id.btn_history));
        assertEquals("", text(a, R.id.tv_pingjun));
    }

    @Test
    public void buyNeedsSignInAndMembershipThenAddsToCart() {
        GoodsDetailActivity a = open("1");
        click(a.findViewById(R.id.btn_buy));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001", false);
        click(a.findViewById(R.id.btn_buy));
        // A signed-in non-member gets the dialog with the tv_go button instead of the buy dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go));

        signIn("13800000001", true);
        click(a.findViewById(R.id.btn_buy));
        Dialog buy = ShadowDialog.getLatestDialog();
        // The plus button raises the quantity from 1 to 2, which the server's cart then holds.
        buy.findViewById(R.id.ib_jia).performClick();
        buy.findViewById(R.id.btn).performClick();
        waitFor(() -> !buy.isShowing());
        assertEquals(Map.of("1", 2), server.cart("13800000001"));
    }

    @Test
    public void cartButtonBringsMainCartTabToFront() {
        signIn("13800000001", false);
        // The main screen is built first, so it exists to show the cart tab when the detail screen
        // finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsDetailActivity a = open("1");
        click(a.findViewById(R.id.ll_cart));
        assertTrue(a.isFinishing());
        waitFor(() -> MainActivityTest.visible(main) instanceof CartFragment);
    }

    @Test
    public void compare2DateIsTrueOnlyWhenFirstIsAfter() {
        // compare2Date is true only when the first date is strictly later. Single-digit months and
        // days parse like padded ones, so "2024-3-5" equals "2024-03-05" and gives false.
        String f = DateUtil.dateFormatYMD;
        assertTrue(DateUtil.compare2Date("2024-03-06", "2024-3-5", f));
        assertFalse(DateUtil.compare2Date("2024-03-04", "2024-03-05", f));
        assertFalse(DateUtil.compare2Date("2024-3-5", "2024-03-05", f));
    }
}
