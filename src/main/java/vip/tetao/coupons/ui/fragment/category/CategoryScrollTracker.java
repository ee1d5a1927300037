/*
 * Keeps the left category column in step with the right grid while the user scrolls. The fragment
 * resyncs its selection only during a non-idle scroll state, and only when the grid's first
 * visible position changes.
 */
package vip.tetao.coupons.ui.fragment.category;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class CategoryScrollTracker extends RecyclerView.OnScrollListener {
    final GoodsCategoryFragment fragment;
    private boolean scrolling;
    private int lastPosition = -1;

    CategoryScrollTracker(GoodsCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Any non-idle state counts as scrolling, including the settling that follows a fling.
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!scrolling) {
            return;
        }
        int nowPosition = fragment.gridLayoutManager.findFirstVisibleItemPosition();
        // lastPosition starts at -1, so the first real position seen during a scroll triggers a
        // sync.
        if (nowPosition == lastPosition) {
            return;
        }
        lastPosition = nowPosition;
        fragment.syncSelectedCategory(lastPosition);
    }
}
