/*
 * Drives the home, category list and search screens under Robolectric against the shop test
 * server. Helpers lay out the RecyclerView by hand so holders exist, count rows without the
 * load-more footer, and scroll to the bottom to request the next page. They also fire the refresh
 * listener directly and read the next started activity. The tests cover the home banner, search
 * and category grid, paging against refresh races, and empty and error states with retry. They
 * also cover the member-only add to cart, search results, and how ExRcvAdapterWrapper shifts
 * positions around a header and footer.
 */
package com.prilenia.guosuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.prilenia.guosuda.activity.*;
import com.prilenia.guosuda.fragment.CartFragment;
import com.prilenia.guosuda.utils.ExRcvAdapterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends ShopTestSupport {
    static final String M = "13800000001";

    static <T extends Activity> T open(Class<T> c, String key, String value) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, value)).setup().get();
    }

    static RecyclerView list(Activity a) {
        // Measures and lays out at 480 by 480 px on every call, so holders are bound for the
        // current data and scroll position.
        RecyclerView rv = a.findViewById(R.id.rlv);
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 480, 480);
        return rv;
    }

    /** Rows of the shown list, without its footer. */
    static int rows(Activity a) {
        // The last adapter item is the footer, so an item count of 13 means 12 rows. The result is
        // -1 while the list is hidden, as in the empty and error states.
        return a.findViewById(R.id.rlv).isShown() ? list(a).getAdapter().getItemCount() - 1 : -1;
    }

    static View row(Activity a, int position, int id) {
        return list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String footer(Activity a) {
        // Scrolling to the footer first lets the next layout bind a holder at that position.
        list(a).scrollToPosition(rows(a));
        return ((TextView) list(a).findViewHolderForAdapterPosition(rows(a)).itemView).getText().toString();
    }

    /** Scrolls to the top, then drags to the bottom. */
    static void bottom(Activity a) {
        list(a).scrollToPosition(0);
        // 100000 px is more than any page here, so the drag reaches the end and triggers the next
        // page load.
        list(a).scrollBy(0, 100000);
    }

    static void pull(Activity a) throws Exception {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRl);
        // The refresh listener is private, so reflection reaches it to run what a pull would
        // start. setRefreshing(true) first sets the spinner as a pull leaves it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** The next started activity's class name and the given extras. */
    static String started(Activity a, String... extras) {
        Intent i = shadowOf(a).getNextStartedActivity();
        String s = i.getComponent().getShortClassName().replaceAll(".*\\.", "");
        for (String extra : extras) {
            s += " " + i.getStringExtra(extra);
        }
        return s;
    }

    /** The first visible view showing this text, or null. */
    static View text(Activity a, String s) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void homeOpensBannerSearchAndCategory() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = m.findViewById(R.id.vp_banner);
        // The banner's two pages and the grid's six items both come from server requests, so both
        // are awaited.
        waitFor(() -> vp.getAdapter().getCount() == 2 && list(m).getAdapter().getItemCount() == 6);
        vp.findViewWithTag("currentPage").performClick();
        assertEquals("GoodsDetailActivity 1", started(m, "id"));
        m.findViewById(R.id.btn_search).performClick();
        // An empty search term is refused with a toast.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.et_search)).setText("海南贵妃芒");
        m.findViewById(R.id.btn_search).performClick();
        assertEquals("SearchResultActivity 海南贵妃芒", started(m, "search"));
        // The grid item at position 4 opens the list with its category id and title.
        list(m).findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("GoodsListActivity 21 苹果", started(m, "categoryId", "title"));
    }

    @Test
    public void listPagesRefreshesAndDropsLoadsInFlight() throws Exception {
        GoodsListActivity a = open(GoodsListActivity.class, "categoryId", "21");
        // A full page is 12 rows.
        waitFor(() -> rows(a) == 12);
        bottom(a);
        // A pull while the next page loads is dropped.
        pull(a);
        // The dropped pull also clears the spinner.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipeRl)).isRefreshing());
        waitFor(() -> rows(a) == 24);
        bottom(a);
        // The third page holds only 6 rows, which marks the end.
        waitFor(() -> rows(a) == 30);
        assertEquals("没有更多了", footer(a));
        // A short page ends paging: the bottom sends nothing more.
        bottom(a);
        assertEquals("没有更多了", footer(a));
        // A bottom scroll while a pull refreshes is dropped, so page 1 is not appended twice.
        pull(a);
        bottom(a);
        // The refresh replaces the rows with page 1, and the next bottom scroll appends page 2
        // once.
        waitFor(() -> rows(a) == 12);
        bottom(a);
        waitFor(() -> rows(a) == 24);
        // Row 12 is the first row of the appended page, so it is page 2 and not page 1 again.
        assertEquals("王林", ((TextView) row(a, 12, R.id.tv_title)).getText().toString());
    }

    @Test
    public void listShowsEmptyAndErrorWithRetry() {
        GoodsListActivity empty = open(GoodsListActivity.class, "categoryId", "99");
        // Category 99 has no goods.
        waitFor(() -> text(empty, "暂无数据") != null);
        int port = server.port();
        // With the server stopped the load fails. Restarting on the same port lets the retry reach
        // the address the app already uses.
        server.stop();
        GoodsListActivity a = open(GoodsListActivity.class, "categoryId", "21");
        waitFor(() -> text(a, "加载失败") != null);
        server = ShopServer.start(port);
        text(a, "重试").performClick();
        waitFor(() -> rows(a) == 12);
    }

    @Test
    public void listAddsForMembersOnlyAndCartButtonShowsCartTab() {
        GoodsListActivity a = open(GoodsListActivity.class, "categoryId", "21");
        waitFor(() -> rows(a) == 12);
        // Signed out, add opens login, while tapping the row body opens the detail for goods 101.
        row(a, 0, R.id.tv_add).performClick();
        assertEquals("LoginActivity", started(a));
        row(a, 0, R.id.ll).performClick();
        assertEquals("GoodsDetailActivity 101", started(a, "id"));

        signIn(M, false);
        // For a non-member, add shows the dialog whose tv_go button opens the membership
        // application.
        row(a, 0, R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        assertEquals("ApplyActivity", started(a));

        signIn(M, true);
        row(a, 0, R.id.tv_add).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // Two taps on plus raise the quantity from 1 to 3.
        buy.findViewById(R.id.ib_jia).performClick();
        buy.findViewById(R.id.ib_jia).performClick();
        buy.findViewById(R.id.btn).performClick();
        waitFor(() -> !buy.isShowing());
        assertEquals(Map.of("101", 3), server.cart(M));
        // An emptied quantity sends nothing; the next add counts from 1.
        row(a, 0, R.id.tv_add).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.tv_count)).setText("");
        again.findViewById(R.id.btn).performClick();
        assertTrue(again.isShowing());
        again.findViewById(R.id.ib_jia).performClick();
        again.findViewById(R.id.btn).performClick();
        waitFor(() -> !again.isShowing());
        // The server adds to what the cart holds: 3 plus 1 gives 4.
        assertEquals(Map.of("101", 4), server.cart(M));
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsListActivity top = open(GoodsListActivity.class, "categoryId", "21");
        top.findViewById(R.id.btn_cart).performClick();
        waitFor(() -> MainActivityTest.visible(m) instanceof CartFragment);
        assertTrue(top.isFinishing());
    }

    @Test
    public void searchShowsMatchOrEmptyMessage() {
        SearchResultActivity a = open(SearchResultActivity.class, "search", "海南贵妃芒");
        waitFor(() -> rows(a) == 1);
        assertEquals("海南贵妃芒", ((TextView) row(a, 0, R.id.tv_title)).getText().toString());
        row(a, 0, R.id.tv_add).performClick();
        assertEquals("LoginActivity", started(a));
        // A term with no match shows the not-found text instead of the list.
        SearchResultActivity none = open(SearchResultActivity.class, "search", "榴莲干");
        waitFor(() -> text(none, "未搜索到该商品") != null);
    }

    @Test
    public void wrapperOffsetsRowsBetweenHeaderAndFooter() {
        List<String> seen = new ArrayList<>();
        // Three inner items whose view type is 10 plus their position, so each inner position can
        // be read back from a type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int position) { seen.add("bind " + position); }
            public int getItemViewType(int position) { return 10 + position; }
            public int getItemCount() { return 3; }
        };
        ExRcvAdapterWrapper<?> w = new ExRcvAdapterWrapper<>(inner, new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        w.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        w.setFooterView(new View(RuntimeEnvironment.getApplication()));
        // Header and footer add two items: 3 + 2 = 5. Wrapper position 1 maps to inner 0 (type
        // 10), and position 3 maps to inner 2 (type 12).
        assertEquals(List.of(5, ExRcvAdapterWrapper.TYPE_HEADER, 10, 12, ExRcvAdapterWrapper.TYPE_FOOTER),
                List.of(w.getItemCount(), w.getItemViewType(0), w.getItemViewType(1), w.getItemViewType(3), w.getItemViewType(4)));
        w.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int start, int count, Object payload) { seen.add("change " + start); }
            public void onItemRangeInserted(int start, int count) { seen.add("insert " + start); }
            public void onItemRangeRemoved(int start, int count) { seen.add("remove " + start); }
        });
        // Wrapper position 2 binds inner position 1, and the footer at 4 binds nothing inside.
        // Null holders suffice because the inner bind ignores them.
        w.onBindViewHolder(null, 2);
        w.onBindViewHolder(null, 4);
        // Inner notifications shift by one for the header: change 0 becomes 1, insert 2 becomes 3,
        // and remove 1 becomes 2.
        inner.notifyItemChanged(0);
        inner.notifyItemInserted(2);
        inner.notifyItemRemoved(1);
        assertEquals(List.of("bind 1", "change 1", "insert 3", "remove 2"), seen);
    }
}
