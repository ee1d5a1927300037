package vip.tetao.coupons.ui.base.fragment;

import android.view.View;

import vip.tetao.coupons.R;
import vip.tetao.coupons.toolbar.item.SearchItem;
import vip.tetao.coupons.toolbar.item.ToolbarItem;
import vip.tetao.coupons.ui.search.SearchActivity;

/**
 * The home tab: DataMultipleFragment under a search box with the message and right icons in place
 * of the title.
 */
public class HomeDataMultipleFragment extends DataMultipleFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_data_multiple;
    }

    @Override
    protected ToolbarItem createTitleBar(String title) {
        // The title argument is unused here. The search box gets this fragment as its click
        // listener.
        return new SearchItem(mView, this);
    }

    @Override
    public void onClick(View v) {
        // Handled before the base class, which would otherwise pass the click to the title bar.
        // Search opens with an empty keyword.
        if (v.getId() == R.id.id_search_btn) {
            SearchActivity.start(activity, v, null, "");
        } else {
            super.onClick(v);
        }
    }
}
