/*
 * Turns the server's details-and-recommendation response into view calls. On success it passes the
 * recommendation data, plus a GoodsDetailsBean taken from the response header when details were
 * requested. On a failure or stream error it shows empty recommendations if the details are
 * already on screen, and reports a load error otherwise.
 */
package vip.tetao.coupons.ui.goods.details;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;

class GoodsDetailsRecommendObserver implements Observer<ResultItemsModel> {
    final boolean includeDetails;

    final GoodsDetailsPresenter presenter;

    GoodsDetailsRecommendObserver(GoodsDetailsPresenter presenter, boolean includeDetails) {
        this.presenter = presenter;
        this.includeDetails = includeDetails;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultItemsModel items) {
        if (items != null && items.getCode() == 0) {
            GoodsDetailsBean details = null;
            // Details are used only when they were requested and the first header entry is a
            // GoodsDetailsBean. Otherwise details stays null and only the data list is passed.
            if (includeDetails && items.getHeader() != null && items.getHeader().size() > 0 && items.getHeader().get(0) != null && items.getHeader().get(0) instanceof GoodsDetailsBean) {
                details = (GoodsDetailsBean) items.getHeader().get(0);
            }
            // 返回信息
            if (presenter.view != null) {
                presenter.view.updateGoodsDetailsRecommend(details, items.getData());
            }
        } else {
            // A null response or a non-zero code counts as failure here.
            if (!includeDetails) {
                // 返回详情的情况下，推荐出问题就无所谓了
                if (presenter.view != null) {
                    presenter.view.updateGoodsDetailsRecommend(null, null);
                }
            } else {
                // 如果返回失败
                if (presenter.view != null) {
                    // The server's message is shown when a response exists, and a fixed message
                    // when it is null.
                    presenter.view.onLoadGoodsDetailsError(items != null ? items.getMsg() : "数据加载发生错误!");
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.view != null) {
            // The same split as in onNext: missing recommendations are tolerated, but missing
            // details are reported as an error.
            if (!includeDetails) {
                // 返回详情的情况下，推荐出问题就无所谓了
                presenter.view.updateGoodsDetailsRecommend(null, null);
            } else {
                // 如果返回失败
                presenter.view.onLoadGoodsDetailsError("数据加载发生错误!");
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
