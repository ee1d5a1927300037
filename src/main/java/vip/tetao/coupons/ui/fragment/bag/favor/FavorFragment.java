/*
 * Shows the user's favourite goods in the shared goods list screen. onCreate stores a DataViewBean
 * under the "data" argument with the "favor" key and the empty and end-of-list texts,
 * createPresenter supplies FavorDataProvider as the loader, and onInitGodCell adds the item
 * spacing and the cell types rows can be drawn with. reloadRefresh drops the leading row and
 * delays the reload while rows are shown.
 */
package vip.tetao.coupons.ui.fragment.bag.favor;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Observable;

import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsCartMoreCell;
import vip.tetao.coupons.module.cell.goods.GoodsCouponCheckCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsOrderItemCell;
import vip.tetao.coupons.module.cell.tab.TextTabCell;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.goods.base.GoodsItemDecoration;

public class FavorFragment extends GoodsDataViewFragment {

    @Override
    public LoadingConfig createLoadingConfig() {
        LoadingConfig loadingConfig = super.createLoadingConfig();
        // Only the empty-state image differs from the base loading configuration.
        loadingConfig.setEmptyImage(R.mipmap.ic_tip_empty_favor);
        return loadingConfig;
    }

    /**
     * Left empty, so observable notifications cause no reload on this screen.
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * With items in the list, the first row is dropped and the refresh runs after a delay; an
     * empty list refreshes at once.
     */
    @Override
    public void reloadRefresh() {

        // 列表不为空时移除首项，延迟后再刷新
        if(this.refreshHelper != null && this.refreshHelper.getAdapter() != null && this.refreshHelper.getAdapter().getBeans() != null && this.refreshHelper.getAdapter().getBeans().size() > 0) {

            this.refreshHelper.getLoadingLayout().getLoadingPage().setBackgroundResource(R.color.transparent);

            this.refreshHelper.getLoadingLayout().setStatus(LoadingLayout.STATUS_LOADING);

            // After a refresh, row 0 is the GoodsCouponCheckBean notice that FavorResultObserver
            // inserts, so removing it keeps the next refresh from stacking a second notice.
            this.refreshHelper.getAdapter().getBeans().remove(0);

            // Notifying only position 0 lets the remaining rows move up without rebinding the
            // whole list.
            this.refreshHelper.getAdapter().notifyItemRemoved(0);

            // The base refresh runs 1200 ms later on the RecyclerView's handler; calling
            // FavorFragment.super directly avoids re-entering this override, which would drop
            // another row.
            this.refreshHelper.getRecyclerView().postDelayed(() -> FavorFragment.super.reloadRefresh(), 1200L);

        } else {
            super.reloadRefresh();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is configured in code, and setArguments replaces whatever arguments the caller
        // passed in.
        DataViewBean dataViewBean = new DataViewBean("", "我的收藏", "favor", new int[0], false, true,
                "你还没收藏过商品呢", "我是有底线的！", true, 1, 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataViewBean);

        this.setArguments(bundle);

    }

    @Override
    public void onInitGodCell(CellAdapter adapter) {

        // Item spacing is 6.4 dp converted to pixels for this activity.
        this.itemDecoration = new GoodsItemDecoration(SystemUtils.dpToPx(activity, 6.4f));
        this.refreshHelper.getRecyclerView().addItemDecoration(itemDecoration);

        adapter.addCell(new GoodsCartItemCell());
        adapter.addCell(new GoodsGridItemCell());
        adapter.addCell(new GoodsCartMoreCell());
        adapter.addCell(new TextTabCell());
        adapter.addCell(new GoodsCouponCheckCell());
        // GoodsOrderItemCell is the only cell given the fragment itself.
        adapter.addCell(new GoodsOrderItemCell(this));
    }

    @Override
    protected BaseDataLoader createPresenter() {
        return new FavorDataProvider(this);
    }
}
