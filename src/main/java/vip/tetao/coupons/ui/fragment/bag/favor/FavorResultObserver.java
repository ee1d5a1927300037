/*
 * Merges the checkGoods answer into the locally stored favourites and delivers them on the main
 * thread. Matching uses indexOf, so it relies on GoodsBean.equals; matched favourites take the
 * server's fields through init, and unmatched ones with platform below 3 are marked invalid. A
 * refresh gets a notice row at the top, and the delivered model is cached under a key built from
 * the checked gids.
 */
package vip.tetao.coupons.ui.fragment.bag.favor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsCouponCheckBean;

class FavorResultObserver implements Observer<ResultItemsModel> {

    final FavorDataProvider presenter;

    final String tag;

    final boolean isRefresh;

    /**
     * The favourites as read from the cache; their objects are updated in place and then become
     * the delivered data.
     */
    final ArrayList goods;

    final boolean showTip;

    final StringBuffer gidBuffer;

    FavorResultObserver(FavorDataProvider presenter, String tag, boolean isRefresh, ArrayList goods, boolean showTip, StringBuffer gidBuffer) {
        this.presenter = presenter;
        this.tag = tag;
        this.isRefresh = isRefresh;
        this.goods = goods;
        this.showTip = showTip;
        this.gidBuffer = gidBuffer;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultItemsModel resultItemsModel) {

        if(resultItemsModel.getCode() == 0 && resultItemsModel.getData() != null) {

            for(GoodsBean favor : (ArrayList<GoodsBean>) goods) {

                final int index = resultItemsModel.getData().indexOf(favor);

                if(index >= 0) {
                    favor.init((GoodsBean) resultItemsModel.getData().get(index));
                } else if(favor.getPlatform() < 3) {
                    favor.setInvalid(true);
                }
            }

            resultItemsModel.setData(goods);

        } else if(resultItemsModel.getCode() == 1 || resultItemsModel.getData() == null) {
            resultItemsModel.setData(goods);
        }

        // The check answers for the ids sent, not for the local pages: more pages are assumed when a
        // full page of 15 favourites was read.
        resultItemsModel.setHasData(goods.size() >= 15);

        // The notice is added after hasData was computed, so it does not count toward the 15; it
        // is the row FavorFragment.reloadRefresh removes later.
        if(isRefresh) {
            resultItemsModel.getData().add(0, new GoodsCouponCheckBean("检索完毕，以为你展示最新优惠"));
        }

        presenter.handleResult(tag, isRefresh, showTip, resultItemsModel);

        // Gids "11,13" give the key "check_favor_11,13" with a lifetime argument of 10 * 60 = 600;
        // on a refresh the stored data includes the notice row.
        CacheDatabase.getInstance().putEntryAsync("check_favor_" + gidBuffer.toString(), resultItemsModel, 10 * 60);
    }

    @Override
    public void onError(Throwable e) {
        // The exception's hashCode is passed as the error code.
        presenter.view.loadDataError(tag, isRefresh, e.hashCode(), "连接服务器错误，数据加载失败!");
    }

    @Override
    public void onComplete() {

    }

}
