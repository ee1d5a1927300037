/*
 * On every scroll, finds the first visible adapter position and passes owner.animateScrollTop
 * whether the list has moved past position 12.
 */
package app.refresh.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 滑动时通知 owner 列表是否已滑过第12项
 */

class PageScrollListener extends RecyclerView.OnScrollListener {

	PageScrollListener(RefreshListHelper owner) {
		this.owner = owner;
	}

	final RefreshListHelper owner;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (layoutManager == null) return;

		int firstItemPosition = -1;

		// GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
		if (layoutManager instanceof LinearLayoutManager) {
			firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			// A staggered grid reports one first-visible position per span, and only the first
			// span's value is used.
			int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
			if (positions != null && positions.length > 0) {
				firstItemPosition = positions[0];
			}
		}

		// A value of -1 means an unhandled layout manager or no visible item, so the owner is not
		// called.
		if (firstItemPosition < 0) return;

		// Position 13 and beyond counts as past; position 12 does not.
		owner.animateScrollTop(firstItemPosition > 12);
	}
}
