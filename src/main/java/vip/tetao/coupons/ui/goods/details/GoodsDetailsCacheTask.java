/*
 * Reads cached goods details on a background thread, then picks how the presenter loads the rest.
 * A valid cache entry is shown at once, and only recommendations are requested from the server. A
 * miss, an invalid entry or a read error leads to the full network load instead.
 */
package vip.tetao.coupons.ui.goods.details;

import android.os.AsyncTask;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.cache.GoodsDetailsCache;

class GoodsDetailsCacheTask extends AsyncTask<Void, Void, GoodsDetailsCache> {
    final long goodsId;
    final int platform;
    final String source;

    final GoodsDetailsPresenter presenter;

    GoodsDetailsCacheTask(GoodsDetailsPresenter presenter, long goodsId, int platform, String source) {
        this.presenter = presenter;
        this.goodsId = goodsId;
        this.platform = platform;
        this.source = source;
    }

    @Override
    protected GoodsDetailsCache doInBackground(Void... voids) {
        try {
            // 先获取缓存
            return CacheDatabase.getInstance().getEntry("goods_details_" + goodsId + "_" + platform);
        } catch (Exception e) {
            // Any read error is treated as a cache miss, so the network path still runs.
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoodsDetailsCache cache) {
        if (cache != null && cache.isValid()) {
            if (presenter.view != null) {
                presenter.view.updateGoodsDetailsInfo(cache.getGoods(), cache.getSeller(), cache.getRate(), cache.getDesc());
            }
            // Details are already on screen, so includeDetails is false and the server returns
            // recommendations only.
            presenter.loadDetailsAndRecommend(goodsId, platform, false, source);
        } else {
            presenter.loadFromNetwork(goodsId, platform, source);
        }
    }
}
