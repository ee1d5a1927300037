package smo.edian.libs.widget.cropiwa.util;

import android.content.res.Resources;
import android.graphics.RectF;

import java.util.List;

/**
 * Helpers for the crop views.
 */
public class CropUtils {

  public static int dpToPx(int dp) {
    // Works without a Context by using system resources; 3dp at density 1.5 rounds 4.5 up to 5.
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(value, max));
  }

  /**
   * Puts into out the rect moved by (dx, dy), kept inside 0..maxWidth and 0..maxHeight.
   */
  public static void moveRectBounded(RectF rect, float dx, float dy, int maxWidth, int maxHeight, RectF out) {
    // The upper bound is the room left for the rect: width 40 in maxWidth 100 lets left range
    // 0..60; a rect wider than maxWidth gets left 0.
    float left = clamp(rect.left + dx, 0, maxWidth - rect.width());
    float top = clamp(rect.top + dy, 0, maxHeight - rect.height());
    out.set(left, top, left + rect.width(), top + rect.height());
  }

  public static boolean isAllNull(List<?> list) {
    // An empty list counts as all null.
    for (Object o : list) {
      if (o != null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Grows the rect by the given amount on every side.
   */
  public static void enlargeRect(float by, RectF rect) {
    rect.set(rect.left - by, rect.top - by, rect.right + by, rect.bottom + by);
  }
}
