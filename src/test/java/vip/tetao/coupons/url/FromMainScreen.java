package vip.tetao.coupons.url;

import android.app.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.ui.main.MainViewActivity;

/** The url tests' start: the stand-in as the host, then each test on the main screen, reached from the launcher. */
public abstract class FromMainScreen {
    protected Application app;
    protected MainViewActivity main;

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a freshly started main screen; nothing carries over from the previous
        // test's screen.
        main = AppHost.start(false);
    }
}
