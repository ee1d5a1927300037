/*
 * Responds to scrolling of the details list. While position 0 is visible, the status bar fades
 * with the header's scroll offset; otherwise the bar is fully opaque. Each scroll also updates the
 * activity's tab position and shows the scroll-to-top control from the fourth item on.
 */
package vip.tetao.coupons.ui.goods.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GoodsDetailsScrollListener extends RecyclerView.OnScrollListener {
    final GoodsDetailsActivity activity;

    GoodsDetailsScrollListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * -1 marks the fade distance as not yet measured. It is measured once, the first time the
     * header is found during a scroll.
     */
    private int headerHeight = -1;

    private int scrollState = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int firstPosition = activity.layoutManager.findFirstVisibleItemPosition();
        if (firstPosition == 0) {
            // 动态更新导航栏的透明度
            View view = activity.layoutManager.findViewByPosition(0);
            if (view != null) {
                if (headerHeight < 0) {
                    // The header's width serves as the fade distance. A width under 100, such as 0
                    // before layout, falls back to 500.
                    headerHeight = view.getWidth();
                    if (headerHeight < 100) {
                        headerHeight = 500;
                    }
                }
                int y = Math.abs(view.getTop());
                y = Math.min(y, headerHeight);
                // 处理透明度变化
                final float alpha = y / (float) headerHeight;
                activity.updateStatusBar(alpha);
            }
        } else {
            activity.updateStatusBar(1F);
        }
        activity.updateTabPosition(firstPosition);
        // Positions 0 to 2 hide the control, and 3 or more show it.
        activity.setScrollTopVisible(firstPosition >= 3);
    }
}
