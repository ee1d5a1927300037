/*
 * Drives loading for the goods details screen. loadFromCache starts GoodsDetailsCacheTask, which
 * either shows cached details or calls loadFromNetwork. loadFromNetwork uses a platform-specific
 * loader whose callback shows the details. Every path ends in loadDetailsAndRecommend, which
 * fetches recommendations and, when asked, the details too.
 */
package vip.tetao.coupons.ui.goods.details;

import android.os.Handler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.loader.BasePresenter;
import smo.edian.libs.base.net.ApiClient;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.goods.details.DetailsLoader;
import vip.tetao.coupons.goods.details.html.HtmlDetailsLoader;
import vip.tetao.coupons.callback.MtopTradeApi;

public class GoodsDetailsPresenter extends BasePresenter<GoodsDetailsView> {
    Handler handler;

    public GoodsDetailsPresenter(GoodsDetailsView view) {
        super(view);
        // new Handler() binds to the looper of the thread running this constructor.
        // GoodsDetailsLoadCallback posts view updates through it.
        handler = new Handler();
    }

    @Override
    public void attach() {
    }

    // 加载缓存
    public void loadFromCache(long goodsId, int platform, String source) {
        new GoodsDetailsCacheTask(this, goodsId, platform, source).execute();
    }

    // 从网络加载
    public void loadFromNetwork(long goodsId, int platform, String source) {
        DetailsLoader loader = null;
        // Platforms 2 and below, including 0 or negative values, use MtopTradeApi, and 3 uses the
        // HTML loader. Any other platform has no loader and falls through to the server with
        // includeDetails true.
        if (platform <= 2) {
            loader = new MtopTradeApi();
        } else if (platform == 3) {
            loader = new HtmlDetailsLoader();
        }
        if (loader != null) {
            loader.load(goodsId + "", new GoodsDetailsLoadCallback(this, goodsId, platform, source));
        } else {
            loadDetailsAndRecommend(goodsId, platform, true, source);
        }
    }

    // 开始加载数据
    public void loadDetailsAndRecommend(long goodsId, int platform, boolean includeDetails, String source) {
        // The request runs on the io scheduler, and results are delivered on the main thread so
        // the observer can touch the view.
        ApiClient.createService(ApiService.class)
                .getGoodsDetails(goodsId, platform, source, includeDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GoodsDetailsRecommendObserver(this, includeDetails));
    }
}
