/*
 * Handles taps on FilterPopupWindow's click-only row of current choices by passing the tapped bean
 * to the owner's callback and closing the owner.
 */
package vip.tetao.coupons.ui.search.filter;

import android.view.View;

import vip.tetao.coupons.common.widget.tag.FlowTagLayout;
import vip.tetao.coupons.common.widget.tag.OnTagClickListener;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;

class TagItemClickListener implements OnTagClickListener {

    final FilterPopupWindow owner;

    TagItemClickListener(FilterPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // Reads owner.callback at tap time, so it uses whichever callback the latest show stored.
        owner.callback.onItemSelected((SearchNavigatorContentBean) parent.getAdapter().getItem(position));
        owner.dismiss();
    }
}
