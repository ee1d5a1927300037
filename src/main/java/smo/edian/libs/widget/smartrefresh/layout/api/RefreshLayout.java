/*
 * View of the refresh layout given to listeners, for reading its state and ending a refresh or a
 * load.
 */
package smo.edian.libs.widget.smartrefresh.layout.api;

import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新布局接口，传给刷新及加载监听
 */
public interface RefreshLayout {

    RefreshState getState();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();
}
