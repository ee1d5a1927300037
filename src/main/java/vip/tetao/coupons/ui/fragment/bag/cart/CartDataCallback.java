/*
 * Receives the full list of cart item ids gathered by CartPageCallback and turns it into a result
 * for the presenter. An empty or null list yields the empty-cart row. Otherwise the ids are joined
 * into one comma-separated condition, and a cached result under that key is reused if present.
 * Only on a miss does it ask CartPresenter.loadCartItems to fetch the goods.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import android.text.TextUtils;

import java.util.List;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.goods.details.ListCallback;

class CartDataCallback implements ListCallback<String> {
    final CartPresenter presenter;
    final String keyword;
    final String tag;
    final boolean refreshing;
    final boolean loadMore;
    final int pageIndex;
    final String source;
    final int pageSize;

    CartDataCallback(CartPresenter presenter, String keyword, String tag, boolean refreshing, boolean loadMore, int pageIndex, String source, int pageSize) {
        this.presenter = presenter;
        this.keyword = keyword;
        this.tag = tag;
        this.refreshing = refreshing;
        this.loadMore = loadMore;
        this.pageIndex = pageIndex;
        this.source = source;
        this.pageSize = pageSize;
    }

    @Override
    public void onListLoaded(final List<String> ids, final String condition) {
        AppLog.logError(this, "" + ids);
        presenter.lastKeyword = keyword;
        if (ids == null || ids.size() < 1) {
            // Results go through the presenter's handler, so handleResult runs on that handler's
            // thread.
            presenter.handler.post(() -> presenter.handleResult(tag, refreshing, loadMore, presenter.buildEmptyResult()));
        } else {
            // Empty ids are skipped, so ["12", "", "34"] joins to "12,34" and the cache key
            // becomes "check_12,34", the same key CartResultObserver writes.
            StringBuffer buffer = new StringBuffer();
            for (String s : ids) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (buffer.length() >= 1)
                    buffer.append(",");
                buffer.append(s);
            }
            ResultItemsModel cacheData;
            // Any cache failure is swallowed and falls through to the network request below.
            try {
                CacheDatabase database = CacheDatabase.getInstance();
                cacheData = database.getEntry("check_" + buffer.toString());
                if (cacheData != null) {
                    presenter.handler.post(() -> presenter.handleResult(tag, refreshing, loadMore, cacheData));
                    return;
                }
            } catch (Exception ignore) {
            }
            presenter.loadCartItems(buffer.toString(), refreshing, tag, pageIndex, source, loadMore, pageSize, keyword);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The incoming message is replaced with a fixed user-facing one; only the code is passed
        // on.
        presenter.handler.post(() -> presenter.view.loadDataError(tag, refreshing, code, "获取商品失败,请稍后重试!"));
    }
}
