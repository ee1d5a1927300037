/*
 * Drives the home tab of the main screen under Robolectric against AppHost's recorded backend. The
 * tests check the titles in the tab strip, the paged goods list of the first page,
 * pull-to-refresh, and the error page of a category page. Each test starts the main screen and
 * waits for the home fragment by its tag. It then waits for the GoodsDataViewFragment whose data
 * view key matches and whose loading layout has left the loading state, and asserts on that
 * fragment's RefreshListHelper. Request counts read AppHost.backend.requests from an index noted
 * before acting, so only the requests the test itself caused are counted.
 */
package vip.tetao.coupons.main;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.refresh.list.RefreshListHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.loopview.view.LoopViewPager;
import smo.edian.libs.widget.smartrefresh.layout.SmartRefreshLayout;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab's tab strip over its pager of paged lists (job 2). */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    /**
     * Sets AppHost up once for the class, before any test starts the main screen.
     */
    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    /** The list page of the data view KEY under the fragment, once it shows rows. */
    static RefreshListHelper page(Fragment parent, String key) {
        return page(parent.getChildFragmentManager(), key);
    }

    /**
     * Polls the fragments of the given manager for up to 15 seconds until one is a
     * GoodsDataViewFragment whose "data" argument has the key and whose loading layout is not in
     * STATUS_LOADING. When several match, the last one in the list wins, because the loop keeps
     * overwriting the slot. A one-element array carries the result out of the lambda, which can
     * only capture effectively final locals. The result stays null unless a match was seen.
     */
    static RefreshListHelper page(android.support.v4.app.FragmentManager pages, String key) {
        RefreshListHelper[] found = new RefreshListHelper[1];
        AppHost.waitFor(() -> {
            for (Fragment f : pages.getFragments()) {
                if (f instanceof GoodsDataViewFragment && key.equals(((DataViewBean) f.getArguments().getSerializable("data")).getKey())
                        && ((GoodsDataViewFragment) f).refreshHelper.getLoadingLayout().getStatus() != LoadingLayout.STATUS_LOADING) {
                    found[0] = ((GoodsDataViewFragment) f).refreshHelper;
                }
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    static Fragment home(MainViewActivity main) {
        // Waits up to five seconds for the fragment tagged 首页 to be added, then looks it up again;
        // the second lookup gives null if it never appeared.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("首页") != null, 5000);
        return main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    /** Requests for the path since request number FROM. */
    static long count(int from, String path) {
        // Counts the recorded requests from index from to the end that start with "GET " plus the
        // path. Because the match is a prefix, "goods/list/home" also counts "GET
        // goods/list/home?page=1".
        return AppHost.backend.requests.subList(from, AppHost.backend.requests.size()).stream().filter(r -> r.startsWith("GET " + path)).count();
    }

    /** The user's finger drags from the top of the view down by dy pixels. */
    static void pullDown(View v, int dy) {
        // All events share the down time t and keep x at 100. The ten moves are 16 ms apart and
        // each adds a tenth of dy to y, so for dy = 400 y goes 50, 90, … 410, and the up event
        // lands at 410 at t + 200.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 10 + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
    }

    @Test
    public void homeCellsPagesToTheEndWithFooterAndScrollTop() {
        // Noted before the main screen starts, so the home list requests of this test are counted
        // and earlier ones are not.
        int from = AppHost.backend.requests.size();
        MainViewActivity main = AppHost.start(false);
        Fragment home = home(main);
        MagicIndicator strip = home.getView().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Collects the text of every TextView under the strip in the order find returns them, so
        // the expected list fixes both the titles and their count.
        for (TextView t : AppHost.find(strip, TextView.class)) titles.add(t.getText().toString());
        assertEquals(Arrays.asList("精选", "女装", "美妆", "食品", "数码", "拼多多", "京东"), titles);
        RefreshListHelper list = page(home, "home_best");
        RecyclerView rv = list.getRecyclerView();
        // the banner plays on by itself
        LoopViewPager banner = AppHost.find(rv, LoopViewPager.class).get(0);
        // After four seconds of idle time the banner must be exactly one item further on, not two
        // and not still on the same item.
        int shown = banner.getCurrentItem();
        AppHost.idleFor(4000);
        assertEquals(shown + 1, banner.getCurrentItem());
        // the user scrolls down to the end: each cell the items ask for, pages loaded until no more
        Set<String> cells = new LinkedHashSet<>();
        // Scrolls 300 px per step for at most 40 steps while the list can still scroll down. The
        // non-short-circuit | with i < 3 (evaluated as i < 40 && (canScroll | i < 3)) forces at
        // least three steps, even if the first layout cannot scroll yet. The 150 ms wait never
        // succeeds, so it simply lets page loads and layouts run between steps.
        for (int i = 0; i < 40 && rv.canScrollVertically(1) | i < 3; i++) {
            for (int c = 0; c < rv.getChildCount(); c++) {
                // Reduces each visible row's view holder class name to its cell name. For example,
                // "a.b.BannerItemCell$ViewHolder" loses "a.b." through the greedy prefix and
                // "$ViewHolder" through the second alternative, giving "BannerItemCell". The
                // LinkedHashSet keeps first-seen order and drops repeats, so the assertion below
                // checks both which cells appear and in what order.
                cells.add(rv.getChildViewHolder(rv.getChildAt(c)).getClass().getName().replaceAll(".*\\.|\\$ViewHolder", ""));
            }
            rv.scrollBy(0, 300);
            AppHost.waitFor(() -> false, 150);
        }
        assertEquals("[BannerItemCell, MenuGridItemCell, NoticesItemCell, CubeMenuItemCell, CommonToolCell, ImageItemCell, "
                + "GoodsRecommendItemCell, GoodsOrderItemCell, GoodsGridItemCell, NoDataItemCell]", cells.toString());
        // pages 0, 1 and 2; the last says no more
        assertEquals(3, count(from, "goods/list/home"));
        // The last laid-out child, after scrolling to the end, must be the footer row showing the
        // end-of-list title.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("别拉了，我是有底线的", ((TextView) last.findViewById(R.id.title)).getText().toString());
        // 20 goods, 8 header rows and the footer
        assertEquals(29, list.getAdapter().getItemCount());
        // The scroll-top button shows while the list is away from the top. Clicking it and idling
        // half a second must bring position 0 back as the first visible item and hide the button
        // again.
        View top = list.getScrollTopButton();
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        AppHost.idleFor(500);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() {
        MainViewActivity main = AppHost.start(false);
        RefreshListHelper list = page(home(main), "home_best");
        // A far scroll triggers later page loads. More than 16 items means a page beyond the first
        // arrived, which the refresh must then drop.
        list.getRecyclerView().scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > 16, 10000));
        // Back at the top, so the drag below reaches the refresh header rather than scrolling the
        // list.
        list.getRecyclerView().scrollToPosition(0);
        AppHost.idleFor(100);
        // Counted after the earlier page loads, so only requests caused by the pull are seen.
        int from = AppHost.backend.requests.size();
        // The recycler view's parent is the SmartRefreshLayout, and the 400 px drag is dispatched
        // to it.
        pullDown((SmartRefreshLayout) list.getRecyclerView().getParent(), 400);
        // Exactly one new home list request, and the adapter back to 16 items, its size with only
        // the first page.
        assertTrue(AppHost.waitFor(() -> count(from, "goods/list/home") == 1 && list.getAdapter().getItemCount() == 16, 10000));
        // The newest recorded request must ask for page 0.
        assertTrue(AppHost.backend.requests.get(AppHost.backend.requests.size() - 1).contains("page=0"));
        // the banner shows the reloaded banner's items
        BannerBean banner = (BannerBean) java.util.stream.IntStream.range(0, 16).mapToObj(list.getAdapter()::getItem).filter(b -> b instanceof BannerBean).findFirst().get();
        AppHost.idleFor(100);
        // The banner's loop adapter must hold, by equals, the item list of the reloaded banner
        // bean.
        assertEquals(banner.getItemBeans(), AppHost.find(list.getRecyclerView(), LoopViewPager.class).get(0).getAdapter().getDatas());
    }

    @Test
    public void tabStripOpensAPageWhoseErrorPageReloads() {
        MainViewActivity main = AppHost.start(false);
        Fragment home = home(main);
        // Waits for the first page to finish loading, so its requests come before from.
        page(home, "home_best");
        int from = AppHost.backend.requests.size();
        String online = System.getProperty("tetao.baseUrl");
        // Points the base URL property at port 1 of the local host so the next page's load fails;
        // the finally block restores the value even when an assertion throws.
        System.setProperty("tetao.baseUrl", "http://127.0.0.1:1/");
        try {
            // Taps the TextView at index 3 in the strip, and the pager must follow to page 3.
            AppHost.find(home.getView().findViewById(R.id.tabLayout), TextView.class).get(3).performClick();
            assertEquals(3, AppHost.find(home.getView(), ViewPager.class).get(0).getCurrentItem());
            // page waits only for a status other than loading, so an error status also ends the
            // wait.
            RefreshListHelper list = page(home, "home_cate_3");
            assertEquals(LoadingLayout.STATUS_ERROR, list.getLoadingLayout().getStatus());
            // Restored before the reload click, so the retry goes to the recorded backend.
            System.setProperty("tetao.baseUrl", online);
            list.getLoadingLayout().getErrorPage().findViewById(R.id.error_reload_btn).performClick();
            assertTrue(AppHost.waitFor(() -> list.getLoadingLayout().getStatus() == LoadingLayout.STATUS_CONTENT, 10000));
            // One category list request since from: only the retry is counted, because the first
            // attempt went to the other address.
            assertEquals(1, count(from, "goods/list/cate/3"));
            assertFalse(list.getAdapter().getBeans().isEmpty());
        } finally {
            System.setProperty("tetao.baseUrl", online);
        }
    }
}
