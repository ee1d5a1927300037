/*
 * Robolectric tests that drive the goods screens end to end through AppHost, which boots the app,
 * records every request its backend receives and starts or waits for activities. Each test reads
 * the backend's request log from a mark taken before acting, because the log and the ObjectCache
 * both outlive a single test. The helpers look inside a RefreshListHelper: they read the cell
 * beans from its adapter, find the sort-bar row and its pinned copy, and tap a sort button. After
 * each tap they wait for the matching request and the reload, then check what the screen shows or
 * how the cells are ordered.
 */
package vip.tetao.coupons.goods.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import app.refresh.list.RefreshListHelper;
import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.module.bean.category.CategoryBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;
import vip.tetao.coupons.module.bean.system.Config;
import vip.tetao.coupons.ui.goods.category.CategoryGoodsActivity;
import vip.tetao.coupons.ui.goods.subject.SubjectGoodsActivity;
import vip.tetao.coupons.ui.goods.theme.ThemeGoodsActivity;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.search.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category tab, category, theme and subject goods, and the sort bar with the grid/list switch. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /**
     * JUnit runs this once, before any test in the class, so every test shares one AppHost and one
     * backend log.
     */
    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @Test
    public void categoryTabScrollsSelectsAndOpens() {
        // Only requests logged after this count belong to this test, since the log keeps entries
        // from earlier tests.
        int mark = AppHost.backend.requests.size();
        MainViewActivity main = AppHost.start(false);
        // Tab index 2 of the main tab bar is the one that shows the category lists.
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        View root = main.getWindow().getDecorView();
        // The category views are inflated only after the tab switch, so the lookup waits up to
        // 5000 ms for them.
        assertTrue(AppHost.waitFor(() -> root.findViewById(R.id.left_recycler_view) != null, 5000));
        RecyclerView left = root.findViewById(R.id.left_recycler_view), grid = root.findViewById(R.id.right_recycler_view);
        // 5 sections (title + 3 categories each), from the cache the splash filled
        assertTrue(AppHost.waitFor(() -> left.getAdapter().getItemCount() == 5 && grid.getAdapter().getItemCount() == 20, 10000));
        // Exactly one category config request may follow the mark, which shows the lists are not
        // fetched again.
        assertEquals(1, since(mark).stream().filter(r -> r.startsWith("GET app/config/category")).count());
        LinearLayoutManager lm = (LinearLayoutManager) grid.getLayoutManager();
        // Each section takes four grid rows (a title and three categories), so left row k maps to
        // grid row 4k: tapping row 2 should put grid row 8 first.
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The grid moves by a smooth scroll, so the test idles before reading positions.
        AppHost.idleFor(500);
        assertEquals(8, lm.findFirstCompletelyVisibleItemPosition());
        assertSelected(left, 2);
        // back to the top, then the user drags 美妆's title out of sight: 美妆 is selected, not the next one
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idleFor(500);
        // Scrolling by row 5's top plus one pixel pushes row 4 (section 1's title) off screen and
        // leaves row 5 first visible. Rows 4 to 7 belong to section 1, so left row 1, not row 2,
        // must stay selected.
        grid.smoothScrollBy(0, lm.findViewByPosition(5).getTop() + 1);
        AppHost.idleFor(2000);
        assertEquals(5, lm.findFirstVisibleItemPosition());
        assertSelected(left, 1);

        root.findViewById(R.id.id_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());
        // Row 6 is a category cell inside section 1, and tapping it opens that category's goods
        // with its id as the "cid" extra.
        lm.findViewByPosition(6).performClick();
        Intent open = AppHost.nextStarted(2000);
        assertEquals(CategoryGoodsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(202, open.getLongExtra("cid", 0));
    }

    @Test
    public void categoryGoodsShowsSiblingTabs() {
        // as on a fresh install: no categories cached (the cache outlives a test here)
        ObjectCache.getInstance(RuntimeEnvironment.getApplication()).putObject("config", "category", null);
        int mark = AppHost.backend.requests.size();
        // open() routes the URL the same way a tapped link would and returns the activity it
        // starts.
        CategoryGoodsActivity a = open("/goods/category/202");
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The pager gets an adapter only once the sibling categories are known, so this waits for
        // them.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10000));
        // nothing cached: the categories come from the server
        assertTrue(since(mark).stream().anyMatch(r -> r.startsWith("GET app/config/category?{v=0}")));
        assertEquals("美妆", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("口红", "面膜", "洁面"), tabTitles(a.findViewById(R.id.tabLayout)));
        // The pager opens on the tab of the requested category (202), which is second among its
        // siblings, not on tab 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppHost.waitFor(() -> titles(page(a, 1)).equals(Arrays.asList("补水保湿面膜贴20片装")), 10000));
        // The first load of a tab requests page 0 of its category list.
        assertTrue(since(mark).stream().anyMatch(r -> r.startsWith("GET goods/list/cate/202?") && r.contains("page=0")));

        // Tapping the first tab moves the pager to page 0, and that page then loads its own list.
        AppHost.find(a.findViewById(R.id.tabLayout), SimplePagerTitleView.class).get(0).performClick();
        AppHost.idleFor(1000);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppHost.waitFor(() -> titles(page(a, 0)).equals(Arrays.asList("丝绒哑光口红不易掉色")), 10000));
    }

    @Test
    public void themeGoodsToolbarFades() {
        ThemeGoodsActivity t = open("/goods/theme/2?title=品牌特卖");
        // The title is looked up under the back button's parent, so it is the toolbar's title even
        // if the layout has other views with that id.
        TextView title = ((View) t.findViewById(R.id.uc_back).getParent()).findViewById(R.id.title);
        assertEquals("品牌特卖", title.getText().toString());
        assertTrue(AppHost.waitFor(() -> titles(t.refreshHelper).size() == 7, 10000));
        // This checks the whole log, not a mark: any earlier theme request with tid=2 also
        // matches.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET goods/recommend/theme?") && r.contains("tid=2")));
        View bar = t.findViewById(R.id.toolbar_bg);
        RecyclerView list = t.refreshHelper.getRecyclerView();
        // Idling first lets the initial alpha be set before it is read.
        AppHost.idleFor(500);
        // The toolbar background starts transparent and its alpha follows the scroll offset: 0 at
        // the top, between 0 and 1 after 30 px, and 1 once scrolled far enough.
        assertEquals(0f, bar.getAlpha(), 0);
        list.scrollBy(0, 30);
        assertTrue(bar.getAlpha() > 0 && bar.getAlpha() < 1);
        list.scrollBy(0, 2000);
        assertEquals(1f, bar.getAlpha(), 0);
        assertEquals(1f, title.getAlpha(), 0);
    }

    @Test
    public void subjectGoodsSectionsAndTitleBar() {
        SubjectGoodsActivity s = open("/goods/subject/1?title=专场");
        RecyclerView list = s.refreshHelper.getRecyclerView();
        MagicIndicator tabs = s.findViewById(R.id.tabLayout);
        // The section tabs appear once the subject data has loaded, so this waits for all four.
        assertTrue(AppHost.waitFor(() -> tabTitles(tabs).size() == 4, 10000));
        assertEquals(Arrays.asList("女装", "美妆", "食品", "数码"), tabTitles(tabs));
        View titleLayout = s.findViewById(R.id.title_layout);
        assertEquals("夏日好物专场", ((TextView) titleLayout.findViewById(R.id.title)).getText().toString());
        // The subject's colour is read as ARGB and set as the list's background.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) list.getBackground()).getColor());
        AppHost.idleFor(500);
        // While the list is at the top, the title layout is hidden.
        assertEquals(View.GONE, titleLayout.getVisibility());

        // the tag popup jumps from the top to 食品 (row 11): the title bar shows, opaque, with 食品 selected
        s.findViewById(R.id.selectTags).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        // After the popup pick the list jumps to the section, and the idle lets that scroll and
        // the title-bar update finish.
        AppHost.idleFor(500);
        assertEquals(View.VISIBLE, titleLayout.getVisibility());
        assertEquals(1f, s.findViewById(R.id.toolbar_bg).getAlpha(), 0);
        // Row 11 is the first row of the section picked at popup index 2.
        assertSectionAtTop(s, list, 11);
        assertTabSelected(tabs, 2);
        // a tab tap jumps to 美妆 (row 7)
        AppHost.find(tabs, SimplePagerTitleView.class).get(1).performClick();
        AppHost.idleFor(500);
        assertSectionAtTop(s, list, 7);
        assertTabSelected(tabs, 1);

        // a colour the app cannot read leaves the list's background as it is
        SubjectGoodsActivity plain = open("/goods/subject/2?title=清仓");
        // getText() returns a CharSequence, so contentEquals compares it without converting it to
        // a String.
        assertTrue(AppHost.waitFor(() -> "清仓专场".contentEquals(((TextView) plain.findViewById(R.id.title_layout).findViewById(R.id.title)).getText()), 10000));
        AppHost.idleFor(100);
        // A null background means nothing was set from the unreadable colour.
        assertNull(plain.refreshHelper.getRecyclerView().getBackground());
    }

    @Test
    public void sortBarReordersAndGridSwitchIsShared() throws java.io.IOException {
        // The category page is opened first so that a list outside the theme screen exists when
        // the grid/list mode is switched at the end.
        CategoryGoodsActivity cat = open("/goods/category/101");
        assertTrue(AppHost.waitFor(() -> titles(page(cat, 0)).size() == 2, 10000));
        ThemeGoodsActivity t = open("/goods/theme/3?title=热门商品");
        RefreshListHelper h = t.refreshHelper;
        assertTrue(AppHost.waitFor(() -> titles(h).size() == 7, 10000));

        // Order codes as the backend sees them: order_view_1 sends 1 and then 2 on a second tap
        // (price up, then down), order_view_2 sends 3 (sales down), order_view_3 sends 4 and then
        // 5, and order_view_0 sends 0.
        sortBy(h, R.id.order_view_1, 1);
        assertSorted(h, GoodsBean::getPrice, 1);
        // The icon colour is read before the second tap, so it can be compared with the icon of
        // the other direction.
        int direction = colour(orderBar(h).findViewById(R.id.order_icon_1));
        sortBy(h, R.id.order_view_1, 2);
        assertSorted(h, GoodsBean::getPrice, -1);
        // the sort direction and the list mode can be told apart on screen
        assertClearlyApart(direction, colour(orderBar(h).findViewById(R.id.order_icon_1)));
        sortBy(h, R.id.order_view_2, 3);
        assertSorted(h, GoodsBean::getSale, -1);
        sortBy(h, R.id.order_view_3, 4);
        List<String> byCommission = titles(h);
        sortBy(h, R.id.order_view_3, 5);
        List<String> reversed = new ArrayList<>(titles(h));
        java.util.Collections.reverse(reversed);
        // Order 5 must give exactly the reverse of order 4, so titles under 4 [A, B, C] become [C,
        // B, A] under 5.
        assertEquals(byCommission, reversed);
        sortBy(h, R.id.order_view_0, 0);

        // scrolled down, the sort bar is pinned at the top, and its copy sorts as well
        h.getRecyclerView().scrollBy(0, 300);
        View pinned = pinned(h);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        int mark = AppHost.backend.requests.size();
        pinned.findViewById(R.id.order_view_2).performClick();
        // A sort tapped on the pinned copy sends the same order code as the in-list bar and
        // reloads the list until the loading status is back to 0.
        assertTrue(AppHost.waitFor(() -> since(mark).stream().anyMatch(r -> r.contains("order=3")) && h.getLoadingLayout().getStatus() == 0, 10000));
        // The in-list bar also shows the pinned tap as selected, so the two copies share their
        // state.
        assertTrue(orderBar(h).findViewById(R.id.order_view_2).isSelected());

        // grid -> list: this list and the category page switch, and the choice is kept
        int mode = colour(orderBar(h).findViewById(R.id.grid_mode));
        orderBar(h).findViewById(R.id.grid_mode).performClick();
        AppHost.idleFor(100);
        assertClearlyApart(mode, colour(orderBar(h).findViewById(R.id.grid_mode)));
        // In list mode every goods cell is a GoodsMoreBean, both here and on the category page
        // opened earlier, so the mode is one shared setting.
        assertTrue(beans(h).stream().filter(b -> b instanceof GoodsBean).allMatch(b -> b instanceof GoodsMoreBean));
        assertTrue(beans(page(cat, 0)).stream().filter(b -> b instanceof GoodsBean).allMatch(b -> b instanceof GoodsMoreBean));
        // The mode is also written to the "sys_config" entry of ObjectCache, so it survives a
        // restart.
        Config saved = ObjectCache.getInstance(t).getSerializable("config", "sys_config", null);
        assertFalse(saved.isGrid());
        // The pinned copy's switch toggles the same setting back, and the cells become
        // GoodsGridBean again.
        pinned.findViewById(R.id.grid_mode).performClick();
        assertTrue(beans(h).stream().filter(b -> b instanceof GoodsBean).allMatch(b -> b instanceof GoodsGridBean));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(String url) {
        // The URL is handled like a tapped link with the application as context, and the intent it
        // starts is then launched. The cast to T is unchecked, so the caller's declared type must
        // match the activity.
        ActionHandler.getInstance().handle(null, RuntimeEnvironment.getApplication(), url);
        return (T) AppHost.launch(AppHost.nextStarted(5000));
    }

    private static List<String> since(int mark) {
        // A sublist of the shared request log from the mark up to its current end.
        return AppHost.backend.requests.subList(mark, AppHost.backend.requests.size());
    }

    private static RefreshListHelper page(CategoryGoodsActivity a, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pagerId>:<index>". A page that
        // has not been created yet gives null, and the helpers downstream treat that as an empty
        // list.
        DataViewFragment f = (DataViewFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return f == null ? null : f.refreshHelper;
    }

    private static List<Serializable> beans(RefreshListHelper h) {
        List<Serializable> list = new ArrayList<>();
        // A null helper or adapter gives an empty list, so waitFor predicates can poll before the
        // page exists.
        CellAdapter adapter = h == null ? null : h.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) list.add(adapter.getItem(i));
        return list;
    }

    private static List<String> titles(RefreshListHelper h) {
        // Only GoodsBean cells are kept, so headers and the sort-bar row never show up in title
        // lists.
        return beans(h).stream().filter(b -> b instanceof GoodsBean).map(b -> ((GoodsBean) b).getTitle()).collect(Collectors.toList());
    }

    private static List<String> tabTitles(MagicIndicator tabs) {
        SimpleNavigatorAdapter adapter = (SimpleNavigatorAdapter) tabs.getNavigator().getAdapter();
        // An indicator with no adapter yet gives an empty list, so waits can poll until the tabs
        // arrive.
        return adapter == null ? new ArrayList<>() : adapter.getTitles();
    }

    private static View orderBar(RefreshListHelper h) {
        List<Serializable> all = beans(h);
        for (int i = 0; i < all.size(); i++) {
            // The sort bar is the first GoodsOrderBean in the adapter. Its row must be laid out,
            // because the view is read from the bound view holder at that position.
            if (all.get(i) instanceof GoodsOrderBean) return h.getRecyclerView().findViewHolderForAdapterPosition(i).itemView;
        }
        // null when no sort-bar bean is present, as happens while the list reloads; sortBy's wait
        // relies on this.
        return null;
    }

    /** The sort bar copy pinned over the list. */
    private static View pinned(RefreshListHelper h) {
        // Scans the loading layout's direct children and returns the first one that holds a
        // grid_mode view.
        for (int i = 0; i < h.getLoadingLayout().getChildCount(); i++) {
            if (h.getLoadingLayout().getChildAt(i).findViewById(R.id.grid_mode) != null) return h.getLoadingLayout().getChildAt(i);
        }
        return null;
    }

    /** Taps a button of the sort bar in the list; the list reloads (loading page, then content) in that order from the server. */
    private static void sortBy(RefreshListHelper h, int button, int order) {
        // The mark is taken before the tap, so the wait below sees only the request this sort
        // causes.
        int mark = AppHost.backend.requests.size();
        // Lets earlier work settle before the sort bar is looked up and tapped.
        AppHost.idleFor(100);
        orderBar(h).findViewById(button).performClick();
        // The sort is done only when a theme request with the expected order code has been logged,
        // the loading status is back to 0 and the rebuilt sort-bar row is bound again.
        assertTrue(AppHost.waitFor(() -> since(mark).stream().anyMatch(r -> r.startsWith("GET goods/recommend/theme?") && r.contains("order=" + order))
                && h.getLoadingLayout().getStatus() == 0 && orderBar(h) != null, 10000));
        // The tapped button must be selected on the rebuilt bar.
        assertTrue(orderBar(h).findViewById(button).isSelected());
    }

    /** The colour of the icon an ImageView shows, read from its image file. */
    private static int colour(View icon) throws java.io.IOException {
        // Robolectric records which resource the drawable was built from. ImageIO then decodes
        // that resource's file and takes the top-left pixel as an ARGB int.
        int res = shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
        return javax.imageio.ImageIO.read(icon.getResources().openRawResource(res)).getRGB(0, 0);
    }

    private static void assertClearlyApart(int a, int b) {
        int distance = 0;
        // Adds up the absolute differences of the blue (shift 0), green (8) and red (16) channels
        // and ignores alpha. For example, 0xFF0000 against 0x00FF00 gives 255+255+0 = 510 and
        // passes, while 0x808080 against 0x909090 gives 48 and fails.
        for (int shift = 0; shift <= 16; shift += 8) distance += Math.abs((a >> shift & 255) - (b >> shift & 255));
        assertTrue(Integer.toHexString(a) + " / " + Integer.toHexString(b), distance > 250);
    }

    private static void assertSorted(RefreshListHelper h, ToDoubleFunction<GoodsBean> key, int sign) {
        List<GoodsBean> goods = beans(h).stream().filter(b -> b instanceof GoodsBean).map(b -> (GoodsBean) b).collect(Collectors.toList());
        for (int i = 1; i < goods.size(); i++) {
            // With sign 1 each key must be at least the one before it, and with sign -1 at most.
            // For prices 10 then 12 under sign -1, -1 × compare(12, 10) = -1 and the assertion
            // fails.
            assertTrue(sign * Double.compare(key.applyAsDouble(goods.get(i)), key.applyAsDouble(goods.get(i - 1))) >= 0);
        }
    }

    private static void assertSelected(RecyclerView left, int index) {
        CellAdapter adapter = (CellAdapter) left.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Exactly the row at the given index is selected, and every other row is not.
            assertEquals(i == index, ((CategoryBean) adapter.getItem(i)).isSelect());
        }
    }

    /** The section's row sits right under the toolbar and the pinned sort bar. */
    private static void assertSectionAtTop(SubjectGoodsActivity s, RecyclerView list, int row) {
        View pinned = pinned(s.refreshHelper);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        // The row's top must equal the toolbar background's height plus the pinned bar's height,
        // e.g. 56 + 48 = 104 px.
        assertEquals(s.findViewById(R.id.toolbar_bg).getHeight() + pinned.getHeight(), list.getLayoutManager().findViewByPosition(row).getTop());
    }

    private static void assertTabSelected(MagicIndicator tabs, int index) {
        List<SimplePagerTitleView> views = AppHost.find(tabs, SimplePagerTitleView.class);
        // A tab counts as selected when its text has the indicator_title_selected colour, and only
        // the tab at the given index may have it.
        int selected = android.support.v4.content.ContextCompat.getColor(tabs.getContext(), R.color.indicator_title_selected);
        for (int i = 0; i < views.size(); i++) {
            assertEquals(i == index, views.get(i).getCurrentTextColor() == selected);
        }
    }
}
