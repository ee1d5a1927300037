/*
 * Reads one page of favourites from CacheDatabase off the main thread and passes non-empty pages
 * to FavorDataProvider.queryFavorGoods, which starts the network check. An empty, null or failing
 * read becomes a model with code 1 and no further pages, delivered through handleResult on the
 * main thread. A null result, as returned once the check has started, is not delivered.
 */
package vip.tetao.coupons.ui.fragment.bag.favor;

import android.os.AsyncTask;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;

class FavorLoadTask extends AsyncTask<Void, Void, ResultItemsModel> {

    /**
     * These fields carry the request parameters unchanged from fetchPage to queryFavorGoods and
     * handleResult.
     */
    final FavorDataProvider presenter;

    final int page;

    final boolean isRefresh;

    final String tag;

    final String type;

    final boolean showTip;

    final int pageSize;

    final String extra;

    FavorLoadTask(FavorDataProvider presenter, int page, boolean isRefresh, String tag, String type, boolean showTip, int pageSize, String extra) {
        this.presenter = presenter;
        this.page = page;
        this.isRefresh = isRefresh;
        this.tag = tag;
        this.type = type;
        this.showTip = showTip;
        this.pageSize = pageSize;
        this.extra = extra;
    }

    @Override
    protected ResultItemsModel doInBackground(Void... params) {

        try {

            // The page size is fixed at 15 whatever pageSize says, matching the 15-item thresholds
            // used for hasData.
            ArrayList<GoodsBean> favors = CacheDatabase.getInstance().getFavorites(page, 15);

            if(favors != null && favors.size() > 0) {
                return presenter.queryFavorGoods(favors, isRefresh, tag, page, type, showTip, pageSize, extra);
            }

        } catch (Exception e) {
        }

        // Reached on an empty page, a null list, or any exception from the read or from starting
        // the check.
        ResultItemsModel resultItemsModel = new ResultItemsModel();

        resultItemsModel.setHasData(false);
        resultItemsModel.setCode(1);

        return resultItemsModel;
    }

    @Override
    protected void onPostExecute(ResultItemsModel resultItemsModel) {
        if(resultItemsModel != null) {
            presenter.handleResult(tag, isRefresh, showTip, resultItemsModel);
        }
    }
}
