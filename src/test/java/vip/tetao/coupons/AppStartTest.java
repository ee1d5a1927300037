package vip.tetao.coupons;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.stats.AppContext;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's application class starts under Robolectric and registers itself. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void host() {
        SoLoader.setInTestMode();
        System.setProperty("tetao.baseUrl", "http://127.0.0.1:9/");
    }

    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.get());
        assertSame(BaseApp.getApp(), AppContext.getContext());
        assertTrue(App.get().getApiRootUrl().startsWith("http://127.0.0.1"));
    }
}
