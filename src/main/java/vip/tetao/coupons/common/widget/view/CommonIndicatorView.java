package vip.tetao.coupons.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small horizontal scroll indicator: a rounded track with a thumb that moves from the left end
 * (current 0) to the right end (current 100).
 */
public class CommonIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int current;

    public CommonIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(int current) {
        // Clamped to 0..100, so out-of-range values pin the thumb to an end.
        this.current = Math.max(0, Math.min(100, current));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes both ends fully round.
        float radius = h / 2f;
        paint.setColor(0xFFE0E0E0);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb takes 40% of the track.
        float thumb = w * 0.4f;
        // The thumb travels the other 60%; e.g. w=100, current=50 gives left=30, thumb 30..70.
        float left = (w - thumb) * current / 100f;
        paint.setColor(0xFFFF4D4D);
        rect.set(left, 0, left + thumb, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
