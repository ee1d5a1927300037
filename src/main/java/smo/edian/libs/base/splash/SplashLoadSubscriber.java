/*
 * Caches the splash list returned by the splash request so SplashManager.getCachedSplash can read
 * it later. A successful result stores the list with an expiry ten days ahead, any other result
 * resets the expiry to 0, and an error is only logged, which leaves the earlier cache as it was.
 */
package smo.edian.libs.base.splash;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.splash.model.SplashInfo;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

final class SplashLoadSubscriber implements Observer<ResultModel<ArrayList<SplashInfo>>> {
    @Override
    public void onNext(ResultModel<ArrayList<SplashInfo>> resultModel) {
        if (resultModel != null && resultModel.getCode() == 0) {
            // 10 * 24 * 3600 * 1000 = 864,000,000 ms (ten days), which still fits in an int before
            // it is added to the long time.
            ObjectCache.getInstance(AppContext.getContext()).putObject("core", "splashs_expiry", System.currentTimeMillis() + 10 * 24 * 3600 * 1000);
            ObjectCache.getInstance(AppContext.getContext()).putObject("core", "splashs", resultModel.getData());
        } else {
            // An expiry of 0 is never greater than the current time, so getCachedSplash returns
            // null until a later request succeeds.
            ObjectCache.getInstance(AppContext.getContext()).putObject("core", "splashs_expiry", 0);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.logError("" + e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
