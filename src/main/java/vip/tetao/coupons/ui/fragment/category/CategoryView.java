/*
 * Calls made on the category screen by CategoryPresenter and its config callback: show an error,
 * show the category list, and toggle loading.
 */
package vip.tetao.coupons.ui.fragment.category;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.mvp.view.LoadView;

public interface CategoryView extends LoadView {

    void showError(int status, String msg);

    void showCategories(List<BaseBean> beans);

    void showLoading(boolean show);
}
