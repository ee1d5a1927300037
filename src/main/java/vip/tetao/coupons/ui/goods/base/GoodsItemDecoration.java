/*
 * Gives GoodsGridItemCell rows a spacing-wide inset on alternating sides, left on one cell and
 * right on the next, and gives every other row no inset. RecyclerView asks for offsets one child
 * at a time and not always in order. So the side is decided from the first grid position since
 * reset, the last position seen, and a flag flipped after each grid cell. -99 marks a position as
 * unset.
 */
package vip.tetao.coupons.ui.goods.base;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;

public class GoodsItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * ItemDecoration 的间距大小
     */
    private int spacing;
    private boolean leftAligned;
    private int lastPosition;
    private int firstPosition;

    public GoodsItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
        leftAligned = true;
        lastPosition = -99;
        firstPosition = -99;
    }

    /**
     * Clears both positions, so the next grid cell measured becomes the new first cell and is
     * left-aligned.
     */
    public void reset() {
        lastPosition = -99;
        firstPosition = -99;
    }

    /**
     * Clears only the last position. The next grid cell is then treated as a forward jump and
     * starts left, unless it is the first cell.
     */
    public void resetLastPosition() {
        lastPosition = -99;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder.getLayoutPosition();
        if (holder instanceof GoodsGridItemCell.ViewHolder) {
            // The first grid cell seen after a reset is stored and always gets the left inset.
            if(firstPosition < 0) {
                firstPosition = position;
            }
            if(firstPosition == position) {
                leftAligned = true;
            } else {
                // The flag carries over when the cell follows the last one, e.g. first 4, then 4
                // left and 5 right. A backward jump of more than one forces right, a forward jump
                // forces left, and re-measuring the same position forces left.
                if(lastPosition > position + 1) {
                    leftAligned = false;
                } else if(lastPosition < position - 1) {
                    leftAligned = true;
                } else if (lastPosition == position) {
                    leftAligned = true;
                }
            }
            lastPosition = position;

            if (leftAligned) {
                outRect.set(spacing, 0, 0, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
            // Flipped so that the next adjacent grid cell takes the other side.
            leftAligned = !leftAligned;
        } else {
            // Rows above the first grid cell still record their position, which feeds the jump
            // checks for the next grid cell.
            if (position < firstPosition) {
                lastPosition = position;
            }
            outRect.set(0, 0, 0, 0);
        }
    }
}
