/*
 * Starts the app as its manifest declares it and walks from the launcher to MainViewActivity, then
 * checks the main screen against what the BackendStub serves. The test passes only with five
 * bottom tabs, a non-empty CellAdapter list within 15 s, and a recorded GET for the home goods
 * list.
 */
package vip.tetao.coupons;

import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.stats.AppContext;
import vip.tetao.coupons.ui.main.MainViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's App starts, and the launcher leads to the main screen filled from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @Test
    public void startsFromLauncherToMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The base app and the stats context must hold the same Application instance.
        assertSame(BaseApp.getApp(), AppContext.getContext());

        // Runs the whole start without taking screenshots.
        MainViewActivity main = AppHost.start(false);
        TabWidget tabs = main.mTabHost.getTabWidget();
        // the served view config has five bottom tabs
        assertEquals(5, tabs.getTabCount());
        assertTrue(AppHost.waitFor(() -> AppHost.find(main.getWindow().getDecorView(), RecyclerView.class).stream()
                .anyMatch(list -> list.getAdapter() instanceof CellAdapter
                        && ((CellAdapter) list.getAdapter()).getBeans().size() > 0), 15000));
        // The home list must have been fetched from the stub with a GET.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET goods/list/home")));
    }
}
