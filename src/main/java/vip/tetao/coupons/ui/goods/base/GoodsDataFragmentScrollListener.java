/*
 * Moves the fragment's top sort menu to follow the in-list sort menu during scrolling. While the
 * in-list menu's top is at or above 360 and attached, the top copy is shown and translated to that
 * value, clamped to orderTopMargin. Below 360 it is hidden. The running position is kept in
 * fragment.orderScrollY, so any fragment code that writes that field changes the next translation.
 */
package vip.tetao.coupons.ui.goods.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GoodsDataFragmentScrollListener extends RecyclerView.OnScrollListener {
    final GoodsDataViewFragment fragment;
    GoodsDataFragmentScrollListener(GoodsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.topOrderView == null || fragment.listOrderView == null) {
            return;
        }
        // 向下移动的dy是正的,向上移动的是负的
        if (dy == 0) {
            return;
        }
        int top = fragment.listOrderView.getTop();
        // Only an attached menu view gives a usable top. Otherwise the offset is carried from dy.
        if (top <= 360 && fragment.listOrderView.getParent() != null) {
            fragment.orderScrollY = top;

            if (fragment.topOrderView.getVisibility() != View.VISIBLE) {
                fragment.topOrderView.setVisibility(View.VISIBLE);
            }
            // With margin 80: top 200 gives 200, top 30 gives 80.
            fragment.topOrderView.setTranslationY(fragment.orderScrollY <= fragment.orderTopMargin ? fragment.orderTopMargin : fragment.orderScrollY);
        } else if(top > 360 && fragment.topOrderView.getVisibility() != View.GONE){
            // Hiding happens once. Later scrolls below 360 fall through to the final branch and
            // just subtract dy.
            fragment.orderScrollY -= dy;
            fragment.topOrderView.setVisibility(View.GONE);
        } else {
            // Example: orderScrollY 150 and dy 40 give 110. That value is applied only when top is
            // at or above 360, which here means the menu view is detached.
            fragment.orderScrollY -= dy;
            if (top <= 360) {
                fragment.topOrderView.setTranslationY(fragment.orderScrollY <= fragment.orderTopMargin ? fragment.orderTopMargin : fragment.orderScrollY);
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }
}
