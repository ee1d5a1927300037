/*
 * Wires a pull-to-refresh layout, a loading-status layout, a RecyclerView and an optional
 * back-to-top button, all found by fixed view ids, into one list controller. A caller builds it
 * with create and must then call setup, which creates the CellAdapter, attaches the layout manager
 * and refresh listeners and sets ready as its last step. Until then the gesture handlers and the
 * data methods return early or return false. Refresh, load-more and reload gestures are forwarded
 * to the RefreshListener. The caller answers with setData, completeLoad, finishLoad or showError,
 * each of which ends any running refresh or load animation and switches the loading layout's
 * status. saveState and restoreState carry the header, data and footer bean lists and the
 * load-more switch through a Bundle.
 */
package app.refresh.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.base.refresh.R;
import app.common.base.refresh.list.config.ListConfig;
import smo.edian.libs.base.adapter.recycler.cell.NoDataItemCell;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.widget.recycler.gesture.GestureTouchListener;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.smartrefresh.layout.SmartRefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 刷新列表辅助类
 */
public class RefreshListHelper
        implements LoadingLayout.OnReloadListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Views looked up by fixed ids in either constructor; a view is null when the inflated layout
     * lacks its id, and only scrollTopButton and recyclerView are null-checked anywhere.
     */
    protected SmartRefreshLayout refreshLayout;
    protected LoadingLayout loadingLayout;
    protected RecyclerView recyclerView;
    protected CellAdapter adapter;
    protected ImageView scrollTopButton;
    protected ItemEventListener itemListener;

    /* 列表特殊配置 */
    protected ListConfig config;
    //外部监听
    protected RefreshListener callback;
    /**
     * Set true only at the end of setup, so gestures that arrive while the adapter and config are
     * still being built are ignored instead of reaching a null callback or adapter.
     */
    private boolean ready = false;

    public CellAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取加载视图
     *
     * @return 加载视图
     */
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public ItemEventListener getItemListener() {
        return itemListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ListConfig getConfig() {
        return config;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 重载
     */
    @Override
    public void onReload(View view) {
        // The loading layout is switched to its loading status before the callback runs, and the
        // callback receives null because no refresh layout started this reload.
        if (!ready) return;
        loadingLayout.setStatus(LoadingLayout.STATUS_LOADING);
        finishRefreshAndLoad();
        callback.onRefresh(null);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
        if (!ready) return;
        callback.onLoadMore(refreshlayout);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (!ready) return;
        callback.onRefresh(refreshlayout);
    }

    /**
     * 完成刷新及加载
     */
    private void finishRefreshAndLoad() {
        // Only one animation is ended, matching the current state; a refresh is closed after a 500
        // ms delay, while load-more is closed at once.
        if (refreshLayout != null && ready) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(500);
            } else if (refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Looks the views up inside a given root view; the Activity constructor below uses the same
     * four ids. Neither constructor sets ready, so setup is still required.
     */
    private RefreshListHelper(View root) {
        ready = false;
        loadingLayout = root.findViewById(R.id.loading_layout);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerview);
        scrollTopButton = root.findViewById(R.id.id_list_scroll_top_arraw);
    }

    /**
     * Factory methods are the only way in, because both constructors are private.
     */
    public static RefreshListHelper create(Activity activity) {
        return new RefreshListHelper(activity);
    }

    public static RefreshListHelper create(View root) {
        return new RefreshListHelper(root);
    }

    public ImageView getScrollTopButton() {
        return scrollTopButton;
    }

    /**
     * Click and long-click receive the view holder, its bean and an int type; a non-null instance
     * passed to setItemListener makes the helper attach a gesture touch listener.
     */
    public interface ItemEventListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object bean, int type);

        void onItemLongClick(RecyclerView.ViewHolder holder, Object bean, int type);
    }

    /**
     * Kept so the same touch listener can later be removed from the RecyclerView; null means none
     * is attached.
     */
    protected GestureTouchListener touchListener = null;

    /**
     * 设置列表回调
     *
     * @param listener 监听
     */
    public void setItemListener(ItemEventListener listener) {
        this.itemListener = listener;
        // Passing null detaches the gesture listener. Passing a new non-null listener while one is
        // attached only swaps itemListener, so at most one touch listener is ever attached.
        if (listener == null && touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
        if (listener != null && touchListener == null) {
            touchListener = new GestureTouchListener(recyclerView.getContext(), new ItemClickListener(this));
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    /**
     * 移除点击事件
     */
    public void removeTouchListener() {
        // Only the touch listener is detached; itemListener keeps its value, so a later non-null
        // setItemListener call attaches a fresh gesture listener.
        if (recyclerView != null && touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
    }


    void animateScrollTop(boolean show) {
        // The view tag "show" records the visible state, so repeated scroll events asking for the
        // same state start no new animation. Showing fades alpha from 0 to 1 while sliding up from
        // 30 px over 360 ms.
        if (show && !"show".equals(scrollTopButton.getTag())) {
            scrollTopButton.setTag("show");
            scrollTopButton.setVisibility(View.VISIBLE);

            com.nineoldandroids.animation.AnimatorSet arrowAnimator = new com.nineoldandroids.animation.AnimatorSet();
            ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(scrollTopButton, "alpha", 0.0f, 1.0f);
            arrowAnimator.play(ObjectAnimator.ofFloat(scrollTopButton, "translationY", 30f, 0f))
                    .with(alphaAnimator);
            arrowAnimator.setDuration(360);
            arrowAnimator.start();
        } else if (!show && "show".equals(scrollTopButton.getTag())) {
            // The tag is cleared before the fade-out starts, so a show request arriving
            // mid-animation starts a fresh fade-in. The HideAnimatorListener runs once the 0 to 30
            // px slide-down ends.
            scrollTopButton.setTag(null);
            com.nineoldandroids.animation.AnimatorSet arrowAnimator = new com.nineoldandroids.animation.AnimatorSet();
            ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(scrollTopButton, "alpha", 1.0f, 0.0f);
            arrowAnimator.play(ObjectAnimator.ofFloat(scrollTopButton, "translationY", 0f, 30f))
                    .with(alphaAnimator);
            arrowAnimator.setDuration(360);
            arrowAnimator.addListener(new HideAnimatorListener(this));
            arrowAnimator.start();
        }
    }

    private RefreshListHelper(Activity act) {
        ready = false;
        loadingLayout = act.findViewById(R.id.loading_layout);
        refreshLayout = act.findViewById(R.id.refreshLayout);
        recyclerView = act.findViewById(R.id.recyclerview);
        scrollTopButton = act.findViewById(R.id.id_list_scroll_top_arraw);
    }

    /**
     * 保存状态
     *
     * @param saver 保存器
     */
    public void saveState(Bundle saver) {
        // Returns silently before setup, because adapter is still null then; refreshLayout is not
        // null-checked, so the layout must contain it.
        if (saver == null || adapter == null) return;
        saver.putSerializable("headers", adapter.getHeaderBeans());
        saver.putSerializable("datas", adapter.getBeans());
        saver.putSerializable("footers", adapter.getFooterBeans());
        saver.putBoolean("enableLoadMore", refreshLayout.isEnableLoadmore());
    }

    /**
     * 恢复上次状态，成功恢复返回true,否者false
     *
     * @param saver 保存器
     * @return 是否恢复成功
     */
    public boolean restoreState(Bundle saver) {
        // adapter is only non-null after setup, so config is set by the time the load-more default
        // is read below.
        if (saver == null || adapter == null) return false;
        boolean restored = false;
        // Each of the three lists is restored in its own try block, so a missing or unreadable
        // entry skips only that list. restored turns true once a saved list is non-empty, even if
        // copying it into the adapter threw.
        try {
            List<BaseBean> list_beans = (List<BaseBean>) saver.getSerializable("headers");
            if (list_beans!=null && list_beans.size() > 0) {
                try {
                    adapter.getHeaderBeans().clear();
                    adapter.getHeaderBeans().addAll(list_beans);
                } catch (Exception ex) {

                }
                restored = true;
            }
        } catch (Exception e) {

        }
        try {
            List<BaseBean> list_beans = (List<BaseBean>) saver.getSerializable("datas");
            if (list_beans!=null&&list_beans.size() > 0) {
                try {
                    adapter.getBeans().clear();
                    adapter.getBeans().addAll(list_beans);
                }catch (Exception ex){

                }
                restored = true;
            }
        } catch (Exception e) {

        }
        try {
            List<BaseBean> list_beans = (List<BaseBean>) saver.getSerializable("footers");
            if (list_beans!=null&&list_beans.size() > 0) {
                try {
                    adapter.getFooterBeans().clear();
                    adapter.getFooterBeans().addAll(list_beans);
                }catch (Exception ex){

                }
                restored = true;
            }
        } catch (Exception e) {

        }
        // Falls back to config.enableLoadMore when the bundle has no saved switch. The adapter is
        // not notified here; the restored beans show on its next bind.
        refreshLayout.setEnableLoadmore(saver.getBoolean("enableLoadMore", config.enableLoadMore));
        return restored;
    }

    /**
     * 完成加载时调用，将数据插入适配器
     *
     * @return 是否插入成功
     */
    public boolean completeLoad(boolean refresh, BaseBean bean) {
        if (!ready || bean == null) {
            return false;
        }
        // Counts the rows before the trailing-marker removals below; a removal takes one off, so the
        // emptyBean check looks at the row that is last by then.
        int olength = adapter.getBeans().size();
        // The removal position adds the header count. Example: with 2 headers and 5 beans whose
        // last is the no-more marker, index 4 is removed, position 6 is notified and olength
        // becomes 4.
        if (config.noMoreBean != null && olength > 0) {
            if (adapter.getBeans().get(olength - 1)
                    .getClass()
                    .getName()
                    .equals(config.noMoreBean.getClass().getName())) {
                adapter.getBeans().remove(olength - 1);
                adapter.notifyItemRemoved(adapter.getHeaderBeans().size() + olength - 1);
                olength--;
            }
        }
        if (config.emptyBean != null && olength > 0) {
            if (adapter.getBeans().get(olength - 1)
                    .getClass()
                    .getName()
                    .equals(config.emptyBean.getClass().getName())) {
                adapter.getBeans().remove(olength - 1);
                adapter.notifyItemRemoved(adapter.getHeaderBeans().size() + olength - 1);
            }
        }

        // Insertion is posted to run 50 ms later on the RecyclerView's thread, after the removals
        // above have been notified, and the method reports true as soon as the task is queued.
        InsertItemTask task = new InsertItemTask(this, refresh, bean);
        recyclerView.postDelayed(task, 50L);
        return true;
    }


    /**
     * 完成数据加载，必须在UI线程调用
     *
     * @param refresh 是否为刷新
     * @return 是否完成加载
     */
    public boolean finishLoad(boolean refresh) {
        // Load-more is always switched off here, since finishing a load means no further page is
        // expected.
        if (!ready) return false;
        finishRefreshAndLoad();
        refreshLayout.setEnableRefresh(config.enableRefresh);
        refreshLayout.setEnableLoadmore(false);
        // For a refresh with no data the list is emptied and the loading layout shows its empty
        // status, so nothing from the previous page stays visible.
        if (refresh) {
            adapter.clearBeans();
            adapter.notifyDataSetChanged();
            loadingLayout.setStatus(LoadingLayout.STATUS_EMPTY);
        } else {
            // The no-more marker is only added when the list already has rows; an empty list gets
            // no marker and its loading status is left unchanged.
            if (config.noMoreBean != null && adapter.getBeans().size() > 0) {
                loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
                // Only appended when the last row is not already the marker, so repeated calls do
                // not stack markers.
                if (!adapter.getBeans().get(adapter.getBeans().size() - 1)
                        .getClass()
                        .getName()
                        .equals(config.noMoreBean.getClass().getName())) {
                    adapter.getBeans().add(config.noMoreBean);
                    // The inserted position counts headers. Example: with 1 header and 4 beans
                    // after the add, position 4 + 1 - 1 = 4 is notified.
                    adapter.notifyItemInserted(adapter.getBeans().size() + adapter.getHeaderBeans().size() - 1);
                }
            }
        }
        return true;
    }

    /**
     * UI线程显示数据
     *
     * @return 是否显示成功
     */
    public boolean setData(boolean refresh, boolean nextPage, Collection<BaseBean> beans,
                           Collection<BaseBean> headers) {
        if (!ready) return false;
        // A refresh with neither beans nor headers is treated as finished with no data, which
        // shows the empty status.
        if (refresh && (beans == null || beans.size() < 1) &&
                (headers == null || headers.size() < 1)) {
            return finishLoad(refresh);
        }
        finishRefreshAndLoad();
        refreshLayout.setEnableRefresh(config.enableRefresh);
        // Load-more stays enabled only when the caller reports a next page and the config allows
        // it.
        refreshLayout.setEnableLoadmore(nextPage && config.enableLoadMore);
        AppLog.logError(this, (nextPage&&config.enableLoadMore)+"");
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // When no further page exists, a refresh with no beans shows emptyBean. Otherwise the
        // no-more marker is appended when beans is empty or holds at least one row of another
        // class. The caller's collection itself receives the added bean.
        if (refresh && !nextPage && beans.size() < 1 && config.emptyBean != null) {
            beans.add(config.emptyBean);
        } else if (!nextPage) {
            if (config.noMoreBean != null) {
                boolean hasOne = false;
                if (beans.size() > 0) {
                    for (BaseBean bean : beans) {
                        if (!bean.getClass().getName().equals(config.noMoreBean.getClass().getName())) {
                            hasOne = true;
                            break;
                        }
                    }
                    if (hasOne) {
                        beans.add(config.noMoreBean);
                    }
                }else {
                    beans.add(config.noMoreBean);
                }
            }
        }
        // A refresh replaces data rows and clears footers, but replaces headers only when new ones
        // are given; otherwise the old headers stay.
        if (refresh) {
            adapter.getBeans().clear();
            adapter.getFooterBeans().clear();
            if (headers != null && headers.size() > 0) {
                adapter.getHeaderBeans().clear();
                adapter.getHeaderBeans().addAll(headers);
            }
            adapter.getBeans().addAll(beans);
            adapter.notifyDataSetChanged();
        } else {
            // start is taken before appending. Example: 2 headers and 10 existing beans plus 5 new
            // ones give an insert at position 12 for 5 items.
            int start = adapter.getBeans().size() + adapter.getHeaderBeans().size();
            adapter.getBeans().addAll(beans);
            adapter.notifyItemRangeInserted(start, beans.size());
        }
        loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
        return true;
    }

    /**
     * 显示错误
     *
     * @param error 错误消息
     * @return 是否显示成功
     */
    public boolean showError(String error) {
        if (!ready) return false;
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null to the toast.
        Toast.makeText(AppContext.getContext(), error + "", Toast.LENGTH_SHORT).show();
        // With no rows at all the error status replaces the list, and both gestures are disabled
        // so retrying goes through the loading layout's reload, which calls onReload.
        if (adapter.getItemCount() < 1) {
            loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
        } else {
            loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
        }
        finishRefreshAndLoad();
        return true;
    }

    /**
     * 设置好列表后获取列表布局管理
     *
     * @param config 列表配置
     * @return 布局管理
     */
    private RecyclerView.LayoutManager createLayoutManager(ListConfig config) {
        RecyclerView.LayoutManager manager = null;
        // Full span is reset first so only the staggered branch leaves it on.
        adapter.setFullSpan(false);
        // A span count of 1 or less gives a single-column linear list. layoutType 1 gives a grid
        // whose span sizes come from AdapterSpanSizeLookup; any other type gives a vertical
        // staggered grid.
        if (this.config.spanCount <= 1) {
            manager = new SafeLinearLayoutManager(this, recyclerView.getContext());
        } else {
            if (this.config.layoutType == 1) {
                manager = new SpanGridLayoutManager(this, recyclerView.getContext(), this.config.spanCount);
                ((SpanGridLayoutManager) manager).setSpanSizeLookup(
                        new AdapterSpanSizeLookup(this));
            } else {
                manager = new StaggeredManager(this, this.config.spanCount,
                        StaggeredGridLayoutManager.VERTICAL);
                adapter.setFullSpan(true);
            }
        }
        return manager;
    }

    /**
     * 初始化并配置列表布局
     *
     * @param glue     粘合剂    用于创建适配器及回调
     * @param config   布局配置
     * @param cells    加载视图配置
     * @param callback 刷新回调 用于处理下拉刷新、上拉加载
     * @return 绑定帮助类
     */
    public RefreshListHelper setup(Object glue,
                                   ListConfig config,
                                   LoadingConfig cells,
                                   RefreshListener callback) {
        // config falls back to a default ListConfig, so later reads of this.config never see null.
        this.callback = callback;
        this.config = config == null ? new ListConfig() : config;
        if (cells != null) {
            loadingLayout.setLoadingConfig(cells);
        }
        // The button starts hidden and is only wired when showScrollTop is set. Its click jumps
        // straight to position 0 without smooth scrolling, then notifies glue if it implements
        // ListCallback.
        if (scrollTopButton != null) {
            scrollTopButton.setVisibility(View.GONE);
            if (this.config.showScrollTop) {
                recyclerView.addOnScrollListener(new PageScrollListener(this));
                scrollTopButton.setOnClickListener(v -> {
                    recyclerView.scrollToPosition(0);
                    if (glue instanceof ListCallback) {
                        ((ListCallback) glue).onBackTopClick(v);
                    }
                });
            }
        }

        loadingLayout.setOnReloadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableRefresh(this.config.enableRefresh);
        refreshLayout.setEnableLoadmore(this.config.enableLoadMore);
        // The load-more switch above is later overwritten by setData, finishLoad and showError to
        // follow each page result.
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        // glue is handed to the adapter, and its onInitGodCell runs before the configured cell
        // types are added.
        adapter = new CellAdapter(glue);
        if (glue instanceof ListCallback) {
            ((ListCallback) glue).onInitGodCell(adapter);
        }

        if (this.config.cellTypes != null && this.config.cellTypes.length > 0) {
            for (int type : this.config.cellTypes) {
                // Only positive type ids are registered; zero and negative entries are skipped.
                if (type > 0) {
                    adapter.addCellByType(type);
                }
            }
        }
        if (this.config.addSpecialCell) {
            adapter.addCellByType(666);
        }
        // The no-data cell is always registered after all configured cells.
        adapter.addCell(new NoDataItemCell());
        // The layout manager is built only after the adapter exists, because createLayoutManager
        // sets full span on it.
        recyclerView.setLayoutManager(createLayoutManager(this.config));
        recyclerView.setAdapter(adapter);
        // Setting ready last lets the refresh, reload and data methods work only once views,
        // listeners and adapter are all in place.
        ready = true;
        return this;

    }

}
