/*
 * Called when a refresh starts. The layout stays Refreshing until finishRefresh is called.
 */
package smo.edian.libs.widget.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshlayout);
}
