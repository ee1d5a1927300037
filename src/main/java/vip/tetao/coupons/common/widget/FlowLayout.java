/*
 * Measures and lays out children in rows: both passes walk the children in order, skip GONE ones,
 * and start a new row when the next child would overflow the content width, with itemSpacing
 * between neighbours and lineSpacing between rows. Rows are not stored; onLayout recomputes them
 * from the measured child sizes. The setters store the spacing and request layout, so a change
 * applies on the next pass.
 */
package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that places its children left to right and wraps them onto new lines, with the
 * given spacing between items and between lines.
 */
public class FlowLayout extends ViewGroup {
    private int itemSpacing;
    private int lineSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        requestLayout();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED width there is no limit, so all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild gives each child the parent's specs less this view's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Wrapping needs a non-empty row, so a child wider than maxWidth sits alone on its own
            // row rather than leaving an empty one. Example: maxWidth 100, itemSpacing 10, widths
            // 60 then 40: 60 + 10 + 40 = 110 > 100, so the 40 starts row two.
            if (lineWidth > 0 && lineWidth + itemSpacing + cw > maxWidth) {
                // lineSpacing is added only when a new row starts, so none follows the last row.
                height += lineHeight + lineSpacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                // The first child of a row adds no leading spacing.
                lineWidth += lineWidth > 0 ? itemSpacing + cw : cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            // The widest row decides the wrap-content width.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest row plus padding, capped below for
        // AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x above the left padding means the row already holds a child, so as in measuring the
            // first child of a row never wraps.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            // Spacing is added after every child, so the next wrap test already includes it.
            x += cw + itemSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
