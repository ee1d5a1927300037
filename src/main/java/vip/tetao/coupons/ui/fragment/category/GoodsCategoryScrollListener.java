/*
 * Scroll listener that GoodsCategoryFragment registers on its category grid. It holds a reference
 * to that fragment, and its onScrolled passes each event to the base listener.
 */
package vip.tetao.coupons.ui.fragment.category;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class GoodsCategoryScrollListener extends RecyclerView.OnScrollListener {
    final GoodsCategoryFragment fragment;

    GoodsCategoryScrollListener(GoodsCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
