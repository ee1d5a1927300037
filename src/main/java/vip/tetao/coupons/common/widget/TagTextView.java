package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * TextView drawn as a rounded tag, either filled with a colour or outlined in it.
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    /**
     * @param color     fill colour, or the outline colour when stroke is true
     * @param textColor text colour
     * @param radius    corner radius in pixels
     * @param stroke    true for an outline on a clear background, false for a filled tag
     */
    public void setTagStyle(int color, int textColor, float radius, boolean stroke) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        if (stroke) {
            // The outline width is the density rounded, and at least 1 px; 1.5 gives 2 px and 0.75
            // gives 1 px.
            bg.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        } else {
            bg.setColor(color);
        }
        // A new drawable is made on each call, replacing any earlier background.
        setBackgroundDrawable(bg);
        setTextColor(textColor);
    }
}
