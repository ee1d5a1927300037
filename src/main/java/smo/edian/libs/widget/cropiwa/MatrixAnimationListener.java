/*
 * On each animation frame, copies the animated Matrix into the CropImageView's imageMatrix,
 * applies it, calls notifyMatrixChanged and redraws.
 */
package smo.edian.libs.widget.cropiwa;

import android.graphics.Matrix;

import com.nineoldandroids.animation.ValueAnimator;

class MatrixAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  final CropImageView view;

  MatrixAnimationListener(CropImageView view) {
    this.view = view;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    // Copied with set into the view's own matrix rather than keeping the animator's object.
    view.imageMatrix.set((Matrix) animation.getAnimatedValue());
    view.setImageMatrix(view.imageMatrix);
    view.notifyMatrixChanged();
    view.invalidate();
  }
}
