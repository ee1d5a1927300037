/*
 * Dims the area around the crop frame with a translucent black fill. onFrameChanged stores a copy
 * of the new frame rect. notifyFrameChanged sends a copy of the current rect to the registered
 * listener. update only requests a redraw. The CropConfig given at construction is kept in a
 * protected field alongside frameRect and shouldDraw.
 */
package smo.edian.libs.widget.cropiwa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import smo.edian.libs.widget.cropiwa.config.CropConfig;

/**
 * Overlay that dims everything outside the crop frame and reports frame changes made on it.
 */
public class CropOverlayBase extends View {

  protected boolean shouldDraw;
  protected RectF frameRect = new RectF();
  protected CropConfig config;

  private Paint overlayPaint;
  private OnFrameChangedListener frameListener;

  public interface OnFrameChangedListener {
    void onFrameChanged(RectF frame);
  }

  public CropOverlayBase(Context context, CropConfig config) {
    super(context);
    initWith(config);
  }

  public void setOnFrameChangedListener(OnFrameChangedListener listener) {
    frameListener = listener;
  }

  protected void initWith(CropConfig cropConfig) {
    config = cropConfig;
    overlayPaint = new Paint();
    overlayPaint.setStyle(Paint.Style.FILL);
    // The fill is black with alpha 0x99, about 60% opaque, so the image stays visible under the
    // dimmed area.
    overlayPaint.setColor(0x99000000);
  }

  /**
   * Takes a new crop frame and starts drawing it.
   */
  public void onFrameChanged(RectF newCropFrameRect) {
    // The rect's values are copied in, so later changes to the caller's rect do not move the
    // frame. Nothing is invalidated here; a redraw needs update or another invalidate.
    frameRect.set(newCropFrameRect);
    shouldDraw = true;
  }

  /**
   * Redraws after the config changed.
   */
  public void update() {
    invalidate();
  }

  /**
   * The base overlay never reports a gesture in progress.
   */
  public boolean isResizing() {
    return false;
  }

  public boolean isDragging() {
    return false;
  }

  protected void notifyFrameChanged() {
    if (frameListener != null) {
      // A new RectF is sent so the listener cannot change frameRect by editing what it receives.
      frameListener.onFrameChanged(new RectF(frameRect));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Four strips, above, below, left and right of the frame, cover everything except the frame.
    // The side strips span only the frame's height, so no area is painted twice and the alpha is
    // never doubled.
    canvas.drawRect(0, 0, getWidth(), frameRect.top, overlayPaint);
    canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), overlayPaint);
    canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
    canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, overlayPaint);
  }
}
