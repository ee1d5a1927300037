// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A line along the bottom under the selected title; while the pager scrolls it slides toward the
 * next title by the scroll offset.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<View> titleViews;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Fixed at 2 dp with no setter, where the library's line defaults to 3 dp and can be
        // changed.
        lineHeight = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews == null || position < 0 || position >= titleViews.size()) {
            return;
        }
        View current = titleViews.get(position);
        View next = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        // Both edges move linearly with the offset; the library can ease them with interpolators.
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * positionOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * positionOffset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
