/*
 * Fades the subject screen's toolbar with the scroll of the list's first item and, during drags
 * and flings, asks the activity to update the selected tab. onScrolled reads the activity's
 * layoutManager and toolbarHeight, so the listener must be attached only after initViews and
 * initToolbarPadding have set them.
 */
package vip.tetao.coupons.ui.goods.subject;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SubjectScrollListener extends RecyclerView.OnScrollListener {
    private boolean isScrolling;
    private int lastFirstPosition = -1;
    /**
     * Fade distance in px, measured once from the first item and then cached; it is -1 until then.
     */
    private int collapseDistance = -1;

    final SubjectGoodsActivity activity;

    SubjectScrollListener(SubjectGoodsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Both dragging and settling count as scrolling.
        isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstItemPosition = activity.layoutManager.findFirstVisibleItemPosition();//屏幕内第一个Item position
        if(firstItemPosition == 0) {
            View firstVisibleItem = activity.layoutManager.findViewByPosition(firstItemPosition);
            if(firstVisibleItem != null) {
                if(collapseDistance < 0) {
                    // Example: a 600 px header under a 200 px toolbar fades over 400 px, and a
                    // header 100 px up gives alpha 0.25; any header shorter than the toolbar plus
                    // 100 px still fades over 100 px.
                    collapseDistance = firstVisibleItem.getHeight()  - activity.toolbarHeight;//计算渐变距离
                    if (collapseDistance < 100) {
                        collapseDistance = 100;
                    }
                }
                float top = Math.min(Math.abs(firstVisibleItem.getTop()), collapseDistance);
                float currentAlpha = top / collapseDistance;  //变化比例
                activity.updateStatusBar(currentAlpha);
            }
        } else {
            activity.updateStatusBar(1);
        }

        // Jumps made by scrollToSection don't start a drag or settle, so they leave the tab chosen
        // by the click in place.
        if(!isScrolling) {
            return;
        }
        if(firstItemPosition == lastFirstPosition) {  //同一位置不重复处理
            return;
        }
        lastFirstPosition = firstItemPosition;

        activity.updateTabPosition(firstItemPosition);
    }
}
