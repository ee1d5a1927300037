/*
 * Tests how plain links, as opposed to command lists, are routed when tapped on the main screen.
 * Taobao-family links open ShopWebViewProxyActivity, with the signed-in user's rid appended as
 * relationId. The app's web pages open SmoWebActivity unless they are marked web_link=1, and
 * /goods/details/<id> loads the goods from the backend before opening GoodsDetailsActivity. signIn
 * writes a saved login into ObjectCache and clears UserManager's singleton so the next getInstance
 * reads it. signOut, which also runs after every test, removes that login again.
 */
package vip.tetao.coupons.url;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.util.ObjectCache;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;
import vip.tetao.coupons.ui.shop.ShopWebViewProxyActivity;
import vip.tetao.coupons.ui.web.SmoWebActivity;
import vip.tetao.coupons.user.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.tetao.coupons.url.UrlCommandsTest.page;
import static vip.tetao.coupons.url.UrlCommandsTest.tap;

/** Links the url handler follows: Taobao-family links through Baichuan, the app's goods route, other web links. */
@RunWith(RobolectricTestRunner.class)
public class UrlLinksTest extends FromMainScreen {
    @After
    public void end() {
        // Signing out after each test keeps a login from one test from adding relationId to URLs
        // in the next.
        signOut();
    }

    /** A user who signed in on an earlier run: the app's saved login, read when the app's process starts anew (its singletons gone). */
    static void signIn(long uid, long rid) throws Exception {
        Gson gson = new Gson();
        ObjectCache cache = ObjectCache.getInstance(RuntimeEnvironment.getApplication());
        // expiry is in seconds: the current epoch second plus 86400, so the token stays valid for
        // one day after the test starts.
        cache.putObject("config", "login_token", gson.fromJson("{\"uid\":" + uid + ",\"token\":\"i12-" + uid + "\",\"expiry\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}", UserToken.class));
        // rid is the value that later appears in links as relationId, for example 880012.
        cache.putObject("config", "login_info", gson.fromJson("{\"id\":" + uid + ",\"rid\":" + rid + ",\"name\":\"用户" + uid + "\"}", UserInfoBean.class));
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The cache must be written before the private static instance is cleared. The next
        // UserManager.getInstance() then builds a new manager that reads the saved login.
        instance.set(null, null);
    }

    static void signOut() {
        // The manager's logout runs only when someone is logged in. Both cache entries are nulled
        // afterwards, so a rebuilt manager finds no saved login.
        if (UserManager.getInstance().isLoggedIn()) UserManager.getInstance().logoutUser(false);
        ObjectCache.getInstance(RuntimeEnvironment.getApplication()).putObject("config", "login_token", null);
        ObjectCache.getInstance(RuntimeEnvironment.getApplication()).putObject("config", "login_info", null);
    }

    private Intent next(Class<?> screen) {
        Intent intent = AppHost.nextStarted(5000);
        // The check compares class names, so the test fails if any other screen started first.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void taobaoLinksOpenThroughBaichuanWithTheRelationId() throws Exception {
        // signed out, and Taobao's app not installed: Baichuan's page opens in the app's trade web page
        signOut();
        // With no one signed in, the link reaches the trade page unchanged, with no relationId.
        tap(main, "https://s.click.taobao.com/t?e=i12");
        assertEquals("https://s.click.taobao.com/t?e=i12", next(ShopWebViewProxyActivity.class).getStringExtra("url"));

        signIn(1201, 880012);
        tap(main, "https://uland.taobao.com/coupon/edetail?e=i12");
        // The link already has a query, so the relation id is joined with "&": ?e=i12 becomes
        // ?e=i12&relationId=880012.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=i12&relationId=880012", next(ShopWebViewProxyActivity.class).getStringExtra("url"));
        tap(main, "https://m.tb.cn/h.i12?web=1");
        // The short m.tb.cn host gets the relation id too, even with web=1 in the query.
        assertEquals("https://m.tb.cn/h.i12?web=1&relationId=880012", next(ShopWebViewProxyActivity.class).getStringExtra("url"));
    }

    @Test
    public void otherLinksOpenTheAppWebPageOrOutside() {
        tap(main, page("link"));
        SmoWebActivity web = AppHost.launch(next(SmoWebActivity.class));
        // inside the app's web page, links to other pages load in place
        assertFalse(ActionHandler.getInstance().handle(web, web, page("inner")));

        // web_link=1 sends the same kind of page to an outside app through ACTION_VIEW.
        tap(main, page("browser") + "&web_link=1");
        Intent outside = AppHost.nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(page("browser") + "&web_link=1", outside.getDataString());
    }

    @Test
    public void goodsDetailsRouteTakesTheIdFromItsPath() {
        // The goods id is read from the path segment, not from a query parameter.
        tap(main, "/goods/details/5210000411?platform=1");
        GoodsBean goods = (GoodsBean) next(GoodsDetailsActivity.class).getSerializableExtra("data");
        assertEquals(5210000411L, goods.getGid());
        // The title comes from the test backend's goods data for that id.
        assertEquals("丝绒哑光口红不易掉色", goods.getTitle());

        ShadowToast.reset();
        // An id of 0 shows the failure toast and opens no screen.
        tap(main, "/goods/details/0?platform=1");
        assertEquals("商品获取失败!", ShadowToast.getTextOfLatestToast());
        // The earlier lookup reached the backend as a goods/info/item request carrying
        // gid=5210000411.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET goods/info/item") && r.contains("gid=5210000411")));
    }
}
