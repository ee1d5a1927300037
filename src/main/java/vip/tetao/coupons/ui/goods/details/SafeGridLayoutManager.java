/*
 * A grid layout manager for the details list that turns off predictive item animations and absorbs
 * two exception types from its base class.
 */
package vip.tetao.coupons.ui.goods.details;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class SafeGridLayoutManager extends GridLayoutManager {
    final GoodsDetailsActivity activity;

    SafeGridLayoutManager(GoodsDetailsActivity activity, Context context, int spanCount) {
        super(context, spanCount);
        this.activity = activity;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView does not run predictive animations for changes in
        // this list.
        return false;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            // An IllegalArgumentException during prefetch is swallowed, so that pass simply
            // prefetches nothing.
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException during layout is printed instead of propagating, so
            // that layout pass is cut short.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
