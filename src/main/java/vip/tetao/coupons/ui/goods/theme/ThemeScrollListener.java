/*
 * Maps the scroll of the theme screen's first list item to a toolbar alpha for
 * ThemeGoodsActivity.updateStatusBar: 0 at rest, rising to 1 over collapseDistance, and 1 whenever
 * the first item is off screen. It reads the activity's layoutManager and toolbarHeight, which
 * must be set before it is attached.
 */
package vip.tetao.coupons.ui.goods.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ThemeScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Cached after the first measurement, so a later change in the first item's height leaves the
     * fade distance unchanged.
     */
    private int collapseDistance = -1;
    private int lastScrollState = 0;

    final ThemeGoodsActivity activity;

    ThemeScrollListener(ThemeGoodsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        lastScrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstItemPosition = activity.layoutManager.findFirstVisibleItemPosition();//屏幕内第一个Item position
        if(firstItemPosition == 0) {
            View firstVisibleItem = activity.layoutManager.findViewByPosition(firstItemPosition);
            // findViewByPosition can return null, and then nothing is updated for this event.
            if(firstVisibleItem != null) {
                if(collapseDistance < 0) {
                    collapseDistance = firstVisibleItem.getHeight() - activity.toolbarHeight;//计算渐变距离
                    if (collapseDistance < 100) {
                        collapseDistance = 100;
                    }
                }
                // Example: with collapseDistance 400, a top of -100 gives alpha 0.25, and a top at
                // or beyond -400 gives 1.
                float top = Math.min(Math.abs(firstVisibleItem.getTop()), collapseDistance);
                float currentAlpha = top / collapseDistance;  //变化比例
                activity.updateStatusBar(currentAlpha);
            }
        } else {
            activity.updateStatusBar(1);
        }
    }
}
