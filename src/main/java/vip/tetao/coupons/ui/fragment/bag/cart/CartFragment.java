/*
 * Shows the shopping cart as a refreshable list of goods, backed by CartPresenter. onCreate
 * installs page arguments under the key "data", and onInitGodCell registers the row types and
 * spacing. refreshCart reloads the list after a login: it first drops the leading row and shows a
 * see-through loading page over the existing items.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.Observable;

import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.module.cell.common.CommonLoginCell;
import vip.tetao.coupons.module.cell.goods.GoodsCartEmptyCell;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsCartMoreCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsOrderItemCell;
import vip.tetao.coupons.module.cell.tab.TextTabCell;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.goods.base.GoodsItemDecoration;

public class CartFragment extends GoodsDataViewFragment implements View.OnClickListener {


    @Override
    public LoadingConfig createLoadingConfig() {
        LoadingConfig config = new LoadingConfig();
        // Uses a custom loading page layout, whose background refreshCart later makes transparent.
        config.setLoadingPageLayout(R.layout.widget_loading_page_ex);
        return config;
    }

    @Override
    protected BaseDataLoader createPresenter() {
        return new CartPresenter(this);
    }


    public void refreshCart() {

        // Only touches the list when it has at least one row; a missing or empty list goes
        // straight to the refresh.
        if (refreshHelper != null
                && refreshHelper.getAdapter() != null
                && refreshHelper.getAdapter().getBeans() != null
                && refreshHelper.getAdapter().getBeans().size() > 0) {
            refreshHelper.getLoadingLayout().getLoadingPage().setBackgroundResource(R.color.transparent);
            // The loading status is set before the row removal so the loading page does not cover
            // the list.
            refreshHelper.getLoadingLayout().setStatus(LoadingLayout.STATUS_LOADING);
            // In results built by CartPresenter and CartResultObserver, index 0 holds a marker
            // row: the coupon summary, the empty-cart row or the login prompt. It is removed
            // before reloading.
            refreshHelper.getAdapter().getBeans().remove(0);
            refreshHelper.getAdapter().notifyItemRemoved(0);
        }
        onRefresh(null);
    }

    @Override
    public void onClick(View v) {
        // Any click starts a login, and CartLoginCallback reloads the cart when it reports success
        // code 2.
        AlibcPageHelper.login(new CartLoginCallback(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are rebuilt on every creation and replace any that the caller set.
        DataViewBean pageInfo = new DataViewBean("", "购物车", "cart", new int[0], false, false, "", "", true,
                2, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", pageInfo);
        setArguments(bundle);
    }


    /**
     * Observer notifications are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    public void onInitGodCell(CellAdapter adapter) {
        //初始化Cell
        itemDecoration = new GoodsItemDecoration(SystemUtils.dpToPx(activity, 6.4f));
        refreshHelper.getRecyclerView().addItemDecoration(itemDecoration);
        adapter.addCell(new GoodsCartItemCell());
        adapter.addCell(new GoodsGridItemCell());
        adapter.addCell(new GoodsCartMoreCell());
        adapter.addCell(new TextTabCell());
        adapter.addCell(new CommonLoginCell());
        adapter.addCell(new GoodsCartEmptyCell());
        adapter.addCell(new GoodsOrderItemCell(this));
    }
}
