/*
 * Grid layout manager for the list helper; it stores its owning helper in a package-visible field
 * and otherwise changes only how GridLayoutManager handles layout errors and animation support.
 */
package app.refresh.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格布局，与 SafeLinearLayoutManager 一样吞掉布局时的越界异常，并关闭预测性 item 动画
 */

class SpanGridLayoutManager extends GridLayoutManager {

	final RefreshListHelper owner;

	SpanGridLayoutManager(RefreshListHelper owner, Context context, int spanCount) {
		super(context, spanCount);
		this.owner = owner;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Only IndexOutOfBoundsException is caught and printed, which ends that layout pass early;
		// any other exception still reaches the caller.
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
