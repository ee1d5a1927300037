/*
 * Robolectric tests of the goods details screen. They reach the screen the way users do: through a
 * home-list card, through the app's action-protocol route, or through GoodsDetailsActivity.start
 * with a goods bean. The outside pages, the mtop calls and the server are all answered by
 * AppHost.backend. Each test first waits in loaded until the list footer stops showing loading. It
 * then checks the screen's views, the adapter's beans, the backend's request log and state,
 * CacheDatabase, the clipboard, dialogs and started intents. The request log is shared by all
 * tests, so counts are compared as before-and-after differences through count. The base URL is
 * kept in a static field so expected links can be built.
 */
package vip.tetao.coupons.goods.details;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.recycler.CellAdapter;
import vip.tetao.coupons.App;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.user.UserJobsTest;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.CommonHeaderBean;
import vip.tetao.coupons.module.bean.common.FooterTipBean;
import vip.tetao.coupons.module.bean.common.GoodsDetailsMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRecommendBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.tab.TextTabBean;
import vip.tetao.coupons.ui.dialog.GoodsHistoryDialogFragment;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;
import vip.tetao.coupons.ui.goods.details.dialog.SellerServiceDialog;
import vip.tetao.coupons.ui.goods.details.fragment.WebFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods details (issue 8), reached from a goods card of the home list or the details route, with
 * the outside pages (Taobao mtop, PDD goods page, comment and description pages) at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    /**
     * The backend's base URL without a trailing slash; expected links are written as base plus
     * "/path".
     */
    private static String base;

    @BeforeClass
    public static void host() {
        AppHost.setUp();
        // Strips only a single trailing slash at the very end of the URL.
        base = AppHost.backend.baseUrl().replaceAll("/$", "");
    }

    @Test
    public void goodsCardOpensTaobaoDetails() {
        MainViewActivity main = AppHost.start(false);
        RecyclerView list = homeList(main);
        CellAdapter home = (CellAdapter) list.getAdapter();
        // The scan has no upper bound, so goods 5210000137 must be on the home list.
        int pos = 0;
        while (!(home.getItem(pos) instanceof GoodsBean && ((GoodsBean) home.getItem(pos)).getGid() == 5210000137L)) pos++;
        GoodsBean card = (GoodsBean) home.getItem(pos);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled in first.
        list.scrollToPosition(pos);
        AppHost.idleFor(100);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The tap only records an activity start; launch builds the details activity from that
        // intent.
        GoodsDetailsActivity details = AppHost.launch(AppHost.nextStarted(5000));
        CellAdapter adapter = loaded(details);

        // Taobao goods get their details from the mtop detail call, with the gid in the logged
        // request.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("POST h5/mtop.taobao.detail.getdetail/6.0") && r.contains("5210000137")));
        TextView title = details.findViewById(R.id.title);
        // The three leading spaces leave room for the platform badge: an ImageSpan over the first
        // character, asserted next.
        assertEquals("   " + card.getTitle(), title.getText().toString());
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, 1, ImageSpan.class).length);
        // Gallery position: the first of three pictures.
        assertEquals("1/3", text(details, R.id.image_text_ext));
        assertEquals("   ¥ 69   现价 ¥99 ", text(details, R.id.price));
        assertEquals("30 元优惠券", text(details, R.id.coupons));
        // The coupon's expiry is in seconds, so it is multiplied by 1000 for Date.
        assertEquals("有效期至: " + new SimpleDateFormat("yyyy . MM . dd").format(new Date(card.getCoupon_expire() * 1000)), text(details, R.id.coupons_end_time));
        assertEquals("5230人购买", text(details, R.id.sales));
        assertEquals("¥ 69", text(details, R.id.id_bottom_buys));
        assertEquals("领券购买", text(details, R.id.id_bottom_buys_text));
        // rate block, "similar" recommendations, seller, the "more" row, then the server's recommendations
        assertEquals(523, bean(adapter, GoodsRateBean.class).getCount());
        assertEquals("相似推荐", bean(adapter, GoodsRecommendBean.class).getTitle());
        assertEquals("碎花小铺", bean(adapter, GoodsSellerBean.class).getName());
        assertNotNull(bean(adapter, GoodsDetailsMoreBean.class));
        assertTrue(adapter.getBeans().stream().anyMatch(b -> b instanceof GoodsBean && ((GoodsBean) b).getGid() == 5210000274L));
        // A Taobao goods shows two tabs; the PDD test below expects three.
        assertEquals("[商品, 推荐]", tabs(details).stream().map(t -> t.getText().toString()).collect(Collectors.toList()).toString());
    }

    @Test
    public void tabStripToolbarAndScrollTopFollowTheList() {
        // Platform 2 through the route.
        GoodsDetailsActivity details = route(6120000959L, 2);
        CellAdapter adapter = loaded(details);
        RecyclerView list = details.findViewById(R.id.recyclerview);
        View toolbar = details.findViewById(R.id.toolbar_bg), top = details.findViewById(R.id.id_list_scroll_top_arraw);
        // The recommendations begin at the first TextTabBean row.
        int recommend = 0;
        while (!(adapter.getItem(recommend) instanceof TextTabBean)) recommend++;
        // the user taps the "推荐" tab: its row comes just below the toolbar, which turns opaque
        tabs(details).get(1).performClick();
        AppHost.idleFor(100);
        // After the tab tap, the recommendations row's top equals the toolbar's height, so it sits
        // just below the toolbar.
        assertEquals(toolbar.getLayoutParams().height, list.getLayoutManager().findViewByPosition(recommend).getTop());
        assertEquals(1f, toolbar.getAlpha(), 0);
        // back at the top the toolbar is clear and fades in over the header; scrolling selects the tab in view
        list.scrollBy(0, -100000);
        AppHost.idleFor(100);
        assertEquals(0f, toolbar.getAlpha(), 0);
        assertTrue(selected(details, 0));
        // The toolbar's alpha grows with scroll distance over the list's width. Scrolling a
        // quarter of the width gives 0.25.
        list.scrollBy(0, list.getWidth() / 4);
        assertEquals(0.25f, toolbar.getAlpha(), 0.01f);
        list.scrollBy(0, 100000);
        AppHost.idleFor(100);
        assertTrue(selected(details, 1));
        // the footer says the end is reached; the list may ask its cell for a second holder (a change animation)
        View end = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertTrue(AppHost.find(end, TextView.class).stream().anyMatch(t -> "~~~ 已经到底啦 ~~~".contentEquals(t.getText())));
        int footer = adapter.getItemViewType(adapter.getItemCount() - 1);
        // Two calls for the footer's view type must give two distinct holders, since the list may
        // need a second one during a change animation.
        assertNotSame(adapter.onCreateViewHolder(list, footer), adapter.onCreateViewHolder(list, footer));
        assertEquals(View.VISIBLE, top.getVisibility());
        // This goods' recommendations are asked for by scid 103.
        assertTrue(count("GET goods/recommend/taobao_goods_scid", "scid=103") > 0);
        // the arrow takes the list to the top
        top.performClick();
        // Waits for the scroll back to the top to finish before the toolbar, arrow and tab are
        // checked.
        AppHost.idleFor(500);
        assertEquals(0f, toolbar.getAlpha(), 0);
        assertEquals(View.GONE, top.getVisibility());
        assertTrue(selected(details, 0));
    }

    @Test
    public void pddDetailsComeFromTheGoodsPage() {
        // Platform 3 is PDD; its details come from the goods page HTML requested next.
        GoodsDetailsActivity details = route(80001918L, 3);
        CellAdapter adapter = loaded(details);
        assertTrue(AppHost.backend.requests.contains("GET goods2.html?{goods_id=80001918}"));
        // the video page first, then the pictures
        assertEquals(View.VISIBLE, details.findViewById(R.id.video_text).getVisibility());
        assertEquals("图片", text(details, R.id.image_text));
        assertEquals("热门商品", bean(adapter, GoodsRecommendBean.class).getTitle());
        assertEquals("拼好货官方店", bean(adapter, GoodsSellerBean.class).getName());
        // The description pictures come as three ImageBean rows, which is what adds the third tab.
        assertEquals(3, adapter.getBeans().stream().filter(b -> b instanceof ImageBean).count());
        assertEquals("[商品, 详情, 推荐]", tabs(details).stream().map(t -> t.getText().toString()).collect(Collectors.toList()).toString());
        assertEquals("假一赔十  ·  退货包运费  ·  极速退款", text(details, R.id.goods_tags_text));
    }

    @Test
    public void otherPlatformsAskTheServerAndDetailsAreCached() {
        // Platform 4 asks the server for full details (full=true).
        GoodsDetailsActivity details = route(102466L, 4);
        loaded(details);
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET goods/details/102466?") && r.contains("full=true")));
        // the server's details are a browse too
        assertTrue(AppHost.waitFor(() -> CacheDatabase.getInstance().getHistory(0, 30).stream().anyMatch(g -> g.getGid() == 102466L), 3000));
        assertEquals("头戴耳机", text(details, R.id.subtitle));
        assertEquals("假一赔十  ·  退货包运费  ·  极速退款", text(details, R.id.goods_tags_text));
        // Taobao details are kept: a second visit asks mtop nothing, only the server for recommendations
        details = route(5210000822L, 1);
        loaded(details);
        details.finish();
        // Counts are taken only after the first visit has finished loading, so its own requests
        // are included.
        long mtop = count("POST h5/mtop.taobao.detail.getdetail/6.0?{", "5210000822"), server = count("GET goods/details/5210000822?", "full=false");
        details = route(5210000822L, 1);
        CellAdapter adapter = loaded(details);
        assertEquals(mtop, count("POST h5/mtop.taobao.detail.getdetail/6.0?{", "5210000822"));
        // The second visit asks the server only for recommendations (full=false), once.
        assertEquals(server + 1, count("GET goods/details/5210000822?", "full=false"));
        assertNotNull(bean(adapter, GoodsSellerBean.class));
    }

    @Test
    public void unknownGoodsShowsTheErrorPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Routing to an unknown gid fails before any screen opens: a toast is shown and no
        // activity is started.
        App.get().getActionProtocol().handle(app, app, "/goods/details/1?gid=999001&platform=1");
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("商品获取失败!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a goods no longer known (from an old list) opens on the error footer with a retry button
        GoodsDetailsActivity details = open(unknown(1));
        CellAdapter adapter = loaded(details);
        FooterTipBean footer = (FooterTipBean) adapter.getFooterBeans().get(0);
        assertEquals(FooterTipBean.TYPE_ERROR, footer.getType());
        assertEquals("数据加载发生错误!", footer.getMsg());
        assertEquals("重试", footer.getBtn());
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteToggles() {
        GoodsDetailsActivity details = route(6120001233L, 2);
        loaded(details);
        View icon = details.findViewById(R.id.id_bottom_favor_icon);
        assertFalse(icon.isSelected());
        // Taken before the tap, so the count must not change when the user is not logged in.
        long synced = count("POST user/sync/favor", "");
        details.findViewById(R.id.id_bottom_favor_btn).performClick();
        assertTrue(icon.isSelected());
        // Saving is asynchronous, so the database is polled.
        assertTrue(AppHost.waitFor(() -> CacheDatabase.getInstance().isFavorite(2, 6120001233L), 3000));
        // not logged in: nothing is synced
        assertEquals(synced, count("POST user/sync/favor", ""));
        // the icon of the next visit follows the saved state; unfavouring clears it
        details.finish();
        // A fresh activity has to read the favourite state from the database.
        details = route(6120001233L, 2);
        loaded(details);
        icon = details.findViewById(R.id.id_bottom_favor_icon);
        assertTrue(icon.isSelected());
        details.findViewById(R.id.id_bottom_favor_btn).performClick();
        assertFalse(icon.isSelected());
        assertTrue(AppHost.waitFor(() -> !CacheDatabase.getInstance().isFavorite(2, 6120001233L), 3000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loggedInFavouriteAndBrowseSyncToTheServer() {
        // A unique name per run keeps the backend's per-user state from earlier runs apart.
        UserJobsTest.logIn("details-" + System.nanoTime(), null);
        try {
            GoodsDetailsActivity details = route(6120001370L, 2);
            loaded(details);
            details.findViewById(R.id.id_bottom_favor_btn).performClick();
            // the stand-in keeps what the logged-in user's token sent
            assertTrue(AppHost.waitFor(() -> AppHost.backend.state.entrySet().stream().anyMatch(e -> e.getKey().startsWith("favor:")
                    && ((java.util.Set<String>) e.getValue()).contains("2:6120001370")), 10000));
            // Browsing is synced as well, kept as a list of "platform:gid" strings under a key
            // starting "history:".
            assertTrue(AppHost.waitFor(() -> AppHost.backend.state.entrySet().stream().anyMatch(e -> e.getKey().startsWith("history:")
                    && ((java.util.List<String>) e.getValue()).contains("2:6120001370")), 10000));
            // A second tap unfavours again, so the goods is not left favourited.
            details.findViewById(R.id.id_bottom_favor_btn).performClick();
            // the share link carries the user's own invite code
            details.findViewById(R.id.id_bottom_share_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wx).performClick();
            // The share text is read from EXTRA_TEXT of the intent the share dialog starts.
            String text = AppHost.sent(AppHost.nextStarted(3000)).getStringExtra(Intent.EXTRA_TEXT);
            // The message shows the full text if the assertion fails; a text ending "=null" would
            // mean no invite code was read.
            assertTrue(text, text.endsWith("&code=" + UserManager.getInstance().getUserInfo().getIcode()) && !text.endsWith("=null"));
        } finally {
            // Logs out in finally, so the following tests run signed out even if an assertion
            // fails.
            UserManager.getInstance().logoutUser(false);
        }
    }

    @Test
    public void browseIsRecordedAndFootprintShowsIt() {
        // Baseline for the "not synced" check below.
        long synced = count("POST user/sync/history", "");
        GoodsDetailsActivity details = route(5210000411L, 1);
        loaded(details);
        assertTrue(AppHost.waitFor(() -> CacheDatabase.getInstance().getHistory(0, 30).stream().anyMatch(g -> g.getGid() == 5210000411L), 3000));
        // not logged in: nothing is synced
        assertEquals(synced, count("POST user/sync/history", ""));
        details.findViewById(R.id.id_footprint).performClick();
        // A never-true condition makes this a plain 300 ms wait for the sheet to appear.
        AppHost.waitFor(() -> false, 300);
        // The sheet is found by its fragment tag.
        GoodsHistoryDialogFragment sheet = (GoodsHistoryDialogFragment) details.getSupportFragmentManager().findFragmentByTag("goods_history");
        CellAdapter rows = (CellAdapter) ((RecyclerView) sheet.getView().findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(rows.getBeans().stream().anyMatch(g -> ((GoodsBean) g).getGid() == 5210000411L));
    }

    @Test
    public void buyWithGoodsUrlOpensByPlatform() {
        // PDD: the web page
        GoodsDetailsActivity details = route(80001918L, 3);
        loaded(details);
        // PDD buying opens the app's web activity on the goods page, passed as the "url" extra.
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        Intent web = AppHost.nextStarted(3000);
        assertEquals("vip.tetao.coupons.ui.web.SmoWebActivity", web.getComponent().getClassName());
        assertEquals(base + "/goods2.html?goods_id=80001918", web.getStringExtra("url"));
        // Tmall, with the Taobao app on the phone: Taobao's page
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Registers the Taobao package with the shadow package manager, so the buy tap takes the
        // app branch.
        shadowOf(details.getPackageManager()).installPackage(taobao);
        details = route(6120001096L, 2);
        loaded(details);
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        Intent app = AppHost.nextStarted(3000);
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals(base + "/item.htm?id=6120001096", app.getDataString());
        // Removed again so the buy below, and later tests, take the paths used without the Taobao
        // app.
        shadowOf(details.getPackageManager()).removePackage("com.taobao.taobao");
        // Taobao: the Baichuan page; coming back a while later checks trades only for a logged-in user
        ActivityController<GoodsDetailsActivity> controller = Robolectric.buildActivity(GoodsDetailsActivity.class, routeIntent(5210000274L, 1)).setup();
        loaded(controller.get());
        controller.get().findViewById(R.id.buy_coupon).performClick();
        Intent alibc = AppHost.nextStarted(3000);
        assertEquals("vip.tetao.coupons.ui.shop.ShopWebViewProxyActivity", alibc.getComponent().getClassName());
        assertEquals(base + "/item.htm?id=5210000274", alibc.getStringExtra("url"));
        // Baseline for the order check after coming back.
        long orders = count("POST h5/mtop.order.queryboughtlist", "");
        controller.pause().stop();
        // Advances the looper clock 31 seconds while the screen is stopped.
        AppHost.idleFor(31000);
        controller.restart().resume();
        AppHost.waitFor(() -> false, 300);
        // No user is logged in, so coming back asks for no orders.
        assertEquals(orders, count("POST h5/mtop.order.queryboughtlist", ""));
    }

    @Test
    public void buyWithoutUrlCopiesTheConvertedPassword() {
        GoodsDetailsActivity details = route(5210000548L, 1);
        loaded(details);
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppHost.waitFor(() -> clipboard.hasPrimaryClip(), 5000));
        // The expected password is the gid in base 36, upper case, between ￥ signs, as the
        // backend's convert answer builds it.
        assertEquals("￥" + Long.toString(5210000548L, 36).toUpperCase() + "￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView note = ShadowDialog.getLatestDialog().findViewById(R.id.text);
        assertEquals("已复制领券信息\n打开淘宝即可领券购买", note.getText().toString());
        // the converted link is kept: a second tap asks the server nothing
        long asked = count("POST goods/convert/1?", "5210000548");
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        // A fixed 500 ms wait, so that a stray request would have time to be logged.
        AppHost.waitFor(() -> false, 500);
        assertEquals(asked, count("POST goods/convert/1?", "5210000548"));
    }

    @Test
    public void buyFallsBackWhenConversionFails() {
        GoodsDetailsActivity details = open(unknown(1));
        loaded(details);
        // The convert step fails for an unknown Taobao goods (platform 1). Buying then opens a
        // coupon URL built from its coupon_id, c999.
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        Intent coupon = AppHost.nextStarted(5000);
        assertTrue(coupon.getStringExtra("url").startsWith("https://uland.taobao.com/coupon/edetail?activityId=c999&"));
        details = open(unknown(4));
        loaded(details);
        // For platform 4 there is no such fallback: only a toast is shown.
        details.findViewById(R.id.id_bottom_buys_btn).performClick();
        AppHost.waitFor(() -> "获取优惠失败,请重试!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("获取优惠失败,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonAndToolbarIconShareTheGoods() {
        GoodsDetailsActivity details = route(6120001370L, 2);
        loaded(details);
        // The toolbar icon opens the same share dialog, which is dismissed before the bottom
        // button is tried.
        details.findViewById(R.id.uc_setting_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        details.findViewById(R.id.id_bottom_share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wx).performClick();
        Intent send = AppHost.sent(AppHost.nextStarted(3000));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("龙井绿茶\n我在"));
        // The link carries gid, platform, coupon id and coupon amount; this test is signed out, so
        // no invite code is added.
        assertTrue(text, text.endsWith("/share/goods?gid=6120001370&platform=2&coupon_id=c0010&coupon=60.0"));
        // The shared image is the goods' first picture, sent as EXTRA_STREAM.
        assertEquals(base + "/img/goods_10.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void commentsDescriptionAndServiceTags() {
        GoodsDetailsActivity details = route(80002192L, 3);
        loaded(details);
        // The tap goes to the parent of the rate row's "more" view, the part that takes the click.
        tap((View) row(details, GoodsRateBean.class).findViewById(R.id.more).getParent());
        WebFragment web = (WebFragment) details.getSupportFragmentManager().findFragmentByTag("web");
        assertTrue(web.isVisible());
        assertEquals(base + "/goods_comments.html?goods_id=80002192", webUrl(web));
        // Back hides the comment fragment but leaves the activity open.
        details.onBackPressed();
        AppHost.idleFor(500);
        assertFalse(web.isVisible());
        assertFalse(details.isFinishing());
        // the service tags sheet
        tap(row(details, CommonHeaderBean.class).findViewById(R.id.goods_tags));
        SellerServiceDialog tags = (SellerServiceDialog) details.getSupportFragmentManager().findFragmentByTag("seller_service");
        // The sheet lists four service tags.
        assertEquals(4, ((CellAdapter) ((RecyclerView) tags.getView().findViewById(R.id.recyclerView)).getAdapter()).getBeans().size());
        // Taobao goods: the full description through the Taobao page helper
        details = route(6120001507L, 2);
        loaded(details);
        // For platform 2 the "more" row opens the full description as a web URL instead of the
        // in-screen fragment.
        tap(row(details, GoodsDetailsMoreBean.class));
        Intent desc = AppHost.nextStarted(3000);
        assertEquals(base + "/app/detail/fulldesc.html#!id=6120001507", desc.getStringExtra("url"));
    }

    @Test
    public void commentPageOpensAgainAfterANewIntent() {
        // A controller is kept so that newIntent can be delivered to the same activity.
        ActivityController<GoodsDetailsActivity> controller = Robolectric.buildActivity(GoodsDetailsActivity.class, routeIntent(6120001644L, 2)).setup();
        GoodsDetailsActivity details = controller.get();
        loaded(details);
        tap((View) row(details, GoodsRateBean.class).findViewById(R.id.more).getParent());
        details.onBackPressed();
        // the comment page is removed with the old goods; the new goods' page opens in its place
        controller.newIntent(routeIntent(5210000685L, 1));
        // The adapter is read again from the same activity after the new intent.
        CellAdapter adapter = (CellAdapter) ((RecyclerView) details.findViewById(R.id.recyclerview)).getAdapter();
        assertTrue(AppHost.waitFor(() -> adapter.getBeans().size() > 0 && bean(adapter, GoodsRateBean.class) != null, 10000));
        // Lets the list take in its new rows, which happens once it is idle.
        AppHost.idleFor(600);
        tap((View) row(details, GoodsRateBean.class).findViewById(R.id.more).getParent());
        WebFragment web = (WebFragment) details.getSupportFragmentManager().findFragmentByTag("web");
        assertTrue(web != null && web.isVisible());
        // A Taobao goods' comments come from the rate-list page keyed by auctionNumId.
        assertEquals(base + "/app/rate/www/rate-list/index.html?auctionNumId=5210000685", webUrl(web));
    }

    // ---- the user's way there, and what the screen shows ----

    private static RecyclerView homeList(MainViewActivity main) {
        // A one-slot array lets the lambda hand back the list it matched.
        RecyclerView[] found = new RecyclerView[1];
        // Waits for any CellAdapter list in the window that holds a GoodsBean; the home list may
        // take up to 15 seconds.
        assertTrue(AppHost.waitFor(() -> AppHost.find(main.getWindow().getDecorView(), RecyclerView.class).stream()
                .anyMatch(l -> l.getAdapter() instanceof CellAdapter && ((CellAdapter) l.getAdapter()).getBeans().stream()
                        .anyMatch(b -> b instanceof GoodsBean && (found[0] = l) != null)), 15000));
        return found[0];
    }

    /** Opens the details through the app's route, as a banner, push or link does. */
    private static GoodsDetailsActivity route(long gid, int platform) {
        // Routes first, then launches whatever activity the route started.
        return AppHost.launch(routeIntent(gid, platform));
    }

    private static Intent routeIntent(long gid, int platform) {
        Application app = RuntimeEnvironment.getApplication();
        // The route only records an activity start; the intent is taken with nextStarted, waiting
        // up to 5 seconds.
        App.get().getActionProtocol().handle(app, app, "/goods/details/1?gid=" + gid + "&platform=" + platform);
        return AppHost.nextStarted(5000);
    }

    /** Opens the details of a goods card as the lists do. */
    private static GoodsDetailsActivity open(GoodsBean goods) {
        // Starts from the application context with null as the second argument.
        GoodsDetailsActivity.start(RuntimeEnvironment.getApplication(), null, goods);
        return AppHost.launch(AppHost.nextStarted(5000));
    }

    /** A goods card neither Taobao nor the server knows (any more). */
    private static GoodsBean unknown(int platform) {
        GoodsBean goods = new GoodsBean();
        // gid 999001 for platform 1 and 999004 for platform 4; the same 999001 is the gid the
        // route test shows failing.
        goods.setGid(999000 + platform);
        goods.setPlatform(platform);
        goods.setTitle("已下架的商品");
        goods.setPrice(20);
        goods.setCoupon(5);
        goods.setCoupon_id("c999");
        return goods;
    }

    /** Waits until loading has ended (the footer then shows its end or error tip). */
    private static CellAdapter loaded(GoodsDetailsActivity details) {
        CellAdapter adapter = (CellAdapter) ((RecyclerView) details.findViewById(R.id.recyclerview)).getAdapter();
        // The footer bean is read once and then polled: it is the same bean whose type changes.
        FooterTipBean footer = (FooterTipBean) adapter.getFooterBeans().get(0);
        assertTrue(AppHost.waitFor(() -> footer.getType() != FooterTipBean.TYPE_LOADING, 10000));
        // the list is told of new rows once it is idle, retried every 500 ms
        AppHost.idleFor(600);
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private static <T> T bean(CellAdapter adapter, Class<T> type) {
        // Returns null when no bean of that type is present, which some assertions rely on.
        return (T) adapter.getBeans().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** Scrolls the first row of that bean type to the top and returns its view. */
    private static View row(GoodsDetailsActivity details, Class<?> type) {
        RecyclerView list = details.findViewById(R.id.recyclerview);
        CellAdapter adapter = (CellAdapter) list.getAdapter();
        // The scan has no upper bound, so a row of that type must exist.
        int pos = 0;
        while (!type.isInstance(adapter.getItem(pos))) pos++;
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        // Lets the layout run so the holder exists before it is read.
        AppHost.idleFor(100);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        // 500 ms covers the fragment and dialog transitions that taps start.
        AppHost.idleFor(500);
    }

    private static String text(GoodsDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static List<SimplePagerTitleView> tabs(GoodsDetailsActivity details) {
        return AppHost.find(details.findViewById(R.id.magic_indicator), SimplePagerTitleView.class);
    }

    private static boolean selected(GoodsDetailsActivity details, int index) {
        // A tab counts as selected by its text colour. Every tab must match: only the given index
        // may have that colour. For example, with two tabs and index 1, tab 0 must not have the
        // colour and tab 1 must.
        int color = details.getResources().getColor(R.color.indicator_title_selected);
        List<SimplePagerTitleView> tabs = tabs(details);
        for (int i = 0; i < tabs.size(); i++) {
            if ((tabs.get(i).getCurrentTextColor() == color) != (i == index)) return false;
        }
        return true;
    }

    private static String webUrl(Fragment web) {
        // Takes the first WebView inside the fragment and reads the URL it has loaded.
        return AppHost.find(web.getView(), android.webkit.WebView.class).get(0).getUrl();
    }

    private static long count(String prefix, String part) {
        // Counts requests in the shared log that start with the prefix and contain part, so
        // callers compare counts taken before and after an action.
        return AppHost.backend.requests.stream().filter(r -> r.startsWith(prefix) && r.contains(part)).count();
    }
}
