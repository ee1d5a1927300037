/*
 * Activity version of the goods list. initDataView puts a hidden copy of the sort bar over the
 * loading layout and adds a scroll listener, and the adapter's order cell gets the in-list copy
 * from getGoodsOrderView. Both copies share one click listener and the orderStatus sort, which
 * onRefresh passes to the presenter. Loaded pages and later grid-setting changes go through
 * GoodsDataViewFragment.applyGridMode, with no span check. The activity observes SettingsManager
 * from initDataView until onDestroy.
 */
package vip.tetao.coupons.ui.goods.base;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.refresh.list.ListCallback;
import app.refresh.list.RefreshListHelper;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.goods.GoodsOrderItemCell;
import vip.tetao.coupons.ui.goods.base.holder.OrderMenuHolder;
import vip.tetao.coupons.user.SettingsManager;

/**
 * Goods list screen of the DataViewBean in the "data" extra, with the same floating sort bar and
 * grid/list switch as GoodsDataViewFragment.
 */
public class GoodsDataViewActivity extends DataViewActivity implements Observer, ListCallback, GoodsOrderItemCell.GoodsOrderViewListener {

    /**
     * The list helper under the name the screens use.
     */
    protected RefreshListHelper dataView;
    /**
     * The floating sort bar under the name the screens use.
     */
    protected View orderView;
    protected GoodsDataActivityScrollListener scrollHelper;
    protected GoodsItemDecoration itemDecoration;
    OrderMenuHolder listOrderHolder;
    OrderMenuHolder topOrderHolder;
    View listOrderView;
    View topOrderView;
    /**
     * Current sort code, given to both sort bars and to every refresh load; 0 at start.
     */
    int orderStatus = 0;
    int orderTopMargin = 0;
    /**
     * One listener instance serves both sort bars and is built with this activity, so a tap on
     * either copy reaches the same state.
     */
    private final View.OnClickListener orderClickListener = new GoodsDataActivityClickListener(this);

    /**
     * Sets up the status bar before the content is shown; false keeps the base translucent status
     * bar off.
     */
    protected boolean initStatusBar() {
        return super.useTranslucentStatusBar();
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        // Routed through initStatusBar so subclasses can do their status bar setup there; unless
        // it is overridden, the base class answer is kept.
        return initStatusBar();
    }

    public void setOrderTopMargin(int orderTopMargin) {
        this.orderTopMargin = orderTopMargin;
    }

    public int getOrderTopMargin() {
        return orderTopMargin;
    }

    @Override
    protected void initDataView() {
        super.initDataView();
        // dataView and orderView alias refreshHelper and topOrderView; this class sets them only
        // here.
        dataView = refreshHelper;
        ViewGroup loadingLayout = refreshHelper.getLoadingLayout();
        // Inflated with the loading layout as parent for its layout params, then added by hand; it
        // starts hidden.
        topOrderView = getLayoutInflater().inflate(R.layout.item_goods_order_menu, loadingLayout, false);
        topOrderHolder = new OrderMenuHolder(topOrderView, orderClickListener);
        // Both bars start on orderStatus, so a newly built bar matches the current sort.
        topOrderHolder.setSortOrder(orderStatus);
        topOrderView.setVisibility(View.GONE);
        loadingLayout.addView(topOrderView);
        orderView = topOrderView;
        scrollHelper = new GoodsDataActivityScrollListener(this);
        refreshHelper.getRecyclerView().addOnScrollListener(scrollHelper);
        SettingsManager.getInstance().addObserver(this);
    }

    @Override
    public void onInitGodCell(CellAdapter adapter) {
        itemDecoration = new GoodsItemDecoration(SystemUtils.dpToPx(this, 6.4f));
        refreshHelper.getRecyclerView().addItemDecoration(itemDecoration);
        adapter.addCell(new GoodsGridItemCell());
        adapter.addCell(new GoodsCartItemCell());
        adapter.addCell(new GoodsOrderItemCell(this));
    }

    @Override
    public void onBackTopClick(View backTop) {
        topOrderView.setVisibility(View.GONE);
    }

    @Override
    public View getGoodsOrderView(ViewGroup root, int viewType) {
        // Each new view from the order cell replaces the previous in-list bar, so listOrderHolder
        // refers to the latest one.
        listOrderView = getLayoutInflater().inflate(R.layout.item_goods_order_menu, root, false);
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
     * Reloads the first page with the current sort.
     */
    public void reLoadRefresh() {
        if (refreshHelper != null) {
            // No effect while refreshHelper is null.
            refreshHelper.onReload(null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (presenter != null) {
            // The bean's path and cache mode stay fixed; orderStatus carries the chosen sort.
            presenter.startLoad(dataBean.getPath(), true, dataBean.getCacheMode(), orderStatus, "");
        }
    }

    @Override
    public boolean loadDataCompleted(String identify, boolean isRequestRefresh, boolean hasMore, List<BaseBean> noRecycledData, List<BaseBean> newAddData) {
        // Converted before the base class takes them, so new goods arrive in the current grid or
        // list form whatever the span.
        GoodsDataViewFragment.applyGridMode(noRecycledData);
        return super.loadDataCompleted(identify, isRequestRefresh, hasMore, noRecycledData, newAddData);
    }

    /**
     * A grid setting change redraws the loaded goods in the new layout.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (refreshHelper != null && refreshHelper.getAdapter() != null) {
            GoodsDataViewFragment.applyGridMode(refreshHelper.getAdapter().getBeans());
            // Reset before notifying, so the spacing is worked out again for the swapped item
            // types.
            itemDecoration.reset();
            refreshHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // java.util.Observable keeps observers until deleteObserver, so this activity must
        // unregister here.
        SettingsManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
