package smo.edian.libs.widget.cropiwa.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the parts of the crop frame.
 */
public class CropDrawer {

  private final Paint handlePaint;

  public CropDrawer(Paint handlePaint) {
    this.handlePaint = handlePaint;
  }

  /**
   * Draws an L-shaped handle at corner (x, y), its arms reaching dx across and dy down.
   */
  public void drawCornerHandle(Canvas canvas, float x, float y, float dx, float dy) {
    // dx and dy set the direction: a negative dx at a right corner points the arm inward.
    canvas.drawLine(x, y, x + dx, y, handlePaint);
    canvas.drawLine(x, y, x, y + dy, handlePaint);
  }
}
