/*
 * Looks up a converted goods link in CacheDatabase off the main thread, then on the main thread
 * either hands a cached link to the callback or asks the server, whose reply ConvertUrlObserver
 * delivers and caches. The fields are shared with that observer.
 */
package vip.tetao.coupons.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import smo.edian.libs.base.net.ApiClient;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.goods.details.ConvertUrlListener;

final class ConvertUrlTask extends AsyncTask<Void, Void, String> {

    final int platform;
    final long goodsId;
    final ConvertUrlListener callback;

    ConvertUrlTask(int platform, long goodsId, ConvertUrlListener callback) {
        this.platform = platform;
        this.goodsId = goodsId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // A missing entry or any read error counts as a cache miss and returns null.
            return (String) CacheDatabase.getInstance().getEntry("goods_convert_url" + platform + "_" + goodsId);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String url) {
        // An empty cached string also leads to the server request.
        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onUrlLoaded(url);
            }
        } else {
            ApiClient.createService(ApiService.class).convertGoods(platform, goodsId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ConvertUrlObserver(this));
        }
    }
}
