/*
 * Called when a load-more starts. The layout stays Loading until finishLoadmore is called.
 */
package smo.edian.libs.widget.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * 上拉加载监听
 */
public interface OnLoadmoreListener {
    void onLoadmore(@NonNull RefreshLayout refreshlayout);
}
