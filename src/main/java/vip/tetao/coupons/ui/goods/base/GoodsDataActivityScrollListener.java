/*
 * Keeps the activity's top sort menu in step with the sort menu inside the list while the
 * RecyclerView scrolls. While the in-list menu's top is at or above 360 and the view is attached,
 * the top copy is shown and moved to that position, clamped to at least orderTopMargin. Once the
 * in-list menu drops below 360, the top copy is hidden. Between calls, scrollOffset carries the
 * position forward from dy.
 */
package vip.tetao.coupons.ui.goods.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GoodsDataActivityScrollListener extends RecyclerView.OnScrollListener {

    final GoodsDataViewActivity activity;
    // 当前滑动距离
    private int scrollOffset = 0;
    GoodsDataActivityScrollListener(GoodsDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (activity.topOrderView == null || activity.listOrderView == null) {
            return;
        }
        // 向下移动的dy是正的,向上移动的是负的
        if (dy == 0) {
            return;
        }
        int top = activity.listOrderView.getTop();
        // A view with no parent is not laid out in the list, so its top is used only while it is
        // attached.
        if (top <= 360 && activity.listOrderView.getParent() != null) {
            scrollOffset = top;

            if (activity.topOrderView.getVisibility() != View.VISIBLE) {
                activity.topOrderView.setVisibility(View.VISIBLE);
            }
            // Example with orderTopMargin 80: top 120 gives translation 120, and top 50 gives 80.
            // The top copy stops at the margin instead of sliding past it.
            activity.topOrderView.setTranslationY(scrollOffset <= activity.orderTopMargin ? activity.orderTopMargin : scrollOffset);
        } else if(top > 360 && activity.topOrderView.getVisibility() != View.GONE){
            // This branch hides the top copy on the first scroll after the menu drops below 360.
            // Later scrolls in that state take the last branch and only track the offset.
            scrollOffset -= dy;
            activity.topOrderView.setVisibility(View.GONE);
        } else {
            // This also covers a detached menu view with top at or above 360. Here the offset
            // comes from dy alone: offset 100 and dy 30 give 70.
            scrollOffset -= dy;
            if (top <= 360) {
                activity.topOrderView.setTranslationY(scrollOffset <= activity.orderTopMargin ? activity.orderTopMargin : scrollOffset);
            }
        }
    }

    /**
     * Forgets the tracked offset, e.g. before a jump that moves the list without scroll steps.
     */
    public void reset() {
        scrollOffset = 0;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }
}
