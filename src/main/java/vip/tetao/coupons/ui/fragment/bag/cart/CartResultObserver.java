/*
 * Turns the checkGoods response into the list CartFragment shows, and caches it under the key
 * CartDataCallback looks up. On success, goods with a coupon come first, headed by a row carrying
 * their coupon total. Code 1 or missing data becomes the empty-cart result, and any other response
 * is passed on unchanged.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsCartMoreBean;

class CartResultObserver implements Observer<ResultItemsModel> {
    final CartPresenter presenter;
    final String tag;
    final boolean refreshing;
    final boolean loadMore;
    final String cacheKey;

    CartResultObserver(CartPresenter presenter, String tag, boolean refreshing, boolean loadMore, String cacheKey) {
        this.presenter = presenter;
        this.tag = tag;
        this.refreshing = refreshing;
        this.loadMore = loadMore;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultItemsModel response) {
        final ResultItemsModel result;

        // Every response is marked as having no more data, whichever branch follows.
        response.setHasData(false);

        if (response.getCode() == 0 && response.getData() != null) {
            List items = new ArrayList<>();
            List couponItems = new ArrayList<>();
            double totalCoupon = 0;
            // Example: A with coupon 5, B without one and C with coupon 3.5 become [summary 8.5,
            // A, C, B], which keeps the order inside each group; null entries are dropped.
            for (Object goods : response.getData()) {
                if (goods == null) {
                    continue;
                }
                if (goods instanceof GoodsBean
                        && ((GoodsBean) goods).getCoupon() > 0) {
                    totalCoupon += ((GoodsBean) goods).getCoupon();
                    couponItems.add(goods);
                } else if (goods != null) {
                    items.add(goods);
                }
            }
            if (couponItems.size() > 0) {
                items.addAll(0, couponItems);
            }
            items.add(0, new GoodsCartMoreBean(totalCoupon));
            response.setData(items);
            result = response;
        } else if (response.getCode() == 1 || response.getData() == null) {
            result = presenter.buildEmptyResult();
        } else {
            result = response;
        }

        // The view is updated first. Then the chosen result, even an empty or unchanged one, is
        // cached with lifetime 10 * 60 under "check_" plus the joined ids.
        presenter.handleResult(tag, refreshing, loadMore, result);
        //添加缓存
        CacheDatabase.getInstance().putEntryAsync(("check_" + cacheKey), result, 10 * 60);
    }

    @Override
    public void onError(Throwable e) {
        // The throwable's hash code is passed as the error code, and a fixed message is shown.
        presenter.view.loadDataError(tag, refreshing, e.hashCode(), "连接服务器错误，数据加载失败!");
    }

    @Override
    public void onComplete() {

    }
}
