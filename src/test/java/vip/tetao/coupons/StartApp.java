package vip.tetao.coupons;

import android.support.v4.app.FragmentTabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vip.tetao.coupons.ui.main.MainViewActivity;

/**
 * The start command (README): the backend stand-in starts, then the app starts under Robolectric
 * from its launcher to the main screen; each screen is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
        // Printed so the port chosen for this run can be seen.
        System.out.println("backend stand-in: " + AppHost.backend.baseUrl());
    }

    @Test
    public void run() {
        System.out.println("launcher: SplashActivity, permissions granted, splash shown -> target/screens/1-splash.png");
        MainViewActivity main = AppHost.start(true);
        FragmentTabHost tabs = main.mTabHost;
        // Results are ignored: the run goes on and prints whatever arrived rather than failing.
        AppHost.waitFor(() -> tabs.getTabWidget().getTabCount() > 0, 10000);
        AppHost.waitFor(() -> AppHost.backend.requests.stream().anyMatch(r -> r.contains("goods/list")), 10000);
        // images arrive from the stand-in, then fade in on the looper's clock
        AppHost.waitFor(() -> false, 3000);
        AppHost.idleFor(1000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            // Each tab view must hold a TextView with id textview, or this line throws.
            titles.append(' ').append(((android.widget.TextView) tabs.getTabWidget().getChildTabViewAt(i)
                    .findViewById(R.id.textview)).getText());
        }
        // With the class's qualifiers, w360dp-h640dp at xhdpi (2x), the window and so the PNG come
        // out at 720 x 1280 px.
        System.out.println("main screen: tabs" + titles + " -> " + AppHost.screenshot(main, "2-main"));
        System.out.println("backend requests:");
        for (String r : AppHost.backend.requests) {
            System.out.println("  " + r);
        }
    }
}
