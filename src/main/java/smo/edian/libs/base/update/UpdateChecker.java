/*
 * Checks for a newer app version. The installed version code goes to the server;
 * UpdateResultMapper caches the result and clears skipped offers on an IO thread, then
 * UpdateResultSubscriber shows the dialog and calls back on the main thread. getCachedUpdate and
 * saveSkipValue read and write the same "core" cache entries.
 */
package smo.edian.libs.base.update;

import android.app.Activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.update.ui.AppInstallChecker;
import smo.edian.libs.base.util.ObjectCache;

public class UpdateChecker {

    public static void checkUpdate(Activity activity) {
        // A silent check: skipped versions are honoured and the dialog appears only if the flag is
        // still non-zero.
        requestUpdate(activity, false, 0, null);
    }

    public static void checkUpdateWithCallback(Activity activity, UpdateCallback callback) {
        // Marked as user-started, so skip handling is bypassed and the dialog shows on any
        // successful result.
        requestUpdate(activity, true, 0, callback);
    }

    /**
     * 检查更新
     */
    public static void requestUpdate(Activity activity, boolean fromActivity, int debugVersion, UpdateCallback callback) {
        ApiClient
                .createService(ApiService.class)
                .checkUpdate(AppInstallChecker.getVersionCode(activity) + debugVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new UpdateResultMapper(activity, fromActivity))
                // 请求结果回到UI线程处理
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateResultSubscriber(callback, activity, fromActivity));
    }

    /**
     * 取出更新状态
     */
    public static UpdateVerBean getCachedUpdate() {
        // CORE层读取APP是否需要升级
        Serializable obj = ObjectCache.getInstance(AppContext.getContext()).getObject("core", "update_data");
        if (obj != null && obj instanceof UpdateVerBean) {
            UpdateVerBean bean = (UpdateVerBean) obj;
            // 此处判断当前结果
            if (AppInstallChecker.getVersionCode(AppContext.getContext()) < bean.getVersion()) {
                return bean;
            }
        }
        return null;
    }

    public static void saveSkipValue(long skipValue) {
        new SkipSaveThread(skipValue).start();
    }

    /**
     * onResult(true, bean) for code 0 with data and onResult(false, null) for code 1.
     * onFailure(-1, "") covers other codes, a null result and errors.
     */
    public interface UpdateCallback {
        void onResult(boolean updated, UpdateVerBean updateBean);
        void onFailure(int errcode, String errmsg);
    }
}
