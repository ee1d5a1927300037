/*
 * Returns a drawable's own bitmap when it has one, otherwise draws it onto a new ARGB_8888 bitmap
 * of its intrinsic size.
 */
package smo.edian.libs.base.update.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Class: Drawable 转换工具
 */

public class DrawableUtils {

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // This is the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the size is clamped: -1 becomes 1
        // pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
