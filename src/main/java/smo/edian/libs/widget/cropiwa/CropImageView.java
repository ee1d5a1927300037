/*
 * Shows the image under the crop overlay, positioned only by imageMatrix because the scale type is
 * MATRIX. The matrix field is package-visible. After changing it, refresh applies it to the view,
 * reports the image's on-screen bounds to the listener and redraws.
 */
package smo.edian.libs.widget.cropiwa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image under the crop overlay, placed by {@link #imageMatrix}; reports where the image lies
 * whenever the matrix changes.
 */
@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public class CropImageView extends ImageView {

  Matrix imageMatrix = new Matrix();
  private final OnImageMovedListener listener;

  public interface OnImageMovedListener {
    void onImageMoved(RectF imageBounds);
  }

  public CropImageView(Context context, OnImageMovedListener listener) {
    super(context);
    this.listener = listener;
    setScaleType(ScaleType.MATRIX);
  }

  void notifyMatrixChanged() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    RectF imageBounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    // Maps the drawable's intrinsic rect through the matrix. For example, a 100x50 image scaled by
    // 2 and moved 10 px right becomes (10, 0, 210, 100). The listener is called without a null
    // check, so it must be non-null.
    imageMatrix.mapRect(imageBounds);
    listener.onImageMoved(imageBounds);
  }

  /**
   * Applies the current matrix again.
   */
  void refresh() {
    // The matrix is applied before notifying, so the listener's bounds match what is drawn.
    setImageMatrix(imageMatrix);
    notifyMatrixChanged();
    invalidate();
  }
}
