/*
 * Callback the presenter uses to hand over the finished tab list.
 */
package vip.tetao.coupons.ui.main;

import java.util.List;

import smo.edian.libs.base.mvp.view.LoadView;

import vip.tetao.coupons.ui.main.model.TabInfo;

public interface MainView extends LoadView {
    void updateTabView(List<TabInfo> tabInfoList);
}
