/*
 * Receives the outcome of the category config request that CategoryGoodsActivity starts when its
 * cache lacks usable data. On success the list and the requested category id go to
 * buildCategoryViews. On failure the error is logged, and the activity is closed only when there
 * was no cached model at all.
 */
package vip.tetao.coupons.ui.goods.category;

import java.util.List;

import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.config.ConfigManager;
import vip.tetao.coupons.module.bean.config.ConfigModel;

class CategoryConfigCallback implements ConfigManager.CategoryCallback<List> {

    final CategoryGoodsActivity activity;
    final ConfigModel model;
    final long categoryId;
    CategoryConfigCallback(CategoryGoodsActivity activity, ConfigModel model, long categoryId) {
        this.activity = activity;
        this.model = model;
        this.categoryId = categoryId;
    }

    @Override
    public void onFailure(String tag, int code, String error) {
        AppLog.logError(this, "UserPresenter:" + error);

        // A non-null cached model, even one with an empty list, keeps the activity open after a
        // failure.
        if (model == null) {
            activity.onError(error);
        }
    }

    @Override
    public void onSuccess(String tag, long ver, List config) {
        // Logged at error level with the returned version and list before the tabs are built.
        AppLog.logError(this, "init:" + ver + "   config:" + config);
        activity.buildCategoryViews(config, categoryId);
    }

}
