/*
 * Draws a row of rounded dots for a paged view, with one dot stretched into a longer bar that
 * flows into the next dot as the pager scrolls. Size, gap, stretch ratio and color come from XML
 * attributes or defaults in init. setPagerState supplies the dot count and start page, and the
 * page-listener callbacks keep currentPage, scrollPage and scrollOffset current. onDraw reads
 * those three fields to choose which two dots share the extra width, and onMeasure sizes a
 * wrap-content view to fit every dot plus one stretch.
 */
package smo.edian.libs.widget.loopview.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import lib.banner.widget.core.R;

import smo.edian.libs.base.util.SystemUtils;

public class WormIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private Paint paint;

    /**
     * Extra width of the stretched dot as a multiple of wormSize; -1 until init fills it.
     */
    private float wormWidthRatio = -1;
    private int wormSize = -1;
    private int wormMargin = -1;

    private int pageCount = -1;
    private int currentPage = -1;
    /**
     * Position last reported by onPageScrolled; compared with currentPage to tell a forward scroll
     * from a backward one.
     */
    private int scrollPage = -1;

    /**
     * Fraction from 0 to 1 of the way from scrollPage to the page after it.
     */
    private float scrollOffset = 0f;

    public void setPagerState(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        // A wrap-content size depends on the page count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public WormIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public WormIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public WormIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WormIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WormIndicatorView);
            wormWidthRatio = typedArray.getFloat(R.styleable.WormIndicatorView_wormWidget, 1.5f);
            wormSize = (int) typedArray.getDimension(R.styleable.WormIndicatorView_WormSize, -1);
            wormMargin = (int) typedArray.getDimension(R.styleable.WormIndicatorView_WormMargin, -1);
            int color = typedArray.getColor(R.styleable.WormIndicatorView_WormColor, Color.RED);
            paint.setColor(color);
            typedArray.recycle();
        } else {
            paint.setColor(Color.RED);
        }

        // Missing or negative attributes fall back to a 1.5 ratio, an 8dp dot and a 16 × 0.225 =
        // 3.6dp gap.
        if (wormWidthRatio < 0) wormWidthRatio = 1.5f;
        if (wormSize < 0) wormSize = SystemUtils.dpToPx(getContext(), 8f);
        if (wormMargin < 0) wormMargin = SystemUtils.dpToPx(getContext(), 16f * 0.225f);
    }

    public WormIndicatorView attachToPager(ViewPager viewPager) {
        // Removing first means attaching to the same pager twice still leaves a single
        // registration.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount < 1) return;

        float radius = wormSize * 1f / 2;
        if (pageCount == 1) {
            float left = getPaddingLeft();
            float right = left + wormSize + wormSize * wormWidthRatio;
            canvas.drawRoundRect(new RectF(left, getPaddingTop(), right, getPaddingTop() + wormSize),
                    radius, radius, paint);
        } else {
            int changeToPageIndex = -1;
            int changeFromPageIndex = -1;
            // ViewPager reports the page left of the viewport, so scrollPage equal to currentPage
            // means moving forward to the next page, and anything else means moving back from the
            // previous one. Positions are taken modulo pageCount because pager positions run far
            // past the dot count; e.g. currentPage 10 and scrollPage 9 with 4 dots give to-index 2
            // and from-index 1.
            if (scrollPage == currentPage) {
                changeToPageIndex = (currentPage + 1) % pageCount;
                changeFromPageIndex = currentPage % pageCount;
            } else {
                changeToPageIndex = currentPage % pageCount;
                changeFromPageIndex = (currentPage - 1) % pageCount;
            }

            float currentLeft = getPaddingLeft();
            for (int i = 0; i < pageCount; i++) {
                float tempW = 0f;
                // The two widths always add up to two dots plus one stretch, so the row length
                // stays constant; with an 8px dot, ratio 1.5 and offset 0.25, the target is 8 + 12
                // × 0.25 = 11 and the source 8 + 12 × 0.75 = 17.
                if (i == changeToPageIndex) tempW = wormSize + (wormSize * wormWidthRatio) * scrollOffset;
                else if (i == changeFromPageIndex)
                    tempW = wormSize + (wormSize * wormWidthRatio) * (1.0f - scrollOffset);
                else tempW = wormSize;
                float currentRight = currentLeft + tempW;
                canvas.drawRoundRect(
                        new RectF(currentLeft, getPaddingTop(), currentRight, getPaddingTop() + wormSize),
                        radius, radius, paint);
                // Each dot starts one margin after the right edge of the previous dot.
                currentLeft = currentRight + wormMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        if (widthMode != MeasureSpec.EXACTLY) {
            if (pageCount > 0) {
                // Every dot, the gaps between them, one stretch and horizontal padding; 5 dots of
                // 8px with 4px gaps and ratio 1.5 give 40 + 16 + 12 = 68 plus padding.
                width = (int) (wormSize * pageCount + (pageCount - 1) * wormMargin +
                        (wormSize * wormWidthRatio) + getPaddingLeft() + getPaddingRight());
            } else {
                width = getPaddingLeft() + getPaddingRight();
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (pageCount > 0) {
                height = (int) (wormSize + getPaddingTop()) + getPaddingBottom();
            } else {
                height = getPaddingTop() + getPaddingBottom();
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPage = position;
        scrollOffset = positionOffset;
        // A single dot never changes, so only multi-dot rows redraw while scrolling.
        if (pageCount > 1) invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the index is stored; the next onPageScrolled call triggers the redraw.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
