/*
 * Fragment version of the DataViewActivity list. It reads the DataViewBean from the "data"
 * argument and builds the same ListConfig and LoadingConfig for RefreshListHelper. Loader results
 * flow back through the BaseView callbacks. It also supports saving state: onSaveInstanceState
 * stores the helper's state and sets stateSaved, which stops onDestroy from tearing the helper
 * down. On a later initViews, a successful restoreState replaces the initial reload.
 */
package smo.edian.libs.widget.dataview.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import app.refresh.list.core.R;
import app.refresh.list.RefreshListHelper;
import app.refresh.list.RefreshListener;
import app.common.base.refresh.list.config.ListConfig;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.loader.RxDataLoader;
import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.base.fragment.BaseMVPFragment;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public class DataViewFragment extends BaseMVPFragment<BaseDataLoader> implements RefreshListener, BaseView {

    public RefreshListHelper refreshHelper;
    /**
     * Set true in onSaveInstanceState and reset to false in each initViews. It is read by
     * onDestroy.
     */
    private boolean              stateSaved = false;

    protected DataViewBean       dataBean;

    @Override
    protected BaseDataLoader createPresenter() {
        return new RxDataLoader<>(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_list_refresh_view;
    }

    @Override
    public String getPageName() {
        // Falls back to the base pageName when there is no bean or its name is empty.
        return dataBean != null && !TextUtils.isEmpty(dataBean.getName()) ?
                dataBean.getName()
                : pageName;
    }

    protected void setupConfig(ListConfig config) {
    }

    @Override
    public boolean initViewDescInfo(String identify, DescInfoBean descInfo) {
        return false;
    }

    public LoadingConfig createLoadingConfig() {
        return new LoadingConfig();
    }

    @Override
    protected void initViews(ViewGroup root, Bundle savedInstanceState) {
        stateSaved = false;
        try {
            // A missing arguments bundle or a value of the wrong type is caught, leaving dataBean
            // unchanged.
            dataBean = (DataViewBean) getArguments().getSerializable("data");
        } catch (Exception e) {

        }
        // Instead of closing, as the activity does, a default bean with no path is used, so the
        // config steps below never meet a null bean.
        if (dataBean == null || !dataBean.isValid()) {
            dataBean = new DataViewBean();
        }
        // Built on the inflated root view mView rather than on the fragment.
        refreshHelper = RefreshListHelper.create(mView);

        ListConfig config = new ListConfig();
        config.cellTypes = dataBean.getCellIds();
        config.enableLoadMore = dataBean.isEnableReload();
        config.enableRefresh = dataBean.isEnableRefresh();
        config.spanCount = dataBean.getSpan();
        config.layoutType = dataBean.getSpanType();
        config.showScrollTop = dataBean.isTop();
        if (!TextUtils.isEmpty(dataBean.getNodataText())) {
            config.noMoreBean = new NoDataBean(dataBean.getNodataText());
        }
        setupConfig(config);
        LoadingConfig lc = createLoadingConfig();
        if (!TextUtils.isEmpty(dataBean.getEmptyText())) {
            lc.setEmptyText(dataBean.getEmptyText());
        }
        refreshHelper.setup(this, config, lc, this);
        // When restoreState returns true, the saved list is reused and only the base initViews
        // runs. Otherwise the first load starts with onReload(null).
        if (!refreshHelper.restoreState(savedInstanceState)) {
            refreshHelper.onReload(null);
        } else {
            super.initViews(root, savedInstanceState);
        }
    }

    @Override
    public boolean loadDataCompleted(String identify, boolean isRequestRefresh, boolean hasMore, List<BaseBean> noRecycledData, List<BaseBean> newAddData) {
        if (refreshHelper == null) {
            return false;
        }
        return refreshHelper.setData(isRequestRefresh, hasMore, noRecycledData, newAddData);
    }

    @Override
    public boolean loadDataError(String identify, boolean isRequestRefresh, int resultCode, String resultDesc) {
        if (refreshHelper == null) {
            return false;
        }
        return refreshHelper.showError(resultDesc);
    }

    @Override
    public boolean loadNotData(String identify, boolean isRequestRefresh) {
        if (refreshHelper == null) {
            return false;
        }
        return refreshHelper.finishLoad(isRequestRefresh);
    }

    @Override
    public void onDestroy() {
        // the helper is kept when its state was saved for a later restore
        if (!stateSaved) {
            if (refreshHelper != null) {
                refreshHelper.removeTouchListener();
                refreshHelper = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.refresh();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (presenter != null) {
            // dataBean is never null once initViews has run, because invalid beans were replaced
            // there.
            presenter.loadWithType(dataBean.getPath(), true, dataBean.getCacheMode());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before saving, so an onDestroy that follows the save keeps the helper.
        stateSaved = true;
        super.onSaveInstanceState(outState);
        if (refreshHelper != null) {
            // Writes the helper's state into outState, which initViews later passes to
            // restoreState.
            refreshHelper.saveState(outState);
        }
    }
}
