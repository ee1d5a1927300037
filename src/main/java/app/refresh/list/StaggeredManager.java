/*
 * Staggered layout manager for the list helper; its constructor takes span count and orientation,
 * and it stores its owning helper for code in the same package.
 */
package app.refresh.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局，与 SafeLinearLayoutManager 一样吞掉布局时的越界异常，并关闭预测性 item 动画
 */

class StaggeredManager extends StaggeredGridLayoutManager {

	final RefreshListHelper owner;

	StaggeredManager(RefreshListHelper owner, int spanCount, int orientation) {
		super(spanCount, orientation);
		this.owner = owner;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Only IndexOutOfBoundsException is caught and printed, ending that pass early; other
		// exception types still propagate.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		return false;
	}
}
