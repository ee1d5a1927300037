/*
 * Receives the interstitial ad list and shows at most one ad per response over the main activity.
 * The cache database remembers which ads were already shown.
 */
package vip.tetao.coupons.ui.main;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;

import vip.tetao.coupons.api.BaseObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.ImageExBean;
import vip.tetao.coupons.ui.dialog.SplashDialogFragment;

/**
 * 欢迎页面广告订阅
 */
class SplashAdSubscriber extends BaseObserver<ResultModel<ArrayList<ImageExBean>>> {
    final MainViewActivity activity;

    SplashAdSubscriber(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ResultModel<ArrayList<ImageExBean>> resultModel) {
        // Only a response with code 0 and a non-empty list goes on.
        if (resultModel == null || resultModel.getCode() != 0 || resultModel.getData() == null || resultModel.getData().size() <= 0) {
            return;
        }

        // Expired entries are deleted first, so an ad whose entry has lapsed counts as unseen
        // again.
        CacheDatabase cache = CacheDatabase.getInstance();

        //删除过期广告
        cache.deleteExpired();

        //显示第一个没有显示过的广告
        for (ImageExBean imageExBean : resultModel.getData()) {
            if (cache.getEntry("AppInterstitial" + imageExBean.getIcon()) == null) {
                // onNext runs on an IO thread, so the dialog is posted to the UI thread through
                // the tab host.
                activity.mTabHost.post(() -> {
                    //弹出启动广告(欢迎页面)
                    SplashDialogFragment.showAd(activity.getSupportFragmentManager(), imageExBean);
                });

                // The key is the ad's icon, and it is stored with the ad's interval. The break
                // makes sure only the first unseen ad is shown.
                cache.putEntryAsync("AppInterstitial" + imageExBean.getIcon(), true, imageExBean.getInterval());
                break;
            }
        }
    }
}
