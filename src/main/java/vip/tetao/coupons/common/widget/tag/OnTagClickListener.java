package vip.tetao.coupons.common.widget.tag;

import android.view.View;

/**
 * Called when a tag of a FlowTagLayout in click-only mode is tapped.
 */
public interface OnTagClickListener {
    /**
     * position is both the adapter position and the child index.
     */
    void onTagClick(FlowTagLayout parent, View view, int position);
}
