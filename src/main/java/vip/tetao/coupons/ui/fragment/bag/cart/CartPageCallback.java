/*
 * Pages through cart ids. It collects each page and requests the next one with the returned
 * condition until a stop rule holds, then hands the whole list to the inner callback once.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import android.text.TextUtils;

import java.util.List;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.goods.details.ListCallback;

class CartPageCallback implements ListCallback<String> {
    final CartPresenter presenter;
    final List loadedItems;
    final ListCallback innerCallback;

    CartPageCallback(CartPresenter presenter, List list, ListCallback callback) {
        this.presenter = presenter;
        this.loadedItems = list;
        this.innerCallback = callback;
    }

    @Override
    public void onListLoaded(final List<String> ids, final String condition) {
        AppLog.logError(this, "onLoadSuccess" + loadedItems);
        // Stops when 41 or more ids are already gathered, the page is empty or null, or no next
        // condition came back; because && binds first, the size check applies only to a non-null
        // list.
        if (loadedItems != null && loadedItems.size() >= 41 || ids == null || ids.size() <= 0 || TextUtils.isEmpty(condition)) {
            if (loadedItems == null)
                innerCallback.onListLoaded(ids, condition);
            else {
                // A page without items adds nothing to the ids gathered so far.
                if (ids != null)
                    loadedItems.addAll(ids);
                innerCallback.onListLoaded(loadedItems, condition);
            }
        } else {
            if (loadedItems != null) {
                loadedItems.addAll(ids);
                presenter.queryItems(condition, innerCallback, loadedItems);
            } else {
                // The first page's list itself becomes the accumulator for later pages.
                presenter.queryItems(condition, innerCallback, ids);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // An error after at least one page delivers the partial list with a null condition;
        // otherwise the error passes through unchanged.
        if (loadedItems != null && loadedItems.size() >= 1) {
            innerCallback.onListLoaded(loadedItems, null);
        } else {
            innerCallback.onError(code, msg);
        }
    }
}
