package vip.tetao.coupons.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        int before = AppHost.backend.requests.size();
        action.run();
        assertTrue(AppHost.waitFor(() -> AppHost.backend.requests.subList(before, AppHost.backend.requests.size()).stream()
                .anyMatch(r -> r.startsWith("GET goods/search?")), 10000));
        assertTrue(AppHost.waitFor(shown, 10000));
        List<String> asked = AppHost.backend.requests.stream().filter(r -> r.startsWith("GET goods/search?")).collect(Collectors.toList());
        return asked.get(asked.size() - 1);
    }

    private static CellAdapter results(SearchActivity s) {
        return (CellAdapter) AppHost.find(s.findViewById(R.id.frame), RecyclerView.class).get(0).getAdapter();
    }

    private static List<GoodsBean> goods(SearchActivity s) {
        List<GoodsBean> list = new ArrayList<>();
        for (Object bean : results(s).getBeans()) if (bean instanceof GoodsBean) list.add((GoodsBean) bean);
        return list;
    }

    private static List<String> titles(SearchActivity s) {
        return goods(s).stream().map(GoodsBean::getTitle).collect(Collectors.toList());
    }

    private static List<String> texts(ViewGroup group) {
        List<String> list = new ArrayList<>();
        for (TextView t : AppHost.find(group, TextView.class)) list.add(t.getText().toString());
        return list;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The tag of that name in the filter popup. */
    private static View filterTag(String name) {
        for (FlowTagLayout layout : AppHost.find(popup().getContentView(), FlowTagLayout.class)) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (texts((ViewGroup) layout.getChildAt(i)).contains(name)) return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no filter tag " + name);
    }

    @Test
    public void searchesByKeywordFromCategoryTab() throws Exception {
        MainViewActivity main = AppHost.start(false);
        main.mTabHost.setCurrentTab(2);
        AppHost.idleFor(100);
        SearchActivity s = open(main.findViewById(R.id.id_search_btn));
        TextView button = s.findViewById(R.id.v_back);
        View clear = s.findViewById(R.id.v_search_edit_clear);

        type(s, "连衣");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("搜索", button.getText().toString());
        clear.performClick();
        assertEquals("", ((EditText) s.findViewById(R.id.v_search_edit)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals("取消", button.getText().toString());

        // submit from the keyboard: 7 goods match "装", 4 a page
        type(s, "装");
        String asked = search(s, () -> ((EditText) s.findViewById(R.id.v_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH),
                () -> goods(s).size() == 4);
        assertTrue(asked, asked.contains("key=装") && asked.contains("page=0"));
        assertEquals(View.GONE, s.findViewById(R.id.search_tags_layout).getVisibility());
        RecyclerView list = AppHost.find(s.findViewById(R.id.frame), RecyclerView.class).get(0);
        asked = search(s, () -> list.scrollBy(0, 5000), () -> goods(s).size() == 7);
        assertTrue(asked, asked.contains("page=1"));
        assertTrue(titles(s).toString(), titles(s).containsAll(Arrays.asList("高腰A字半身裙显瘦百褶裙", "明前龙井绿茶罐装250g")));

        // submit from the button: nothing matches, the empty page shows
        type(s, "不存在的商品");
        search(s, () -> button.performClick(), () -> goods(s).isEmpty()
                && AppHost.find(s.findViewById(R.id.frame), TextView.class).stream()
                .anyMatch(t -> t.isShown() && "没有找到相关的商品".contentEquals(t.getText())));
    }
}
