/*
 * Robolectric tests for taps on home-list cells that open the views page (DataMultipleActivity,
 * with tabs) and the single view page (DataSingleActivity). They reuse HomeListTest's home(),
 * page() and count(), where count(from, text) counts logged requests after the mark that match the
 * text. Each test marks the request log first and then checks where a page's definition came from:
 * the local config (no request), the server (one request) or the app's cache (no further request).
 * homeRow() scrolls the home list so a row is bound before its views are tapped.
 */
package vip.tetao.coupons.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.refresh.list.RefreshListHelper;
import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.loading.LoadingLayout;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.ui.base.activity.DataMultipleActivity;
import vip.tetao.coupons.ui.base.activity.DataSingleActivity;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.search.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.tetao.coupons.main.HomeListTest.count;
import static vip.tetao.coupons.main.HomeListTest.home;
import static vip.tetao.coupons.main.HomeListTest.page;

/** Cell taps on the home list following their urls, and the /page/views.html and /page/view.html pages they open (jobs 2 and 4). */
@RunWith(RobolectricTestRunner.class)
public class DataViewPagesTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    /** The home list scrolled to the row at POSITION; its view. */
    static View homeRow(MainViewActivity main, int position) {
        // Uses the "home_best" list; after scrolling, an idle lets the row's view holder be bound
        // before it is read.
        RecyclerView rv = page(home(main), "home_best").getRecyclerView();
        rv.scrollToPosition(position);
        AppHost.idleFor(100);
        // The row must be bound, because the view is taken from its view holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void toolRowMoreOpensLocalViewsWithTagPickerAndSearch() {
        MainViewActivity main = AppHost.start(false);
        // Only requests after this mark are counted.
        int from = AppHost.backend.requests.size();
        homeRow(main, 4).findViewById(R.id.more).performClick();
        DataMultipleActivity views = AppHost.launch(AppHost.nextStarted(3000));
        assertEquals("精选专题", title(views));
        // No data_views request is logged, because this group comes from the local config.
        assertEquals(0, count(from, "app/config/data_views"));
        // Three TextViews in the indicator means three tabs.
        assertEquals(3, AppHost.find(views.findViewById(R.id.tabLayout), TextView.class).size());
        views.findViewById(R.id.selectTags).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        TextView brand = AppHost.find(picker.getContentView(), TextView.class).get(2);
        assertEquals("品牌特卖", brand.getText().toString());
        brand.performClick();
        // Picking the third entry in the popup moves the pager to page 2, which then loads its
        // theme list.
        assertEquals(2, ((ViewPager) views.findViewById(R.id.viewPager)).getCurrentItem());
        // skip(from) keeps the check to requests made since the mark.
        assertTrue(AppHost.waitFor(() -> AppHost.backend.requests.stream().skip(from).anyMatch(r -> r.contains("goods/recommend/theme") && r.contains("tid=2")), 10000));
        views.findViewById(R.id.right).performClick();
        assertEquals(SearchActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void viewsPageFromTheServerThenTheCacheWithAnEmptyPage() {
        MainViewActivity main = AppHost.start(false);
        // an earlier test in this JVM may have left the group in the app's cache
        CacheDatabase.getInstance().removeEntry("/page/views.html?key=brand_day&title=品牌日");
        int from = AppHost.backend.requests.size();
        View brandDay = homeRow(main, 4).findViewById(R.id.menu_2);
        brandDay.performClick();
        DataMultipleActivity views = AppHost.launch(AppHost.nextStarted(5000));
        // The first open fetches the group from the server, asking for the brand_day view.
        assertEquals(1, count(from, "app/config/data_views?{view=brand_day}"));
        assertEquals("品牌日", title(views));
        AppHost.find(views.findViewById(R.id.tabLayout), TextView.class).get(1).performClick();
        RefreshListHelper fresh = page(views.getSupportFragmentManager(), "brand_day_new");
        // The second tab's list has no items, so its loading layout shows the empty page with the
        // text from the view's config.
        assertEquals(LoadingLayout.STATUS_EMPTY, fresh.getLoadingLayout().getStatus());
        assertEquals("新品即将上架", ((TextView) fresh.getLoadingLayout().getEmptyPage().findViewById(R.id.empty_text)).getText().toString());
        // the second time the page comes from the cache
        AppHost.waitFor(() -> false, 500);
        brandDay.performClick();
        Intent again = AppHost.nextStarted(3000);
        assertEquals(DataMultipleActivity.class.getName(), again.getComponent().getClassName());
        // The count is still one, so the second open read the group from the cache.
        assertEquals(1, count(from, "app/config/data_views"));
    }

    @Test
    public void viewPageFromLocalConfigServerAndCacheEmptyKeyToasts() {
        MainViewActivity main = AppHost.start(false);
        int from = AppHost.backend.requests.size();
        // the menu grid's "9块9": a view of the local config
        GridView menu = (GridView) homeRow(main, 1);
        menu.getChildAt(5).performClick();
        DataSingleActivity nine = AppHost.launch(AppHost.nextStarted(3000));
        assertEquals("9块9包邮", title(nine));
        // Waits for more than one bean, so the checks below run on loaded goods.
        assertTrue(AppHost.waitFor(() -> nine.refreshHelper.getAdapter().getBeans().size() > 1, 10000));
        for (BaseBean b : nine.refreshHelper.getAdapter().getBeans()) {
            // Every goods cell on this page costs at most 9.9, and non-goods cells are skipped.
            assertTrue(!(b instanceof GoodsBean) || ((GoodsBean) b).getPrice() <= 9.9);
        }
        assertEquals(0, count(from, "app/config/data_view"));
        // the tool row's "京东": a home view, not in the local "views" group, from the server then the cache
        View jd = homeRow(main, 4).findViewById(R.id.menu_4);
        jd.performClick();
        DataSingleActivity jdPage = AppHost.launch(AppHost.nextStarted(5000));
        assertEquals("京东", title(jdPage));
        // The first open of this home view fetches it from the server with view=home_jd.
        assertEquals(1, count(from, "app/config/data_view?{view=home_jd}"));
        AppHost.waitFor(() -> false, 500);
        jd.performClick();
        assertEquals(DataSingleActivity.class.getName(), AppHost.nextStarted(3000).getComponent().getClassName());
        // The second open adds no request, so the view came from the cache.
        assertEquals(1, count(from, "app/config/data_view"));
        // A view URL with an empty key opens nothing and shows the failure toast.
        ActionHandler.getInstance().handle(main, main, "/page/view.html?key=");
        assertEquals("数据获取失败!", ShadowToast.getTextOfLatestToast());
        ActionHandler.getInstance().handle(main, main, "/page/views.html?title=空");
        // A views URL with no key starts no activity, and the request count stays the same.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, count(from, "app/config/data_view"));
    }
}
