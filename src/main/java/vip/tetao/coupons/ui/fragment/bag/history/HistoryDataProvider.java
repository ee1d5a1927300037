/*
 * Builds one page of browsing history from CacheDatabase in fetchInBackground, wrapping each
 * stored GoodsBean in a GoodsGridBean, and returns the model for the AsyncDataLoader base to
 * deliver. Paging stops once a page holds fewer than 15 entries, and any failure gives code 1 with
 * no further pages.
 */
package vip.tetao.coupons.ui.fragment.bag.history;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.loader.AsyncDataLoader;
import smo.edian.libs.base.mvp.view.BaseView;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;

public class HistoryDataProvider extends AsyncDataLoader<BaseView> {

    public HistoryDataProvider(BaseView view) {
        super(view);
    }

    @Override
    protected ResultItemsModel fetchInBackground(boolean isRefresh, String tag, int page, String type, boolean showTip, int pageSize, String extra) {

        ResultItemsModel resultItemsModel = new ResultItemsModel();

        try {

            // The page size is fixed at 15, ignoring pageSize.
            final ArrayList<GoodsBean> histories = CacheDatabase.getInstance().getHistory(page, 15);

            resultItemsModel.setData(new ArrayList());

            for(GoodsBean history : histories) {
                // Wrapping keeps the order the cache returned.
                resultItemsModel.getData().add(new GoodsGridBean(history));
            }

            resultItemsModel.setCode(resultItemsModel.getData() != null ? 0 : 1);

            // A full page of 15 means more may follow; e.g. 9 entries set hasData false and end
            // paging.
            if(resultItemsModel.getData() != null && resultItemsModel.getData().size() >= 15) {
                resultItemsModel.setHasData(true);
            } else {
                resultItemsModel.setHasData(false);
            }

        } catch (Exception e) {
            // Any exception, including from the read or the wrapping, yields code 1 with no
            // further pages.
            resultItemsModel.setHasData(false);
            resultItemsModel.setCode(1);
        }

        return resultItemsModel;
    }

}
