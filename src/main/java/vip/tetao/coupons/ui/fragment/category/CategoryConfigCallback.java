/*
 * Receives the result of the category load started by CategoryPresenter and passes it on to that
 * presenter's view: a loaded list is shown as categories, while a failure is always logged.
 */
package vip.tetao.coupons.ui.fragment.category;

import java.util.List;

import vip.tetao.coupons.config.ConfigManager;
import vip.tetao.coupons.module.bean.config.ConfigModel;
import smo.edian.libs.base.log.AppLog;

class CategoryConfigCallback implements ConfigManager.CategoryCallback<List> {
    final CategoryPresenter presenter;
    final ConfigModel model;

    CategoryConfigCallback(CategoryPresenter presenter, ConfigModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onFailure(String type, int code, String errorMsg) {
        AppLog.logError(this, "UserPresenter:" + errorMsg);
        // The error is shown only when no cached model was handed to this callback; when a model
        // was passed in, the failure goes no further than the log.
        if (model == null) {
            presenter.view.showError(-1, errorMsg);
        }
    }

    @Override
    public void onSuccess(String path, long newVer, List config) {
        AppLog.logError(this, "init:" + newVer + "   config:" + config);
        presenter.view.showCategories(config);
    }
}
