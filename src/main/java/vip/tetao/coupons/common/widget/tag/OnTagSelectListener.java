package vip.tetao.coupons.common.widget.tag;

import java.util.List;

/**
 * Called when the checked tags of a FlowTagLayout change; the list holds the checked positions.
 */
public interface OnTagSelectListener {
    /**
     * Called after every toggle, also when the list becomes empty.
     */
    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
