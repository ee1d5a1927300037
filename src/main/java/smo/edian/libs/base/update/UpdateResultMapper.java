/*
 * Runs on the IO thread between the update request and the main-thread subscriber. It caches a
 * successful result and, for silent checks, turns an offer the user already skipped into no prompt
 * by clearing its flag. The same model object is returned, so the change reaches
 * UpdateResultSubscriber.
 */
package smo.edian.libs.base.update;

import android.app.Activity;

import io.reactivex.functions.Function;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.util.ObjectCache;

final class UpdateResultMapper implements Function<ResultModel<UpdateVerBean>, ResultModel<UpdateVerBean>> {

    final Activity activity;

    final boolean fromActivity;

    UpdateResultMapper(Activity a, boolean isFromActivity) {
        activity = a;
        this.fromActivity = isFromActivity;
    }

    @Override
    public ResultModel<UpdateVerBean> apply(ResultModel<UpdateVerBean> updateVerBeanResultModel) {
        if (updateVerBeanResultModel != null && updateVerBeanResultModel.getCode() == 0 && updateVerBeanResultModel.getData() != null) {
            ObjectCache.getInstance(activity).putObject("core", "update_data", updateVerBeanResultModel.getData());
            // Only flag 1 is suppressed; other flags, such as 3, which UpdateResultSubscriber
            // treats as forced, still prompt.
            if (!fromActivity && updateVerBeanResultModel.getData().getFlag() == 1) {
                // 已跳过的版本不再提示
                long skipVersion = ObjectCache.getInstance(activity).getLong("core", "update_data_skip", 0);
                // Skipped 25 with offered 25 sets the flag to 0; offered 26 keeps 1, so a newer
                // release prompts again.
                if (skipVersion >= updateVerBeanResultModel.getData().getVersion()) {
                    updateVerBeanResultModel.getData().setFlag(0);
                }
            }
        }
        return updateVerBeanResultModel;
    }
}
