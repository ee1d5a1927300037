package smo.edian.libs.widget.cropiwa;

import android.graphics.Matrix;

import e.d.a.L;

class MatrixAnimationListener implements L.b_2 {

  final CropImageView view;

  MatrixAnimationListener(CropImageView view) {
    this.view = view;
  }

  @Override public void onAnimationUpdate(L animation) {
    view.imageMatrix.set((Matrix) animation.s());
    view.setImageMatrix(view.imageMatrix);
    view.notifyMatrixChanged();
    view.invalidate();
  }
}
