/*
 * Starts the category screen by showing the loading indicator and reading the cached category
 * config. A non-empty cached list is shown at once and ends the call. Otherwise the app's config
 * manager loads the categories and reports back through a CategoryConfigCallback.
 */
package vip.tetao.coupons.ui.fragment.category;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.loader.BasePresenter;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

import vip.tetao.coupons.App;
import vip.tetao.coupons.module.bean.config.ConfigModel;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    public CategoryPresenter(CategoryView uiView) {
        super(uiView);
    }

    @Override
    public void attach() {
        this.view.showLoading(true);

        ConfigModel model = ObjectCache.getInstance(AppContext.getContext()).getSerializable("config", "category", null);

        // The config is cast to ArrayList, so the cached value must be one; an empty list falls
        // through to a load, as a missing model does.
        if (model != null && model.getConfig() != null && (((ArrayList<?>) model.getConfig()).size() > 0)) {
            this.view.showCategories((List) model.getConfig());
            return;
        }
        AppLog.logError(this, "init:" + (model == null ? 0 : model.getVer()));

        // Version 0 is sent when nothing is cached; the cached model is also passed on so the
        // callback can decide whether to show a failure.
        App.get().getConfigManager().loadCategory(model == null ? 0 : model.getVer(), new CategoryConfigCallback(this, model));
    }

    @Override
    public void detach() {

    }
}
