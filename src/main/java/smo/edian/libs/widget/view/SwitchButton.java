/*
 * On/off toggle drawn by hand: a rounded track, green when on and grey when off, with a white
 * circular thumb at the matching end. A click calls toggle, which goes through setChecked.
 * setChecked is the single place that stores the state, redraws and notifies the listener.
 */
package smo.edian.libs.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Small on/off toggle: a rounded track with a round thumb; a tap flips the state.
 */
public class SwitchButton extends View implements Checkable, View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early, with no redraw and no callback. Real changes
        // notify the listener whether they come from a tap or from code.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x28 dp. resolveSize keeps an exact size from the parent and
        // shrinks the default to fit an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes the track's ends full semicircles.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? 0xFF4CAF50 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits one radius in from the chosen end. For example, 144x84 px at density 3
        // gives radius 42, thumb center x 102 when on and 42 when off, and thumb radius 42 - 6 =
        // 36.
        float cx = checked ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
