package vip.tetao.coupons.common.widget.tag;

/**
 * Implemented by a FlowTagLayout adapter to say which tags start checked.
 */
public interface TagSelector {
    /**
     * Read once per tag each time the layout reloads its views.
     */
    boolean isSelected(int position);
}
