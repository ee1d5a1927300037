/*
 * Drives the search screen under Robolectric. It covers opening it from several buttons,
 * submitting keywords from the keyboard and the button, paging, hot and history tags and their
 * saving, the sort and filter popups, the check boxes, the grid/list toggle, and a keyword passed
 * in at start. Each search goes through search(), which notes the request count and runs the user
 * action. It then waits first for a new GET goods/search request and then for the shown goods to
 * pass a check, and returns the latest search request so its query can be asserted. Shown goods
 * are the GoodsBean items of the CellAdapter on the first RecyclerView under the frame view.
 */
package vip.tetao.coupons.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.ObjectCache;
import vip.tetao.coupons.App;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.tag.FlowTagLayout;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.search.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods search, reached from the places that open it, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    private static SearchActivity open(View button) {
        // Clicks the button, then launches the activity from the intent it started, waiting up to
        // five seconds for that intent.
        button.performClick();
        return AppHost.launch(AppHost.nextStarted(5000));
    }

    /** A finger's tap: the view is pressed while its click runs. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static void type(SearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.v_search_edit)).setText(text);
    }

    /** Runs a user action that asks the stand-in a search, then waits for the shown goods to satisfy the check. */
    private static String search(SearchActivity s, Runnable action, Callable<Boolean> shown) throws Exception {
        // Waits first for a search request after before, so goods left from an earlier search
        // cannot pass the check alone; only then is the check itself awaited. The returned request
        // is the latest search request in the whole list, not just since before.
        int before = AppHost.backend.requests.size();
        action.run();
        assertTrue(AppHost.waitFor(() -> AppHost.backend.requests.subList(before, AppHost.backend.requests.size()).stream()
                .anyMatch(r -> r.startsWith("GET goods/search?")), 10000));
        assertTrue(AppHost.waitFor(shown, 10000));
        List<String> asked = AppHost.backend.requests.stream().filter(r -> r.startsWith("GET goods/search?")).collect(Collectors.toList());
        return asked.get(asked.size() - 1);
    }

    private static CellAdapter results(SearchActivity s) {
        // The cast assumes the first RecyclerView that find returns under R.id.frame uses a
        // CellAdapter.
        return (CellAdapter) AppHost.find(s.findViewById(R.id.frame), RecyclerView.class).get(0).getAdapter();
    }

    private static List<GoodsBean> goods(SearchActivity s) {
        List<GoodsBean> list = new ArrayList<>();
        // Keeps only GoodsBean items, so any other beans the adapter holds are skipped.
        for (Object bean : results(s).getBeans()) if (bean instanceof GoodsBean) list.add((GoodsBean) bean);
        return list;
    }

    private static List<String> titles(SearchActivity s) {
        return goods(s).stream().map(GoodsBean::getTitle).collect(Collectors.toList());
    }

    private static List<String> texts(View group) {
        List<String> list = new ArrayList<>();
        for (TextView t : AppHost.find(group, TextView.class)) list.add(t.getText().toString());
        return list;
    }

    private static PopupWindow popup() {
        // Robolectric's application shadow keeps the most recently shown popup window, which is
        // the sort or filter popup just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The tag of that name in the filter popup. */
    private static View filterTag(String name) {
        // Searches every FlowTagLayout in the latest popup and returns the first child whose
        // TextViews include exactly that name; otherwise it throws, so the test fails at this
        // point.
        for (FlowTagLayout layout : AppHost.find(popup().getContentView(), FlowTagLayout.class)) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (texts(layout.getChildAt(i)).contains(name)) return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no filter tag " + name);
    }

    @Test
    public void searchesByKeywordFromCategoryTab() throws Exception {
        MainViewActivity main = AppHost.start(false);
        // Tab index 2 is the category tab in the default config; the idle lets its view attach
        // before its search button is looked up.
        main.mTabHost.setCurrentTab(2);
        AppHost.idleFor(100);
        SearchActivity s = open(main.findViewById(R.id.id_search_btn));
        TextView button = s.findViewById(R.id.v_back);
        View clear = s.findViewById(R.id.v_search_edit_clear);

        // Text in the box shows the clear button and turns the back button into 搜索. Clearing
        // empties the box, hides the clear button and turns the label back to 取消.
        type(s, "连衣");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("搜索", button.getText().toString());
        clear.performClick();
        assertEquals("", ((EditText) s.findViewById(R.id.v_search_edit)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals("取消", button.getText().toString());

        // blanks from the keyboard are no keyword, as from the button
        type(s, "   ");
        ((EditText) s.findViewById(R.id.v_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("至少输入一个以上的关键字哦！", ShadowToast.getTextOfLatestToast());

        // submit from the keyboard: 7 goods match "装", 4 a page
        type(s, "装");
        // The first page must hold four goods, and the request must carry key=装 and page=0; the
        // tag area is hidden once results show.
        String asked = search(s, () -> ((EditText) s.findViewById(R.id.v_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH),
                () -> goods(s).size() == 4);
        assertTrue(asked, asked.contains("key=装") && asked.contains("page=0"));
        assertEquals(View.GONE, s.findViewById(R.id.search_tags_layout).getVisibility());
        RecyclerView list = AppHost.find(s.findViewById(R.id.frame), RecyclerView.class).get(0);
        // A 5000 px scroll reaches the end and loads page 1, bringing the shown goods to all
        // seven.
        asked = search(s, () -> list.scrollBy(0, 5000), () -> goods(s).size() == 7);
        assertTrue(asked, asked.contains("page=1"));
        // The two titles must be among the seven; their order is not checked.
        assertTrue(titles(s).toString(), titles(s).containsAll(Arrays.asList("高腰A字半身裙显瘦百褶裙", "明前龙井绿茶罐装250g")));

        // submit from the button: nothing matches, the empty page shows
        type(s, "不存在的商品");
        // The check needs both no goods and the shown empty text, so a list that is merely still
        // empty does not pass.
        search(s, () -> button.performClick(), () -> goods(s).isEmpty()
                && AppHost.find(s.findViewById(R.id.frame), TextView.class).stream()
                .anyMatch(t -> t.isShown() && "没有找到相关的商品".contentEquals(t.getText())));
    }

    @Test
    public void hotAndHistoryTagsFromBagTab() throws Exception {
        MainViewActivity main = AppHost.start(false);
        ObjectCache cache = ObjectCache.getInstance(main.getApplicationContext());
        // Waits until the config cache holds search_keys before opening the search screen, so the
        // hot tags are there to check.
        assertTrue(AppHost.waitFor(() -> cache.getSerializable("config", "search_keys", null) != null, 10000));
        main.mTabHost.setCurrentTab(3);
        AppHost.idleFor(100);
        SearchActivity s = open(main.findViewById(R.id.right));
        ViewGroup hot = s.findViewById(R.id.id_search_hot_container);
        ViewGroup history = s.findViewById(R.id.id_search_history_container);
        // Only the first six hot tag texts are compared, in order.
        assertEquals(Arrays.asList("连衣裙", "口红", "蓝牙耳机", "面膜", "充电宝", "零食"), texts(hot).subList(0, 6));

        // a hot tag searches its keyword, goes into the history and is reported
        search(s, () -> hot.getChildAt(1).performClick(), () -> titles(s).equals(Arrays.asList("丝绒哑光口红不易掉色")));
        assertEquals("口红", texts(history).get(0));
        // The keyword must also reach the backend as a POST to goods/search_key, recorded with its
        // form body.
        assertTrue(AppHost.backend.requests.contains("POST goods/search_key?{key=口红}"));

        // newest first, 15 at most: the oldest one goes
        List<String> newest = new ArrayList<>();
        // Fifteen keyboard submits, h1 to h15, each followed by a 10 ms idle. Each new keyword
        // goes in front, so 口红 from before falls off as the sixteenth entry and the history reads
        // h15 down to h1.
        for (int i = 1; i <= 15; i++) {
            type(s, "h" + i);
            ((EditText) s.findViewById(R.id.v_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppHost.idleFor(10);
            newest.add(0, "h" + i);
        }
        assertEquals(newest, texts(history));
        // saved: the next search screen shows it; its button clears it, saved so
        assertTrue(AppHost.waitFor(() -> newest.equals(cache.getSerializable("config", "search_history_tags", null)), 5000));
        s.finish();
        // A fresh search screen must show the saved history.
        SearchActivity again = open(main.findViewById(R.id.right));
        ViewGroup saved = again.findViewById(R.id.id_search_history_container);
        assertEquals(newest, texts(saved));
        // Clearing empties the container, shows the empty view and saves an empty list.
        again.findViewById(R.id.btn_clear_tags).performClick();
        assertEquals(0, saved.getChildCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.id_search_empty).getVisibility());
        assertTrue(AppHost.waitFor(() -> new ArrayList<>().equals(cache.getSerializable("config", "search_history_tags", null)), 5000));
    }

    private static boolean ascending(List<GoodsBean> list) {
        // True only when no price is above the next one and the list is not empty. For example,
        // 29.9, 39, 39 passes; 39, 29.9 fails; and an empty result never counts as sorted.
        for (int i = 1; i < list.size(); i++) if (list.get(i - 1).getPrice() > list.get(i).getPrice()) return false;
        return !list.isEmpty();
    }

    @Test
    public void sortsAndFiltersFromDataViewScreen() throws Exception {
        MainViewActivity main = AppHost.start(false);
        // Opens the data view screen for key nine through the action protocol; its right button
        // opens search.
        App.get().getActionProtocol().handle(main, main, "/page/view.html?key=nine");
        View right = AppHost.launch(AppHost.nextStarted(5000)).findViewById(R.id.right);
        SearchActivity s = open(right);
        type(s, "装");
        // With text in the box, the back button submits the search.
        search(s, () -> s.findViewById(R.id.v_back).performClick(), () -> goods(s).size() == 4);

        // sort popup: 默认排序, 价格从低到高, 价格从高到低, 销量排序
        s.findViewById(R.id.id_search_order_btn).performClick();
        ListView options = popup().getContentView().findViewById(R.id.listView);
        assertEquals(4, options.getAdapter().getCount());
        // The sort list has four entries. Clicking position 1 sends order=3, and the shown goods
        // must then be ascending with the cheapest at 29.9.
        String asked = search(s, () -> options.performItemClick(null, 1, 1),
                () -> ascending(goods(s)) && goods(s).get(0).getPrice() == 29.9);
        assertTrue(asked, asked.contains("order=3"));
        assertEquals("价格从低到高", ((TextView) s.findViewById(R.id.id_search_order_btn)).getText().toString());

        // filter popup: the navigators of the result (categories, 平台), price range
        View navigator = s.findViewById(R.id.id_search_navigaor_btn);
        navigator.performClick();
        View content = popup().getContentView();
        // The filter popup holds four FlowTagLayouts.
        assertEquals(4, AppHost.find(content, FlowTagLayout.class).size());
        // a price keeps nine integer digits and two decimals: a long paste, or a point giving three decimals, is refused
        EditText start = content.findViewById(R.id.start_price);
        // A ten-digit value is refused whole, leaving the box empty. Inserting a point after the
        // first digit of 12345 would give 1.2345, four decimals, so the insert is refused and
        // 12345 stays.
        start.setText("1234567890");
        assertEquals("", start.getText().toString());
        start.setText("12345");
        start.getText().insert(1, ".");
        assertEquals("12345", start.getText().toString());
        start.setText("30");
        ((EditText) content.findViewById(R.id.end_price)).setText("100");
        // A category tag and a platform tag plus a price range of 30 to 100. The request's JSON
        // must carry sp 30.0, ep 100.0 and both tag ids.
        filterTag("连衣裙").performClick();
        filterTag("淘宝").performClick();
        asked = search(s, () -> content.findViewById(R.id.btn_select).performClick(),
                () -> titles(s).equals(Arrays.asList("夏季碎花雪纺连衣裙女中长款")));
        assertTrue(asked, asked.contains("\"sp\":30.0") && asked.contains("\"ep\":100.0") && asked.contains("\"id\":101") && asked.contains("\"id\":901"));

        // chosen chips come first; tapping one removes it
        navigator.performClick();
        // The first FlowTagLayout now holds the chosen chips in the order they were chosen.
        FlowTagLayout chips = AppHost.find(popup().getContentView(), FlowTagLayout.class).get(0);
        assertEquals(Arrays.asList("连衣裙", "淘宝"), texts(chips));
        // Tapping the chip at index 1 removes that filter, and the rerun search must show exactly
        // the two listed dresses.
        search(s, () -> chips.getChildAt(1).performClick(),
                () -> titles(s).equals(Arrays.asList("法式复古方领连衣裙", "夏季碎花雪纺连衣裙女中长款")));

        // reset: all of the keyword's goods again, in the chosen order
        navigator.performClick();
        // Reset drops every filter but keeps the chosen sort: four ascending goods, and a request
        // with neither cate nor pvs.
        asked = search(s, () -> popup().getContentView().findViewById(R.id.btn_reset).performClick(),
                () -> goods(s).size() == 4 && ascending(goods(s)));
        assertFalse(asked, asked.contains("cate") || asked.contains("pvs"));
    }

    @Test
    public void checkBoxesAndGridToggleFromViewsScreen() throws Exception {
        MainViewActivity main = AppHost.start(false);
        App.get().getActionProtocol().handle(main, main, "/page/views.html?key=home&title=首页");
        View right = AppHost.launch(AppHost.nextStarted(5000)).findViewById(R.id.right);
        SearchActivity s = open(right);
        type(s, "茶");
        search(s, () -> s.findViewById(R.id.v_back).performClick(), () -> goods(s).size() == 2);

        // 有券: goods with a coupon only
        View ycq = s.findViewById(R.id.chb_ycq);
        // tap, not a bare performClick, so the box is pressed while its click runs. The first tap
        // sends ycq true and leaves one tea; the second tap brings both back.
        String asked = search(s, () -> tap(ycq), () -> titles(s).equals(Arrays.asList("明前龙井绿茶罐装250g")));
        assertTrue(asked, asked.contains("\"ycq\":true"));
        search(s, () -> tap(ycq), () -> goods(s).size() == 2);
        // 本站: the site's own picks only
        type(s, "充电宝");
        // two goods were shown for 茶 as well: the check waits for 充电宝's own
        search(s, () -> s.findViewById(R.id.v_back).performClick(), () -> goods(s).size() == 2 && titles(s).contains("磁吸无线充电宝10000毫安"));
        // The local box must send local true and leave only the one listed power bank.
        asked = search(s, () -> tap(s.findViewById(R.id.chb_local)), () -> titles(s).equals(Arrays.asList("20000毫安快充移动电源")));
        assertTrue(asked, asked.contains("\"local\":true"));

        // grid/list toggle: the shown goods turn into list rows or grid cards, and back
        boolean grid = App.get().getSystemConfig().isGrid();
        s.findViewById(R.id.grid_mode).performClick();
        assertTrue(AppHost.waitFor(() -> goods(s).stream().allMatch(g -> grid ? g instanceof GoodsMoreBean : g instanceof GoodsGridBean), 3000));
        s.findViewById(R.id.grid_mode).performClick();
        assertTrue(AppHost.waitFor(() -> goods(s).stream().allMatch(g -> grid ? g instanceof GoodsGridBean : g instanceof GoodsMoreBean), 3000));
    }

    @Test
    public void opensFromHomeSearchBoxAndSearchesAGivenKeyword() throws Exception {
        MainViewActivity main = AppHost.start(false);
        SearchActivity s = open(main.findViewById(R.id.id_search_btn));
        // Opened with no keyword, the box has focus and the result frame stays hidden.
        assertTrue(s.findViewById(R.id.v_search_edit).hasFocus());
        assertEquals(View.GONE, s.findViewById(R.id.frame).getVisibility());
        s.finish();
        // a keyword handed on (the clipboard result dialog's route) is searched at once
        SearchActivity.start(main, null, null, "面膜");
        SearchActivity k = AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(AppHost.waitFor(() -> titles(k).equals(Arrays.asList("补水保湿面膜贴20片装")), 10000));
    }
}
