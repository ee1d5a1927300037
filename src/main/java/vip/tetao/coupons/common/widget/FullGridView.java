package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * GridView that measures all of its rows, so it can sit inside a scrolling list at full height.
 */
public class FullGridView extends GridView {

    public FullGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted down by two.
        // AT_MOST with this size makes the grid measure every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
