/*
 * Loads the cart for CartFragment in two stages. fetchPage starts a paged id query through
 * MtopTradeApi, with CartPageCallback wrapping a CartDataCallback. Once the ids are in,
 * loadCartItems sends them to the checkGoods service, and CartResultObserver builds and caches the
 * list. The callbacks share lastKeyword, handler and buildEmptyResult with this class.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import android.os.Handler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.loader.BaseDataLoader;
import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.goods.details.ListCallback;
import vip.tetao.coupons.callback.MtopTradeApi;
import vip.tetao.coupons.module.bean.common.CommonLoginBean;
import vip.tetao.coupons.module.bean.goods.GoodsCartEmptyBean;

public class CartPresenter extends BaseDataLoader<BaseView> {

    private MtopTradeApi dataSource;
    String lastKeyword = null;

    /**
     * Created with the presenter, so it posts to the looper of the thread that constructs it.
     */
    Handler handler = new Handler();

    public CartPresenter(BaseView view) {
        super(view);
        dataSource = new MtopTradeApi();
    }

    @Override
    protected void fetchPage(boolean refreshing, final String tag, final int pageIndex, final String source, final boolean loadMore, final int pageSize, final String keyword) {
        // Only full refreshes are served; loading more reports error -1.
        if (refreshing) {
            if (AlibcPageHelper.isLoggedIn()) {
                // Cleared at the start of a refresh; CartDataCallback sets it again when the ids
                // arrive.
                lastKeyword = null;
                // A null condition and a null list start paging from the first page.
                queryItems(null, new CartDataCallback(this, keyword, tag, refreshing, loadMore, pageIndex, source, pageSize), null);
            } else {
                // A logged-out user gets a single login-prompt row, handled at once with no query.
                ResultItemsModel result = new ResultItemsModel();
                result.setCode(0);
                result.setHasData(false);
                result.setData(new ArrayList());
                result.getData().add(new CommonLoginBean());
                handleResult(tag, refreshing, loadMore, result);
            }
        } else {
            view.loadDataError(tag, refreshing, -1, "暂未支持!");
        }
    }

    final ResultItemsModel buildEmptyResult() {
        ResultItemsModel result = new ResultItemsModel();
        result.setCode(0);
        result.setHasData(false);
        result.setData(new ArrayList());
        result.getData().add(new GoodsCartEmptyBean());
        return result;
    }

    final void loadCartItems(String condition, final boolean refreshing,
                             final String tag, int pageIndex,
                             final String source, final boolean loadMore,
                             final int pageSize, String keyword) {
        AppLog.logError(this, "onLoadSuccess:" + condition);
        ApiClient.createService(ApiService.class)
                .checkGoods(condition).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CartResultObserver(this, tag, refreshing, loadMore, condition));

    }


    void queryItems(String condition, ListCallback callback, List items) {
        // Each page request gets a new CartPageCallback carrying the ids gathered so far.
        dataSource.loadCartBag(condition, new CartPageCallback(this, items, callback));
    }
}
