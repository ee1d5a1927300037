/*
 * A LinearLayoutManager tied to a RefreshListHelper. It stops layout and prefetch passes from
 * throwing their index or argument errors into the list, and it turns off predictive item
 * animations.
 */
package app.refresh.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 吞掉布局与预取时的异常，并关闭预测性 item 动画
 */

class SafeLinearLayoutManager extends LinearLayoutManager {

	final RefreshListHelper owner;

	SafeLinearLayoutManager(RefreshListHelper owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			// An IndexOutOfBoundsException during layout is printed and dropped, so this pass ends
			// without rethrowing.
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
		try {
			// An IllegalArgumentException here is dropped silently, and only the prefetch for this
			// scroll is skipped.
			super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		// Returning false makes RecyclerView skip the predictive pre-layout pass for item changes.
		return false;
	}
}
