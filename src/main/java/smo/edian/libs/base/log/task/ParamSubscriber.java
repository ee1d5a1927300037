/*
 * Receives the server's parameter map requested by ParamManager.fetchParams; when the result code
 * is 0, it installs the map as ParamManager's cache and saves it to ObjectCache. Other codes are
 * ignored, and errors are only logged.
 */
package smo.edian.libs.base.log.task;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

final class ParamSubscriber implements Observer<ResultModel<ConcurrentHashMap<String, String>>> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultModel<ConcurrentHashMap<String, String>> model) {
        if (model != null && model.getCode() == 0) {
            synchronized (ParamManager.FLAG_MANAGER) {
                ParamManager.paramCache = model.getData();
                ObjectCache.getInstance(AppContext.getContext()).putObject("core", "params", model.getData());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.logError("" + e);
    }

    @Override
    public void onComplete() {
    }
}
