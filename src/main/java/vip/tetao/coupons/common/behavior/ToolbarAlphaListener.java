/*
 * Fades the toolbar in as the app bar collapses. Alpha is the absolute offset divided by the total
 * scroll range, so a range of 300 and an offset of -150 give 0.5, and full expansion gives 0.
 */
package vip.tetao.coupons.common.behavior;

import android.support.design.widget.AppBarLayout;

class ToolbarAlphaListener implements AppBarLayout.OnOffsetChangedListener {
    final AppBarLayoutOverScrollViewBehavior behavior;

    ToolbarAlphaListener(AppBarLayoutOverScrollViewBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        behavior.toolbar.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
    }
}
