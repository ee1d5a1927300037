/*
 * Layout states: idle, refreshing at the top, loading more at the bottom.
 */
package smo.edian.libs.widget.smartrefresh.layout.constant;

/**
 * 刷新布局状态
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
