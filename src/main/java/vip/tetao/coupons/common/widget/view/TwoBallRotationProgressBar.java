/*
 * Draws two balls on opposite sides of a circle and redraws on every animation frame. The angle is
 * read from the uptime clock rather than kept as state, so the balls move at the same speed
 * however often frames arrive.
 */
package vip.tetao.coupons.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;

import vip.tetao.coupons.R;

/**
 * Loading indicator: two balls circling the centre, one turn a second, while the view is shown.
 */
public class TwoBallRotationProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int[] colors;

    public TwoBallRotationProgressBar(Context context) {
        super(context);
        // Default size of 36 dp in pixels.
        size = (int) (36 * context.getResources().getDisplayMetrics().density);
        colors = new int[]{ContextCompat.getColor(context, R.color.colorAccent), 0xFF999999};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default unless the specs require otherwise.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ball = radius / 4;
        // Milliseconds into the current second times 0.36 degrees, e.g. 250 ms gives 90 degrees,
        // so one turn each 1000 ms.
        double angle = Math.toRadians((SystemClock.uptimeMillis() % 1000) * 0.36);
        for (int i = 0; i < 2; i++) {
            // The second ball is half a turn ahead of the first.
            double ballAngle = angle + Math.PI * i;
            paint.setColor(colors[i]);
            // Centres sit at radius minus ball from the middle, so the balls stay inside the view.
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(ballAngle) * (radius - ball),
                    getHeight() / 2f + (float) Math.sin(ballAngle) * (radius - ball), ball, paint);
        }
        // Drawing stops by itself once the view is hidden, as hidden views are not drawn.
        postInvalidateOnAnimation();
    }
}
