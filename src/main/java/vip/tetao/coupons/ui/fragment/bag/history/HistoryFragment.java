/*
 * Shows browsing history in the shared goods list screen, using HistoryDataProvider as its loader.
 * onCreate stores a DataViewBean under the "data" argument with the "history" key and its own
 * empty text, and onInitGodCell registers the same spacing and cell types as the favourites
 * screen. The list is refreshed each time the fragment is reported visible, so the page reflects
 * goods viewed since it was last shown.
 */
package vip.tetao.coupons.ui.fragment.bag.history;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Observable;

import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsCartMoreCell;
import vip.tetao.coupons.module.cell.goods.GoodsCouponCheckCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsOrderItemCell;
import vip.tetao.coupons.module.cell.tab.TextTabCell;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.goods.base.GoodsItemDecoration;

public class HistoryFragment extends GoodsDataViewFragment {

    @Override
    public LoadingConfig createLoadingConfig() {
        LoadingConfig loadingConfig = super.createLoadingConfig();

        // The favourites empty-state image is reused here.
        loadingConfig.setEmptyImage(R.mipmap.ic_tip_empty_favor);

        return loadingConfig;
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setArguments replaces any arguments the caller passed in.
        DataViewBean dataViewBean = new DataViewBean("", "浏览历史", "history", new int[0], false, true,
                "你还没仔细浏览过商品呢", "我是有底线的！", true, 2, 1);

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
        adapter.addCell(new GoodsOrderItemCell(this));
    }

    /**
     * The hint is set both on showing and on hiding; only the visible case reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(this.getUserVisibleHint()) {
            // A full refresh on each showing picks up entries added while the page was hidden.
            reloadRefresh();
        }
    }

    @Override
    protected BaseDataLoader createPresenter() {
        // HistoryDataProvider loads from the local cache only, with no network check.
        return new HistoryDataProvider(this);
    }
}
