/*
 * Robolectric tests that start the app, open the bag tab of the bottom bar and drive its cart,
 * favourites and history pages against AppHost.backend. They check the beans each page's adapter
 * holds and the request log the backend records. Each test reaches a page by tapping views through
 * openBag and page, then polls with AppHost.waitFor until the page's list settles. Favourites and
 * history are written straight into CacheDatabase with beans built by bean. The tick calls between
 * writes give groups different save seconds, so their order on screen is fixed. The cart tests set
 * the Baichuan login flag by reflection and put "taobao_cart" into the backend's shared state map,
 * which the empty-cart test removes again in finally.
 */
package vip.tetao.coupons.bag;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import smo.edian.libs.base.bean.common.BaseBean;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.CommonLoginBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsCartEmptyBean;
import vip.tetao.coupons.module.bean.goods.GoodsCartMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsCouponCheckBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.ui.fragment.bag.BagFragment;
import vip.tetao.coupons.ui.fragment.bag.cart.CartFragment;
import vip.tetao.coupons.ui.fragment.bag.favor.FavorFragment;
import vip.tetao.coupons.ui.fragment.bag.history.HistoryFragment;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.search.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bag tab (cart, favourites, history) reached from the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BagTabTest {

    /**
     * Runs once for the class, before any test calls AppHost.start or reads AppHost.backend.
     */
    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @Test
    public void cartLogsInToTaobaoAndListsCouponGoodsFirst() throws Exception {
        // Signed out, so the cart must first show its login row instead of querying the bag.
        taobaoSignedIn(false);
        CartFragment cart = page(openBag(AppHost.start(false)), "购物车", CartFragment.class);
        // A signed-out cart holds exactly one bean, the login prompt. The waitFor result is
        // asserted, so a page that never settles fails here rather than at a later, less clear
        // assertion.
        assertTrue(AppHost.waitFor(() -> beans(cart).size() == 1 && beans(cart).get(0) instanceof CommonLoginBean, 10000));
        // Row 0 is that login prompt; tapping its button is what must turn
        // AlibcPageHelper.isLoggedIn true.
        cart.refreshHelper.getRecyclerView().getChildAt(0).findViewById(R.id.btn).performClick();
        assertTrue(AlibcPageHelper.isLoggedIn());
        // Once signed in, the list is rebuilt with the cart header bean in front of the goods.
        assertTrue(AppHost.waitFor(() -> beans(cart).size() > 0 && beans(cart).get(0) instanceof GoodsCartMoreBean, 10000));
        // coupon goods first in cart order, then the plain ones; the item the server lacks is left out
        assertEquals(170, ((GoodsCartMoreBean) beans(cart).get(0)).getCount(), 0.01);
        // Eight ids go to the check, as the logged request below shows, and only seven come back
        // as goods rows: 5239999999 is the one dropped.
        assertEquals(Arrays.asList(5210000274L, 6120001370L, 5210000548L, 6120001096L, 5210000137L, 5230000101L, 5230000102L), gids(beans(cart)));
        // The count runs over the whole request log, which every test in the class shares.
        assertEquals(3, AppHost.backend.requests.stream().filter(r -> r.startsWith("POST h5/mtop.trade.query.bag/5.0")).count());
        // The check request must match as a whole string, braces included, and lists the ids in
        // cart order, the dropped one among them.
        assertTrue(AppHost.backend.requests.contains("GET goods/check/0?{ids=5230000101,5210000274,5230000102,6120001370,5210000548,5239999999,6120001096,5210000137}"));
    }

    @Test
    public void emptyCartShowsItsRowAndPagingIsNotSupported() throws Exception {
        // Signed in, so the cart skips the login row and asks the backend for the bag straight
        // away.
        taobaoSignedIn(true);
        // An empty list makes the backend report an empty cart; the finally block removes the key
        // so other tests get the default cart again.
        AppHost.backend.state.put("taobao_cart", new ArrayList<Long>());
        try {
            CartFragment cart = page(openBag(AppHost.start(false)), "购物车", CartFragment.class);
            assertTrue(AppHost.waitFor(() -> beans(cart).size() == 1 && beans(cart).get(0) instanceof GoodsCartEmptyBean, 10000));
            // Paging is not offered for the cart: asking for more only raises a toast.
            cart.onLoadMore(null);
            assertEquals("暂未支持!", ShadowToast.getTextOfLatestToast());
            // the row's refresh button loads the cart again
            AppHost.backend.state.put("taobao_cart", new ArrayList<>(Arrays.asList(5210000411L)));
            // The empty row's button reloads. Two beans are then expected: the header and the one
            // goods now in the cart.
            cart.refreshHelper.getRecyclerView().getChildAt(0).findViewById(R.id.btn).performClick();
            assertTrue(AppHost.waitFor(() -> beans(cart).size() == 2 && beans(cart).get(0) instanceof GoodsCartMoreBean, 10000));
            assertEquals(Arrays.asList(5210000411L), gids(beans(cart)));
        } finally {
            // Removing the key rather than restoring a list returns the backend to its own default
            // cart.
            AppHost.backend.state.remove("taobao_cart");
        }
    }

    @Test
    public void favouritesAreCheckedPageByPageAndStaleOnesMarkedInvalid() {
        // The app is started before the database is touched; the rows written below are read when
        // the favourites page opens.
        MainViewActivity main = AppHost.start(false);
        CacheDatabase db = CacheDatabase.getInstance();
        // Clears up to 1000 favourites left by earlier tests, so the counts below are exact.
        for (GoodsBean g : db.getFavorites(0, 1000)) db.removeFavorite(g.getPlatform(), g.getGid());
        // oldest first: a goods the server has, 13 it no longer has, a PDD goods, the newest the server has
        favour(db, 1, 5210000137L);
        // Each tick makes the next group a later second: 5210000137 becomes the oldest, the 13
        // stale goods and the PDD goods share the next second, and 6120001370 is newest.
        tick();
        for (long gid = 5219990002L; gid <= 5219990014L; gid++) favour(db, 1, gid);
        favour(db, 3, 80001781L);
        tick();
        favour(db, 2, 6120001370L);
        FavorFragment favor = page(openBag(main), "收藏", FavorFragment.class);
        // 16 favourites in total (1 + 13 + 1 + 1). The first page holds the check banner plus 15
        // goods, so 16 beans; the oldest, 5210000137, is left for page two.
        assertTrue(AppHost.waitFor(() -> beans(favor).size() == 16, 10000));
        assertTrue(beans(favor).get(0) instanceof GoodsCouponCheckBean);
        List<GoodsBean> rows = goods(beans(favor));
        // The newest row carries the title the server's check returned, not the "seen …" title it
        // was saved with.
        assertEquals("明前龙井绿茶罐装250g", rows.get(0).getTitle());
        assertFalse(rows.get(0).isInvalid());
        assertFalse(rows.stream().filter(g -> g.getGid() == 80001781L).findFirst().get().isInvalid());
        // The 13 stale goods are marked invalid, and the PDD goods is not. The first page's check
        // then sends 14 ids, 6120001370 and the 13 stale ones, so its request splits on commas
        // into 14 parts.
        assertEquals(13, rows.stream().filter(GoodsBean::isInvalid).count());
        // the PDD goods is not sent to the check
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET goods/check/0?{ids=6120001370,5219990")
                && r.split(",").length == 14 && !r.contains("80001781")));
        // the next page comes when the list is scrolled to its end
        RecyclerView list = favor.refreshHelper.getRecyclerView();
        // Scrolling far past the end triggers load-more. The second page holds only 5210000137,
        // which is checked in a request of its own.
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> goods(beans(favor)).size() == 16, 10000));
        assertEquals("夏季碎花雪纺连衣裙女中长款", goods(beans(favor)).get(15).getTitle());
        assertTrue(AppHost.backend.requests.contains("GET goods/check/0?{ids=5210000137}"));
        // the banner's refresh checks the first page again under one banner
        list.scrollToPosition(0);
        // Lets the scroll settle so that child 0 is the banner row.
        AppHost.idleFor(100);
        // Only requests logged after this index are searched, so the first page's earlier check
        // cannot satisfy the assertion below.
        int asked = AppHost.backend.requests.size();
        list.getChildAt(0).findViewById(R.id.btn).performClick();
        // Advances the looper clock so that the refresh runs before polling starts.
        AppHost.idleFor(1300);
        assertTrue(AppHost.waitFor(() -> beans(favor).size() == 16 && beans(favor).get(0) instanceof GoodsCouponCheckBean, 10000));
        // The refresh replaces the banner; a second banner would push the bean count past 16.
        assertEquals(1, beans(favor).stream().filter(b -> b instanceof GoodsCouponCheckBean).count());
        assertTrue(AppHost.backend.requests.subList(asked, AppHost.backend.requests.size()).stream()
                .anyMatch(r -> r.startsWith("GET goods/check/0?{ids=6120001370,")));
    }

    @Test
    public void historyListsNewestFirstAndReloadsWhenShown() {
        MainViewActivity main = AppHost.start(false);
        CacheDatabase db = CacheDatabase.getInstance();
        // 17 browses over three seconds: 7000000001 oldest, 7000000002 to 7000000015 together,
        // then 7000000016 newest (7000000017 is added later).
        browse(db, 7000000001L);
        tick();
        for (long gid = 7000000002L; gid <= 7000000015L; gid++) browse(db, gid);
        tick();
        browse(db, 7000000016L);
        BagFragment bag = openBag(main);
        HistoryFragment history = page(bag, "浏览", HistoryFragment.class);
        // First page: 15 goods, newest first, so 7000000016 heads it and 7000000001 has to wait
        // for the next page.
        assertTrue(AppHost.waitFor(() -> goods(beans(history)).size() == 15, 10000));
        assertEquals(7000000016L, gids(beans(history)).get(0).longValue());
        history.refreshHelper.getRecyclerView().scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> gids(beans(history)).contains(7000000001L), 10000));
        // a goods viewed meanwhile heads the list when the page shows again
        page(bag, "收藏", FavorFragment.class);
        // The extra browse must get a later second than 7000000016, or the two could tie in order.
        tick();
        browse(db, 7000000017L);
        page(bag, "浏览", HistoryFragment.class);
        assertTrue(AppHost.waitFor(() -> gids(beans(history)).get(0) == 7000000017L, 10000));
        // The reload starts again from the first page: 15 goods, not the 16 or more already
        // scrolled in.
        assertEquals(15, goods(beans(history)).size());
        // the strip's search button
        bag.getView().findViewById(R.id.right).performClick();
        // nextStarted waits up to 5 seconds for the next activity start and returns its intent.
        assertEquals(SearchActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
    }

    /** Lets the wall clock pass a second: the bag's lists are ordered by the second of saving. */
    private static void tick() {
        // A condition that is never true makes waitFor wait its full 1100 ms, 100 ms over a
        // second, so the saving second always changes.
        AppHost.waitFor(() -> false, 1100);
    }

    private static void favour(CacheDatabase db, int platform, long gid) {
        db.addFavorite(platform, gid, bean(platform, gid));
    }

    private static void browse(CacheDatabase db, long gid) {
        db.saveHistory(1, gid, bean(1, gid));
    }

    private static GoodsBean bean(int platform, long gid) {
        // Gson's default reading accepts the unquoted names and single quotes. The thumb points at
        // the backend, and coupon_expire is set one day after now, in seconds.
        return new Gson().fromJson("{platform:" + platform + ",gid:" + gid + ",title:'seen " + gid + "',thumb:'" + AppHost.backend.baseUrl() + "img/seen.png',price:10,coupon_expire:"
                + (System.currentTimeMillis() / 1000 + 86400) + "}", GoodsMoreBean.class);
    }

    /** The user's Taobao sign-in as the Baichuan stand-in keeps it. */
    private static void taobaoSignedIn(boolean in) throws Exception {
        // Sets the SDK's "login" field on its singleton directly, since this test has no sign-in
        // flow to drive.
        java.lang.reflect.Field login = AlibcLogin.class.getDeclaredField("login");
        login.setAccessible(true);
        login.setBoolean(AlibcLogin.getInstance(), in);
    }

    /** Taps the bag tab of the bottom bar. */
    private static BagFragment openBag(MainViewActivity main) {
        // The bag is tab index 3, so the bar must first have at least four tabs.
        AppHost.waitFor(() -> main.mTabHost.getTabWidget().getTabCount() > 3, 10000);
        main.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
        BagFragment[] bag = new BagFragment[1];
        // A one-slot array lets the lambda hand back the fragment it found. The wait also requires
        // the fragment's view, since callers read views from it at once.
        AppHost.waitFor(() -> (bag[0] = (BagFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BagFragment).findFirst().orElse(null)) != null && bag[0].getView() != null, 10000);
        return bag[0];
    }

    /** Taps the title of a page in the bag's tab strip. */
    private static <T extends Fragment> T page(BagFragment bag, String title, Class<T> type) {
        // Matches the whole title text exactly; get() throws if no view in the bag carries that
        // title.
        AppHost.find(bag.getView(), TextView.class).stream().filter(t -> title.contentEquals(t.getText())).findFirst().get().performClick();
        Object[] found = new Object[1];
        // Looks among the bag's child fragments, which is where its pages live, and waits until
        // the page has a view.
        AppHost.waitFor(() -> (found[0] = bag.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null && ((Fragment) found[0]).getView() != null, 10000);
        return type.cast(found[0]);
    }

    private static List<BaseBean> beans(GoodsDataViewFragment page) {
        // Before the page has built its refresh helper this returns an empty list, so polling
        // conditions read false instead of throwing.
        return page.refreshHelper == null ? new ArrayList<>() : page.refreshHelper.getAdapter().getBeans();
    }

    private static List<GoodsBean> goods(List<BaseBean> beans) {
        return beans.stream().filter(b -> b instanceof GoodsBean).map(b -> (GoodsBean) b).collect(Collectors.toList());
    }

    private static List<Long> gids(List<BaseBean> beans) {
        return goods(beans).stream().map(GoodsBean::getGid).collect(Collectors.toList());
    }
}
