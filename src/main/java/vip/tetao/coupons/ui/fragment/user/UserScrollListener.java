/*
 * Fades UserFragment's toolbar in as the header row scrolls away. While position 0 is the first
 * visible item, alpha is the header's scrolled-off distance divided by a fixed range; once the
 * header is past, the toolbar is fully opaque.
 */
package vip.tetao.coupons.ui.fragment.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class UserScrollListener extends RecyclerView.OnScrollListener {
    final UserFragment fragment;
    private int scrollRange = -1;

    UserScrollListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (fragment.gridLayoutManager.findFirstVisibleItemPosition() == 0) {
            View firstChild = fragment.gridLayoutManager.findViewByPosition(0);
            if (firstChild != null) {
                // The range is worked out once, from the first measured header height minus the
                // toolbar height, with a floor of 100 so the division is never by zero. For
                // example, a header of 600 and a toolbar of 120 give 480, and a header top at -240
                // gives alpha 0.5.
                if (scrollRange < 0) {
                    scrollRange = firstChild.getHeight() - fragment.toolbarHeight;
                    if (scrollRange < 100) scrollRange = 100;
                }

                int scroll = Math.abs(firstChild.getTop());
                // Capping the distance at the range keeps alpha at 1 or below.
                scroll = Math.min(scroll, scrollRange);
                float toolbarAlpha = (float) scroll / scrollRange;
                fragment.setToolbarAlpha(toolbarAlpha);
            }
        } else {
            fragment.setToolbarAlpha(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

}
