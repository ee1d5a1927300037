/*
 * A callback pair that callers implement to react to refresh and load-more events from a
 * RefreshLayout.
 */
package app.refresh.list;

import android.support.annotation.NonNull;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public interface RefreshListener {

	void onLoadMore(@NonNull RefreshLayout refreshLayout);
	void onRefresh(@NonNull RefreshLayout refreshLayout);
}
