/*
 * Keeps the paging state of one list (path, page counter, server base value, order, params, cache
 * mode, whether more remains) and drives loading through it. startLoad resets that state, and
 * doLoad either serves a cached page or calls the subclass's fetchPage. Every result, fetched or
 * cached, goes through handleResult, which moves the state on according to the view's answers.
 * saveState and restoreState copy all seven fields under matching Bundle keys so paging resumes
 * after recreation.
 */
package smo.edian.libs.base.loader;

import android.os.Bundle;
import android.text.TextUtils;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.base.log.AppLog;

/**
 * 增加缓存机制，设置cacheMode>10时，先读取缓存
 * 数据类型必须是：ResultItemsModel
 */
public abstract class BaseDataLoader<T extends BaseView> extends BasePresenter<T> {
    /**
     * 服务起始地址，用于获取下一页用
     */
    private String baseUrl = "";
    /**
     * 当前第几页
     */
    private int page = 0;
    /**
     * 缓存参数
     */
    private int cacheMode = 1;
    /**
     * 是否还有剩余数据
     */
    private boolean hasMore = true;
    /**
     * 加载数据的地址
     */
    private String path = null;
    /**
     * 排序关键字
     */
    private int order = 0;
    /**
     * 扩展参数
     */
    private String params = "";

    public BaseDataLoader(T view) {
        super(view);
        this.page = 0;
        this.hasMore = true;
        this.path = null;
        this.order = 0;
        this.params = "";
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Missing int and boolean keys fall back to the initial values (page 0, order 0, hasMore
        // true, cacheMode 1); missing string keys yield null, so baseUrl and params can become
        // null here.
        if (savedState != null) {
            this.params = savedState.getString("data_loader_params");
            this.page = savedState.getInt("data_loader_page", 0);
            this.order = savedState.getInt("data_loader_order", 0);
            this.hasMore = savedState.getBoolean("data_loader_hasdata", true);
            this.path = savedState.getString("data_loader_path");
            this.baseUrl = savedState.getString("data_loader_base");
            this.cacheMode = savedState.getInt("data_loader_cache_mode", 1);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("data_loader_base", this.baseUrl);
        outState.putString("data_loader_params", this.params);
        outState.putInt("data_loader_order", this.order);
        outState.putInt("data_loader_page", this.page);
        outState.putBoolean("data_loader_hasdata", this.hasMore);
        outState.putString("data_loader_path", this.path);
        outState.putInt("data_loader_cache_mode", this.cacheMode);
    }

    @Override
    public void attach() {

    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public int getCacheMode() {
        return this.cacheMode;
    }

    public int getPage() {
        return this.page;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Continues paging rather than restarting: it requests the current page counter with the
     * current base value as a non-initial load, so once hasMore is false it only reports no data.
     */
    public void refresh() {
        doLoad(false, false);
    }

    public void loadFirst(String path, boolean refresh) {
        loadWithType(path, refresh, 1);
    }

    public void loadWithType(String path, boolean refresh, int cacheMode) {
        startLoad(path, refresh, cacheMode, 0, "");
    }

    /**
     * Resets to the first page (page 0, empty base, hasMore true) before the initial load;
     * loadFirst and loadWithType arrive here with order 0 and empty params.
     */
    public void startLoad(String path, boolean refresh, int cacheMode, int order, String params) {
        AppLog.logDebug(this, "" + path);
        this.baseUrl = "";
        this.path = path;
        this.page = 0;
        this.hasMore = true;
        this.cacheMode = cacheMode;
        this.order = order;
        this.params = params;
        doLoad(true, refresh);
    }

    protected void doLoad(boolean initial, boolean refresh) {
        // An empty or null path is reported as error -1 before any cache or network access.
        if (TextUtils.isEmpty(path)) {
            view.loadDataError(path, initial, -1, "服务地址获取失败...");
            return;
        }
        // An initial load always runs; later pages run only while hasMore is true.
        if (initial || hasMore) {
            String loadPath = path;
            // Cache-first mode: a hit is handled exactly like a fetched result, so it also
            // advances page and no request is made.
            if (cacheMode > 10) {
                ResultItemsModel cacheData = readCache(buildCacheKey(loadPath, page, baseUrl, refresh, order, params));
                if (cacheData != null) {
                    AppLog.logError("");
                    handleResult(loadPath, initial, refresh, cacheData);
                    return;
                }
            }
            fetchPage(initial, loadPath, page, baseUrl, refresh, order, params);
            return;
        }
        view.loadNotData(path, initial);
    }

    protected abstract void fetchPage(boolean initial, String path, int page, String url, boolean refresh, int order, String params);

    /**
     * Null gives error -1, code 0 is a page of data, code 1 means nothing more, and any other code
     * goes to the view with the server message.
     */
    public void handleResult(String path, boolean initial, boolean refresh, ResultItemsModel data) {
        if (data == null) {
            view.loadDataError(path, initial, -1, "");
        } else if (data.getCode() == 0) {
            this.baseUrl = data.getBase();
            if (initial && refresh && data.getDesc() != null) {
                view.initViewDescInfo(this.path, data.getDesc());
            }
            // The page counter advances only when the view accepts the data by returning true, so
            // a rejected page is requested again next time.
            if (view.loadDataCompleted(path, initial, data.isHasData(), data.getData(), data.getHeader())) {
                this.page++;
            }

        } else if (data.getCode() == 1) {
            // hasMore is cleared only if the view returns true, which stops later non-initial
            // loads.
            if (view.loadNotData(path, initial)) {
                this.hasMore = false;
            }
        } else {
            view.loadDataError(path, initial, data.getCode(), "" + data.getMsg());
        }
    }

    /**
     * Joins all request values into one key, e.g. path "list", page 2, base "b", refresh true,
     * order 0, params "" gives "list_2_b_true_0_"; reads and writes both prefix it with
     * "list_data_".
     */
    public String buildCacheKey(String path, int page, String base, boolean refresh, int order, String params) {
        return String.format("%s_%d_%s_%b_%d_%s", path, page, base, refresh, order, params);
    }

    public ResultItemsModel readCache(String cacheKey) {
        try {
            AppLog.logError("" + cacheKey);
            // Any failure, including a stored object that is not a ResultItemsModel, is logged and
            // treated as a cache miss.
            return (ResultItemsModel) BaseApp.getApp().getCache().get("list_data_" + cacheKey);
        } catch (Exception e) {
            AppLog.logError("" + e.getMessage());
            return null;
        }
    }

    public void writeCache(String cacheKey, ResultItemsModel data, int cacheTime) {
        new CacheWriteTask(this, cacheKey, data, cacheTime).execute();
    }
}
