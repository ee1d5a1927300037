package vip.tetao.coupons.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import app.refresh.list.RefreshListHelper;
import smo.edian.libs.base.recycler.CellAdapter;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    @Test
    public void homeList() {
        MainViewActivity main = AppHost.start(false);
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0, 10000));
        GoodsDataViewFragment[] page = new GoodsDataViewFragment[1];
        assertTrue(AppHost.waitFor(() -> {
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof GoodsDataViewFragment && ((GoodsDataViewFragment) c).refreshHelper != null
                            && "home_best".equals(((smo.edian.libs.widget.dataview.bean.DataViewBean) c.getArguments().getSerializable("data")).getKey())
                            && ((GoodsDataViewFragment) c).refreshHelper.getAdapter().getItemCount() > 3) page[0] = (GoodsDataViewFragment) c;
            return page[0] != null;
        }, 15000));
        RefreshListHelper h = page[0].refreshHelper;
        RecyclerView list = h.getRecyclerView();
        Set<String> cells = new LinkedHashSet<>();
        for (int i = 0; i < 60; i++) {
            for (int c = 0; c < list.getChildCount(); c++) cells.add(list.getChildViewHolder(list.getChildAt(c)).getClass().getName());
            list.scrollBy(0, 200);
            AppHost.waitFor(() -> false, 100);
            System.out.println("I5 step " + i + " count=" + h.getAdapter().getItemCount() + " arrow=" + h.getScrollTopButton().getVisibility());
        }
        System.out.println("I5 cells " + cells);
        System.out.println("I5 reqs " + AppHost.backend.requests);
    }
}
