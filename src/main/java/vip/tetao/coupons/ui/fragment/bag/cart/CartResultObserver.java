package vip.tetao.coupons.ui.fragment.bag.cart;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsCartMoreBean;

/**
 * Reorders checked goods so items with a coupon come first, puts a summary row holding their
 * coupon total at index 0, then caches the result for ten minutes.
 */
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
    public void onNext(ResultItemsModel o) {
        final ResultItemsModel result;

        // hasData is forced to false so the list never asks for a further page.
        o.setHasData(false);

        if (o.getCode() == 0 && o.getData() != null) {
            List datas = new ArrayList<>();
            List datas2 = new ArrayList<>();
            double totalCoupon = 0;
            for (Object goods : o.getData()) {
                if (goods == null) {
                    continue;
                }
                if (goods instanceof GoodsBean
                        && ((GoodsBean) goods).getCoupon() > 0) {
                    totalCoupon += ((GoodsBean) goods).getCoupon();
                    datas2.add(goods);
                } else if (goods != null) {
                    datas.add(goods);
                }
            }
            if (datas2.size() > 0) {
                datas.addAll(0, datas2);
            }
            datas.add(0, new GoodsCartMoreBean(totalCoupon));
            o.setData(datas);
            result = o;
        } else if (o.getCode() == 1 || o.getData() == null) {
            result = presenter.buildEmptyResult();
        } else {
            result = o;
        }

        presenter.handleResult(tag, refreshing, loadMore, result);
        //添加缓存
        CacheDatabase.getInstance().putEntryAsync(("check_" + cacheKey), result, 10 * 60);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.loadDataError(tag, refreshing, e.hashCode(), "连接服务器错误，数据加载失败!");
    }

    @Override
    public void onComplete() {

    }
}
