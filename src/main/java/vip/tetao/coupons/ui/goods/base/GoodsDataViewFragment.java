/*
 * Fragment version of the goods list page. initViews puts a hidden floating copy of the sort bar
 * over the loading layout and adds a scroll listener, and the order cell creates the in-list copy
 * through getGoodsOrderView; both copies share orderStatus and one click listener. onRefresh loads
 * with the bean's path, cache mode and orderStatus. applyGridMode, which GoodsDataViewActivity
 * also uses, swaps goods between grid and list beans on each loaded page and on SettingsManager
 * changes. It does so only for beans with a span above one. The fragment observes SettingsManager
 * from initViews until onDestroy.
 */
package vip.tetao.coupons.ui.goods.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.refresh.list.ListCallback;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsOrderItemCell;
import vip.tetao.coupons.ui.goods.base.holder.OrderMenuHolder;
import vip.tetao.coupons.user.SettingsManager;

/**
 * Goods list page of one DataViewBean (argument "data") with a sort bar that floats once its list
 * copy scrolls near the top, and goods shown as grid cards or list rows after the grid setting.
 */
public class GoodsDataViewFragment extends DataViewFragment implements Observer, ListCallback, GoodsOrderItemCell.GoodsOrderViewListener {

    protected GoodsItemDecoration itemDecoration;
    OrderMenuHolder listOrderHolder;
    OrderMenuHolder topOrderHolder;
    View listOrderView;
    View topOrderView;
    int orderStatus = 0;
    int orderTopMargin = 0;
    int orderScrollY = 0;
    private final View.OnClickListener orderClickListener = new GoodsDataFragmentClickListener(this);

    /**
     * Turns goods between grid cards and list rows to match the grid setting.
     */
    static void applyGridMode(List<BaseBean> beans) {
        if (beans == null) return;
        // Read once per call, so every bean in the list follows the same setting.
        boolean grid = App.get().getSystemConfig().isGrid();
        for (int i = 0; i < beans.size(); i++) {
            BaseBean bean = beans.get(i);
            // Only the two wrapper types change and other beans keep their slot. With grid on,
            // [order, more, more] becomes [order, grid, grid]; with grid off, grid beans turn back
            // into more beans.
            if (grid && bean instanceof GoodsMoreBean) {
                // Replaced in place by index, so the caller's list keeps its size and order.
                beans.set(i, new GoodsGridBean((GoodsBean) bean));
            } else if (!grid && bean instanceof GoodsGridBean) {
                beans.set(i, new GoodsMoreBean((GoodsBean) bean));
            }
        }
    }

    public void setOrderTopMargin(int orderTopMargin) {
        this.orderTopMargin = orderTopMargin;
    }

    @Override
    protected void initViews(ViewGroup root, Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        // Added to the loading layout, so it lies over the list and stays put while the list
        // scrolls; it starts hidden.
        topOrderView = layoutInflater.inflate(R.layout.item_goods_order_menu, refreshHelper.getLoadingLayout(), false);
        topOrderHolder = new OrderMenuHolder(topOrderView, orderClickListener);
        topOrderHolder.setSortOrder(orderStatus);
        topOrderView.setVisibility(View.GONE);
        refreshHelper.getLoadingLayout().addView(topOrderView);
        refreshHelper.getRecyclerView().addOnScrollListener(new GoodsDataFragmentScrollListener(this));
        SettingsManager.getInstance().addObserver(this);
    }

    @Override
    public void onInitGodCell(CellAdapter adapter) {
        // 6.4 dp of spacing, converted to pixels with the host activity's density.
        itemDecoration = new GoodsItemDecoration(SystemUtils.dpToPx(activity, 6.4f));
        refreshHelper.getRecyclerView().addItemDecoration(itemDecoration);
        adapter.addCell(new GoodsGridItemCell());
        adapter.addCell(new GoodsCartItemCell());
        adapter.addCell(new GoodsOrderItemCell(this));
    }

    @Override
    public void onBackTopClick(View backTop) {
        // The null check covers a back-to-top click that comes before initViews has built the bar.
        if (topOrderView != null) {
            topOrderView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getGoodsOrderView(ViewGroup root, int viewType) {
        // Each in-list bar replaces the last and starts on the current sort.
        listOrderView = LayoutInflater.from(root.getContext()).inflate(R.layout.item_goods_order_menu, root, false);
        listOrderHolder = new OrderMenuHolder(listOrderView, orderClickListener);
        listOrderHolder.setSortOrder(orderStatus);
        return listOrderView;
    }

    @Override
    public void onGoodsOrderViewPosition(int position, GoodsOrderBean item) {
        // Both bars apply the same mode to their price control, which keeps them in step.
        listOrderHolder.hidePriceView(item.getMode());
        topOrderHolder.hidePriceView(item.getMode());
    }

    /**
     * Reloads the first page with the current sort; does nothing before the list is set up.
     */
    public void reloadRefresh() {
        if (refreshHelper != null) {
            refreshHelper.onReload(null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The bean's path and cache mode stay fixed; orderStatus carries the chosen sort.
        if (presenter != null) {
            presenter.startLoad(dataBean.getPath(), true, dataBean.getCacheMode(), orderStatus, "");
        }
    }

    @Override
    public boolean loadDataCompleted(String identify, boolean isRequestRefresh, boolean hasMore, List<BaseBean> noRecycledData, List<BaseBean> newAddData) {
        // a one-column list (the favourites) keeps its rows and their invalid marks
        if (dataBean.getSpan() > 1) applyGridMode(noRecycledData);
        return super.loadDataCompleted(identify, isRequestRefresh, hasMore, noRecycledData, newAddData);
    }

    /**
     * A grid setting change redraws the loaded goods in the new layout.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Reacts only to SettingsManager and only on multi-column pages, the same test
        // loadDataCompleted uses.
        if (o instanceof SettingsManager && dataBean.getSpan() > 1 && refreshHelper != null && refreshHelper.getAdapter() != null) {
            applyGridMode(refreshHelper.getAdapter().getBeans());
            // Reset before notifying, so the spacing is worked out again for the swapped item
            // types.
            itemDecoration.reset();
            refreshHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // java.util.Observable keeps observers until deleteObserver, so the fragment must
        // unregister here.
        SettingsManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
