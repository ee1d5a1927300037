/*
 * Receives goods details from a platform loader and passes them to the view. It then asks the
 * server for recommendations only and caches the details under the same key GoodsDetailsCacheTask
 * reads. On a loader error it asks the server for the details as well.
 */
package vip.tetao.coupons.ui.goods.details;

import java.util.ArrayList;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.goods.details.DetailsCallback;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.cache.GoodsDetailsCache;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;

class GoodsDetailsLoadCallback implements DetailsCallback {
    final long goodsId;
    final int platform;
    final String source;

    final GoodsDetailsPresenter presenter;

    GoodsDetailsLoadCallback(GoodsDetailsPresenter presenter, long goodsId, int platform, String source) {
        this.presenter = presenter;
        this.goodsId = goodsId;
        this.platform = platform;
        this.source = source;
    }

    @Override
    public void onDetailsLoaded(GoodsDetailsBean goods, GoodsSellerBean seller, GoodsRateBean rate, ArrayList desc) {
        // 显示必要的信息
        presenter.handler.post(() -> {
            if (presenter.view != null) {
                // The view update is posted through the presenter's handler, so it runs on the
                // thread that created the presenter.
                presenter.view.updateGoodsDetailsInfo(goods, seller, rate, desc);
            }
        });
        // The loader already supplied the details, so the server request leaves them out.
        presenter.loadDetailsAndRecommend(goodsId, platform, false, source);
        // 缓存 10 天
        CacheDatabase.getInstance().putEntry("goods_details_" + goodsId + "_" + platform, new GoodsDetailsCache(goods, seller, rate, desc), 10 * 24 * 3600);
    }

    @Override
    public void onError(int code, String msg) {
        AppLog.logError(this, "onLoadGoodsDetailsError" + msg);
        // With no details from the loader, includeDetails is true so the server must supply them.
        presenter.loadDetailsAndRecommend(goodsId, platform, true, source);
    }
}
