/*
 * Loads the favourites page in two stages: fetchPage starts a FavorLoadTask that reads up to 15
 * favourites from the local cache, and that task calls queryFavorGoods on its background thread.
 * queryFavorGoods joins the gids of those favourites, sends them to the checkGoods service and
 * hands the local list to a FavorResultObserver, which merges the answer and delivers it on the
 * main thread. The result therefore reaches handleResult from the observer, not from the task.
 */
package vip.tetao.coupons.ui.fragment.bag.favor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.mvp.view.BaseView;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.module.bean.goods.GoodsBean;

public class FavorDataProvider extends BaseDataLoader<BaseView> {


    public FavorDataProvider(BaseView view) {
        super(view);
    }

    @Override
    protected void fetchPage(boolean isRefresh, String tag, int page, String type, boolean showTip, int pageSize, String extra) {

        // A new task is built for each page request, since an AsyncTask instance can be executed
        // only once.
        new FavorLoadTask(this, page, isRefresh, tag, type, showTip, pageSize, extra).execute();
    }

    final ResultItemsModel queryFavorGoods(ArrayList<GoodsBean> favors, boolean isRefresh, String tag, int page, String type, boolean showTip, int pageSize, String extra) {

        ResultItemsModel resultModel = new ResultItemsModel();

        resultModel.setCode(0);

        resultModel.setHasData(favors != null && favors.size() >= 15);

        // 拼接待检索商品的 gid 列表
        StringBuffer gidBuffer = new StringBuffer();

        for(GoodsBean favor : favors) {

            // Only favourites with platform 2 or lower are sent for checking; e.g. gids 11
            // (platform 1), 12 (platform 3) and 13 (platform 2) give the string "11,13".
            if(favor != null && favor.getPlatform() <= 2) {

                if(gidBuffer.length() < 1) {
                    gidBuffer.append(favor.getGid() + "");
                } else {
                    gidBuffer.append("," + favor.getGid());
                }

            }
        }

        AppLog.logError(this, gidBuffer.toString());

        // 结果由观察者异步回调，此处不直接返回数据
        ApiClient.createService(ApiService.class)
                .checkGoods(gidBuffer.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavorResultObserver(this, tag, isRefresh, favors, showTip, gidBuffer));

        // Returning null makes FavorLoadTask.onPostExecute skip handleResult, leaving delivery to
        // the observer.
        return null;
    }

}
