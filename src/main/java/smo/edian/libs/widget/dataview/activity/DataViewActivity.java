/*
 * Shows a pull-to-refresh list screen whose settings come from a DataViewBean passed as the "data"
 * intent extra. onCreate inflates the layout, then initDataView reads the bean, copies its fields
 * into a ListConfig and a LoadingConfig, and hands both to RefreshListHelper with this activity as
 * the refresh listener. Refresh and load-more gestures are sent to the RxDataLoader presenter, and
 * its results come back through the BaseView callbacks, which pass them on to the helper.
 * Subclasses can change the layout, the list config, the loading config and the status bar through
 * the protected hooks.
 */
package smo.edian.libs.widget.dataview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import app.refresh.list.core.R;
import app.refresh.list.RefreshListHelper;
import app.refresh.list.RefreshListener;
import app.common.base.refresh.list.config.ListConfig;

import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.loader.RxDataLoader;
import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public class DataViewActivity extends BaseMVPActivity<BaseDataLoader> implements BaseView, RefreshListener {

    public RefreshListHelper refreshHelper;

    protected DataViewBean       dataBean;

    public static void start(Context context, DataViewBean bean) {
        start(context, DataViewActivity.class, bean);
    }

    /**
     * Returns silently on a null context. The bean travels as a Serializable extra under "data",
     * the key that parseBean reads back.
     */
    public static void start(Context context, Class<? extends DataViewActivity> claxx, DataViewBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, claxx);
        intent.putExtra("data", bean);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns null when the extra is missing or is not a DataViewBean, since the failed cast is
     * caught. initDataView then closes the screen.
     */
    protected DataViewBean parseBean(Intent intent) {
        try {
            return (DataViewBean) intent.getSerializableExtra("data");
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected BaseDataLoader createPresenter() {
        return new RxDataLoader<>(this);
    }

    /**
     * Triggers the first load. The helper is null after onDestroy, so the call is skipped then.
     */
    @Override
    protected void onPermissionsReady() {
        if (refreshHelper != null) {
            refreshHelper.onReload(null);
        }
    }

    protected int getLayoutId() {
        return R.layout.item_list_refresh_view;
    }

    /**
     * Sets up the status bar; returns whether the base translucent status bar is applied.
     */
    protected boolean initStatusBar() {
        return true;
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        return initStatusBar();
    }

    public LoadingConfig getLoadingConfig() {
        return new LoadingConfig();
    }

    protected void setupConfig(ListConfig config) {
    }

    protected void initDataView() {
        // The helper is created before the bean check, so it is non-null even on the path that
        // finishes the activity.
        refreshHelper = RefreshListHelper.create(this);
        DataViewBean bn = parseBean(getIntent());
        // Without a bean there is no path to load from, so the screen closes instead of showing an
        // empty list.
        if (bn == null) {
            finish();
            return;
        }
        dataBean = bn;
        ListConfig config = new ListConfig();
        config.cellTypes = bn.getCellIds();
        // The bean's reload flag, not a load-more flag, decides whether load-more is enabled.
        config.enableLoadMore = bn.isEnableReload();
        config.enableRefresh = bn.isEnableRefresh();
        config.spanCount = bn.getSpan();
        config.layoutType = bn.getSpanType();
        config.showScrollTop = bn.isTop();
        // A custom end-of-list item is used only when no-data text is given. Otherwise the
        // ListConfig default stays.
        if (!TextUtils.isEmpty(bn.getNodataText())) {
            config.noMoreBean = new NoDataBean(bn.getNodataText());
        }
        // Runs after the bean values are copied, so a subclass override replaces them.
        setupConfig(config);
        LoadingConfig lc = getLoadingConfig();
        if (!TextUtils.isEmpty(bn.getEmptyText())) {
            lc.setEmptyText(bn.getEmptyText());
        }
        // The activity is passed both as the host and as the RefreshListener that receives
        // onRefresh and onLoadMore.
        refreshHelper.setup(this, config, lc, this);
    }

    @Override
    public boolean initViewDescInfo(String identify, DescInfoBean descInfo) {
        return false;
    }

    @Override
    public boolean loadDataCompleted(String identify, boolean isRequestRefresh, boolean hasMore, List<BaseBean> noRecycledData, List<BaseBean> newAddData) {
        // Loader results that arrive after onDestroy has cleared the helper are dropped, and false
        // is returned.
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
        // Only resultDesc reaches the helper; resultCode is not used.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initDataView builds the helper on this activity.
        setContentView(getLayoutId());
        initDataView();
    }

    @Override
    protected void onDestroy() {
        // Removes the helper's touch listener and drops the reference, so late loader callbacks
        // become no-ops.
        if (refreshHelper != null) {
            refreshHelper.removeTouchListener();
            refreshHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks the presenter to refresh.
        if (presenter != null) {
            presenter.refresh();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (presenter != null) {
            // Loads the bean's path with the refresh flag set and the bean's cache mode.
            presenter.loadWithType(dataBean.getPath(), true, dataBean.getCacheMode());
        }
    }
}
