package smo.edian.libs.base.update;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.update.model.UpdateInfo;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.update.ui.UpdateDialogHelper;
import smo.edian.libs.base.util.ObjectCache;

/**
 * Handles the update result on the main thread. It caches the data, shows the update dialog when
 * needed, and reports the outcome through the optional callback. Successful data means code 0 with
 * non-null data. A user-started check always shows the dialog for such a result, and a silent one
 * only when the flag is non-zero after UpdateResultMapper's skip check.
 */
final class UpdateResultSubscriber implements Observer<ResultModel<UpdateVerBean>> {

    final UpdateChecker.UpdateCallback callback;
    final Activity activity;
    final boolean fromActivity;

    UpdateResultSubscriber(UpdateChecker.UpdateCallback cb, Activity a, boolean isFromActivity) {
        this.callback = cb;
        this.activity = a;
        this.fromActivity = isFromActivity;
    }

    @Override
    public void onNext(ResultModel<UpdateVerBean> updateVerBeanResultModel) {
        AppLog.logError(this, "" + updateVerBeanResultModel);
        if (updateVerBeanResultModel != null && updateVerBeanResultModel.getCode() == 0 && updateVerBeanResultModel.getData() != null) {
            ObjectCache.getInstance(activity).putObject("core", "update_data", updateVerBeanResultModel.getData());

            // A flag the mapper reset to 0 for a skipped version reaches here and suppresses the
            // dialog on silent checks.
            if (fromActivity || updateVerBeanResultModel.getData().getFlag() != 0) {
                UpdateInfo bean = new UpdateInfo();
                bean.setTitle("" + updateVerBeanResultModel.getData().getVersionName() + "");
                bean.setUrl(
                        "" + updateVerBeanResultModel.getData().getUrl());
                bean.setDescription(updateVerBeanResultModel.getData().getDescription());
                // Only flag 3 makes the dialog a forced update.
                bean.setForceUpdate(updateVerBeanResultModel.getData().getFlag() == 3);
                bean.setIconRes(-1);
                bean.setVersionCode(-15645548);
                bean.setDataInfo(updateVerBeanResultModel.getData());

                // 弹出升级窗口
                UpdateDialogHelper.show(activity, bean);
            }

            if (callback != null) {
                // 回调结果
                callback.onResult(true, updateVerBeanResultModel.getData());
            }
        } else if (updateVerBeanResultModel != null && updateVerBeanResultModel.getCode() == 1) {
            // 没有最新版本
            if (callback != null) {
                // 回调结果
                callback.onResult(false, null);
            }
        } else {
            if (callback != null) {
                // 回调结果
                callback.onFailure(-1, "");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network or mapping errors report the same -1 and empty message as an unusable result.
        if (callback != null) {
            // 回调结果
            callback.onFailure(-1, "");
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
