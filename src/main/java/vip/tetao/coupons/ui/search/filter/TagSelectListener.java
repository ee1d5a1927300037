/*
 * Keeps the category choice single across FilterPopupWindow's category rows by resetting every
 * other row whenever one row gets a selection.
 */
package vip.tetao.coupons.ui.search.filter;

import java.util.List;

import vip.tetao.coupons.common.widget.tag.FlowTagLayout;
import vip.tetao.coupons.common.widget.tag.OnTagSelectListener;

class TagSelectListener implements OnTagSelectListener {
    final FilterPopupWindow owner;

    TagSelectListener(FilterPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
        // An empty selection, such as after unchecking a tag, leaves the other rows unchanged.
        if (selectedList != null && selectedList.size() > 0) {
            for (FlowTagLayout layout : owner.cateTagLayouts) {
                // Skips the row that fired, so its new selection survives the reset.
                if (layout != null && !layout.equals(parent)) {
                    layout.reset();
                }
            }
        }
    }
}
