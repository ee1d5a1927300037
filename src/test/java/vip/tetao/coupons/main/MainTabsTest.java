/*
 * Checks the bottom tab bar of the main screen under Robolectric. It covers the tabs built from
 * the served bottom_tabs config with their fragment kinds and icons, and tab selection by intent
 * extra, by new intent and by action. It also covers the double back press exit and how a config
 * with broken or unknown entries, or with a single tab, is handled. Tests that replace the config
 * put it into AppHost.backend.state before starting the main screen, and the @After method removes
 * it so later tests see the default tabs. select taps a tab and returns the fragment found under
 * the current tab's tag.
 */
package vip.tetao.coupons.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import smo.edian.libs.base.action.click.ActionHandler;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.TabSimpleDraweeView;
import vip.tetao.coupons.ui.base.fragment.DataMultipleFragment;
import vip.tetao.coupons.ui.base.fragment.DataSingleFragment;
import vip.tetao.coupons.ui.base.fragment.HomeDataMultipleFragment;
import vip.tetao.coupons.ui.base.fragment.WebFragment;
import vip.tetao.coupons.ui.fragment.bag.BagFragment;
import vip.tetao.coupons.ui.fragment.category.GoodsCategoryFragment;
import vip.tetao.coupons.ui.fragment.user.UserFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bottom tabs built from the served view config (job 1), the single-view tab and the web tab (job 3). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Sets AppHost up once for the class.
     */
    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @After
    public void servedTabsBack() {
        // Runs after every test, so a config put by one test never carries into the next.
        AppHost.backend.state.remove("bottom_tabs");
    }

    /** The user taps the tab at index i; returns the fragment it shows. */
    static Fragment select(MainViewActivity main, int i) {
        // The wait never succeeds and only gives the tab switch 200 ms to run its fragment
        // transaction before the lookup by the current tag.
        main.mTabHost.getTabWidget().getChildTabViewAt(i).performClick();
        AppHost.waitFor(() -> false, 200);
        return main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
    }

    static String requested(String path) {
        // Returns the first recorded request that contains the path anywhere, or null if there is
        // none; unlike a prefix match, this ignores the method and the position.
        return AppHost.backend.requests.stream().filter(r -> r.contains(path)).findFirst().orElse(null);
    }

    @Test
    public void servedTabsOfEachKindWithTheirIcons() {
        MainViewActivity main = AppHost.start(false);
        Class<?>[] kinds = {HomeDataMultipleFragment.class, DataSingleFragment.class, GoodsCategoryFragment.class, BagFragment.class, UserFragment.class};
        int[] icons = {R.drawable.tab_home_btn_home, R.drawable.tab_home_btn_9_9, R.drawable.tab_home_btn_category, R.drawable.tab_home_btn_bag, R.drawable.tab_home_btn_user};
        assertEquals(kinds.length, main.mTabHost.getTabWidget().getTabCount());
        // Goes from the last tab to the first. At each, the icon must come from the expected
        // drawable resource, which Robolectric's shadow records as the id it was created from, and
        // the selected fragment must be of the expected class.
        for (int i = kinds.length - 1; i >= 0; i--) {
            ImageView icon = main.mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.imageview);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertTrue(kinds[i].isInstance(select(main, i)));
        }
        // the single-view tab lists its view's path: goods up to 9.9
        assertTrue(AppHost.waitFor(() -> requested("goods/list/price/9.9") != null, 10000));
        // With five tabs the bar stays visible, unlike the one-tab case in
        // oneTabHidesTheTabBarOnly.
        assertEquals(View.VISIBLE, main.mTabHost.getTabWidget().getVisibility());
    }

    @Test
    public void tagExtraAndOpenBagSelectATab() {
        MainViewActivity main = AppHost.start(false);
        // start is given the application context, so the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK; nextStarted returns the intent captured within one second.
        MainViewActivity.start(RuntimeEnvironment.getApplication(), "分类");
        Intent intent = AppHost.nextStarted(1000);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // singleTask: the running main screen gets the intent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        assertEquals("分类", main.mTabHost.getCurrentTabTag());
        // The bag page action switches the running main screen to the 购物车 tab.
        ActionHandler.getInstance().handle(main, main, "/page/bag.html");
        assertEquals("购物车", main.mTabHost.getCurrentTabTag());
        // a cold start with the tag opens on that tab
        MainViewActivity other = AppHost.launch(new Intent(main, MainViewActivity.class).putExtra("tag", "我的"));
        assertEquals("我的", other.mTabHost.getCurrentTabTag());
    }

    @Test
    public void backTwiceExits() {
        MainViewActivity main = AppHost.start(false);
        // The first back press only shows the toast and keeps the activity running; a second press
        // right after it finishes the activity.
        main.onBackPressed();
        assertEquals("买到就是省到,再次点击退出...", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherViewsWebTabRemoteIconsAndDroppedTabs() {
        String base = AppHost.backend.baseUrl();
        // Seven entries, with keys v, n, i and p. There is a multiple view tab, a web tab whose i
        // holds two comma-separated icon URLs, a multiple with an unknown group, a single with an
        // unknown view, a web tab with a relative path, an unknown v and an entry with no v. Only
        // the first two must become tabs. Gson's parser accepts the single-quoted strings.
        AppHost.backend.state.put("bottom_tabs", JsonParser.parseString("["
                + "{'v':'multiple','n':'专题','i':'quan','p':'views:1'},"
                + "{'v':'web','n':'发现','i':'" + base + "img/tab_find.png," + base + "img/tab_find_on.png','p':'" + base + "page/find.html'},"
                + "{'v':'multiple','n':'空','p':'no_such_group'},{'v':'single','n':'无','p':'no_such_view'},"
                + "{'v':'web','n':'外链','p':'page/find.html'},{'v':'video','n':'视频','p':'x'},{'n':'无类型'}]"));
        MainViewActivity main = AppHost.start(false);
        assertEquals(2, main.mTabHost.getTabWidget().getTabCount());
        DataMultipleFragment views = (DataMultipleFragment) select(main, 0);
        // "views:1" opens the group's second view, pdd goods
        assertEquals(1, AppHost.find(views.getView(), ViewPager.class).get(0).getCurrentItem());
        assertTrue(AppHost.waitFor(() -> requested("goods/list/platform/3") != null, 10000));
        // the remote icon pair: unselected, then selected (the image request the drawee holds)
        TabSimpleDraweeView icon = main.mTabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.imageview);
        // The drawee's controller text includes its image request, so the icon must move from the
        // first URL to the second once the tab is selected.
        assertTrue(String.valueOf(icon.getController()).contains(base + "img/tab_find.png"));
        WebFragment web = (WebFragment) select(main, 1);
        assertTrue(String.valueOf(icon.getController()).contains(base + "img/tab_find_on.png"));
        android.webkit.WebView page = AppHost.find(web.getView(), android.webkit.WebView.class).get(0);
        // Robolectric's WebView shadow records the last URL loaded, which must be the web tab's
        // full p value.
        assertEquals(base + "page/find.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void oneTabHidesTheTabBarOnly() {
        // A config of one cate entry: the tab bar is hidden, while the fragment tagged 分类 is still
        // created and shown.
        AppHost.backend.state.put("bottom_tabs", JsonParser.parseString("[{'v':'cate','n':'分类','i':'cate'}]"));
        MainViewActivity main = AppHost.start(false);
        assertEquals(View.GONE, main.mTabHost.getTabWidget().getVisibility());
        Fragment cate = main.getSupportFragmentManager().findFragmentByTag("分类");
        assertTrue(cate instanceof GoodsCategoryFragment);
        assertTrue(cate.getView().isShown());
    }
}
