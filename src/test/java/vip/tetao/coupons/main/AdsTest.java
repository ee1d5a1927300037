/*
 * Robolectric tests for the ad dialog the main screen opens and for the splash ad the launcher
 * shows from the cache. serve() writes the ads the fake backend returns into its "interstitial"
 * state, and the @After hook removes them again, so other tests get the backend's default.
 * shownAd() reads the dialog tagged "splash_ad", and cachedSplash() runs the app once so
 * SplashManager caches an ad before a launcher splash is built. The tests depend on wall-clock
 * intervals and on idling the main looper.
 */
package vip.tetao.coupons.main;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import smo.edian.libs.base.splash.SplashManager;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.ImageExBean;
import vip.tetao.coupons.ui.goods.theme.ThemeGoodsActivity;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial ad on the main screen (job 5) and the cached splash ad (job 6). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void host() {
        // Runs once before any test, so the whole class shares one AppHost.
        AppHost.setUp();
    }

    @After
    public void servedAdsBack() {
        // Drops the ads this test served, so later tests see the backend's default answer.
        AppHost.backend.state.remove("interstitial");
    }

    /** The ad the main screen opens, or null when none opens within a second and a half. */
    static String shownAd(MainViewActivity main) {
        // The wait's result is ignored: if no dialog appears within 1500 ms, the lookup below
        // gives null.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("splash_ad") != null, 1500);
        DialogFragment ad = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("splash_ad");
        // The shown ad is identified by the icon of the ImageExBean passed to the dialog as
        // "data".
        return ad == null ? null : ((ImageExBean) ad.getArguments().getSerializable("data")).getIcon();
    }

    static void serve(String... icons) {
        StringBuilder ads = new StringBuilder();
        for (String icon : icons) {
            // Builds single-quoted JSON objects joined by commas, which Gson's lenient JsonParser
            // accepts. For example, serve("x_s.png") gives
            // [{'id':1,'icon':'x_s.png',...,'interval':5}], and any other icon gets 86400. Every
            // ad has id 1.
            ads.append(ads.length() > 0 ? "," : "").append("{'id':1,'icon':'").append(icon)
                    .append("','url':'/goods/theme/2?title=品牌特卖','w':600,'h':800,'interval':").append(icon.endsWith("s.png") ? 5 : 86400).append('}');
        }
        AppHost.backend.state.put("interstitial", JsonParser.parseString("[" + ads + "]"));
    }

    static MainViewActivity openMain() {
        // Launches the main screen directly, without going through the splash.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainViewActivity.class));
    }

    @Test
    public void firstAdNotShownWithinItsIntervalOpensOnce() throws InterruptedException {
        // ads new to this run; "s.png" ones have a five-second interval
        String base = AppHost.backend.baseUrl() + "img/ad_" + System.nanoTime();
        serve(base + "_a.png");
        MainViewActivity main = AppHost.start(false);
        assertEquals(base + "_a.png", shownAd(main));
        DialogFragment ad = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("splash_ad");
        // shown 280dp wide, at the ad's own 600:800
        AppHost.idleFor(100);
        View image = ad.getView().findViewById(R.id.image);
        // The image is 280 dp wide, converted with the screen density, and its height is 4/3 of
        // that width within one pixel, from the ad's 600 by 800.
        assertEquals(Math.round(280 * main.getResources().getDisplayMetrics().density), image.getWidth());
        assertEquals(image.getWidth() * 4 / 3, image.getHeight(), 1);
        image.performClick();
        assertEquals(ThemeGoodsActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        AppHost.idleFor(500);
        // Following the ad's URL also dismisses the dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("splash_ad"));
        // A predicate that never holds turns waitFor into a 500 ms pause.
        AppHost.waitFor(() -> false, 500);
        // The "_a" ad has an interval of 86400, so a second main screen shows nothing.
        assertNull(shownAd(openMain()));
        serve(base + "_a.png", base + "_s.png");
        // With both ads served, "_a" is still within its interval and is skipped, so "_s" is the
        // one that opens.
        assertEquals(base + "_s.png", shownAd(openMain()));
        // "_s" was just shown and its 5 s interval has not passed.
        assertNull(shownAd(openMain()));
        // past its interval the ad opens again
        Thread.sleep(6100);
        assertEquals(base + "_s.png", shownAd(openMain()));
    }

    /** After a first run has cached the splash ad, the launcher shows it again. */
    static ActivityController<SplashActivity> cachedSplash() {
        AppHost.start(false);
        assertTrue(AppHost.waitFor(() -> SplashManager.getCachedSplash() != null, 5000));
        // Drains the intents already queued by the first run, so later checks see only what the
        // splash starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Built with the launcher intent and taken through setup, as when the app icon is tapped.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertEquals("广告", ((TextView) splash.get().findViewById(R.id.adview_mark)).getText().toString());
        return splash;
    }

    @Test
    public void cachedSplashCountsDownAndSkips() {
        SplashActivity splash = cachedSplash().get();
        TextView skip = splash.findViewById(R.id.adview_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip button shows the remaining seconds, and one idle second must lower it by one.
        int left = Integer.parseInt(skip.getText().toString());
        AppHost.idleFor(1000);
        assertEquals(left - 1, Integer.parseInt(skip.getText().toString()));
        skip.performClick();
        assertEquals(MainViewActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the countdown is over: no second main screen
        AppHost.idleFor(6000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashTapFollowsItsUrlThenMainOpens() {
        ActivityController<SplashActivity> splash = cachedSplash();
        splash.get().findViewById(R.id.id_splash_icon).performClick();
        Intent theme = AppHost.nextStarted(1000);
        assertEquals(ThemeGoodsActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("goods/recommend/theme?tid=1", ((DataViewBean) theme.getSerializableExtra("data")).getPath());
        // while the ad's page is in front the countdown stands still; back on the splash, the main screen opens
        splash.pause().stop();
        AppHost.idleFor(6000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Bringing the splash back to the front opens the main screen at once.
        splash.start().resume();
        assertEquals(MainViewActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
    }
}
