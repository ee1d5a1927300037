package smo.edian.libs.widget.cropiwa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.Arrays;

import smo.edian.libs.widget.cropiwa.config.CropConfig;
import smo.edian.libs.widget.cropiwa.draw.CropDrawer;
import smo.edian.libs.widget.cropiwa.util.CropUtils;

/**
 * Overlay that draws corner handles on top of the crop frame and handles touches that
 * move the frame or resize it by its corners.
 *
 * <p/>All coordinates are relative to this overlay view.
 */
@SuppressLint("ViewConstructor")
class CropOverlay extends CropOverlayBase {

  /**
   * Indexes into handles and cornerOffsets. syncRectToHandles reads 0 as top-left and 3 as
   * bottom-right, so keep these values and their order.
   */
  private static final int CORNER_TOP_LEFT = 0; // order important
  private static final int CORNER_TOP_RIGHT = 1; // order important
  private static final int CORNER_BOTTOM_LEFT = 2; // order important
  private static final int CORNER_BOTTOM_RIGHT = 3; // order important
  /**
   * Distance around a corner within which a touch grabs that handle.
   */
  private static final float HANDLE_TOUCH_SLOP = CropUtils.dpToPx(24);

  private RectF startRect; // The crop frame rect at the time touch event happened.
  private PointF touchOrigin; // Where we initiated the touch event.

  private SparseArray<CropHandle> activePointers; // handles currently touched, by pointer id
  private CropHandle[] handles; // four corner handles
  private float[][] cornerOffsets; // maps 4 corner to its (x,y) offset of its corresponding handle from the edge.

  public CropOverlay(Context context, CropConfig config) {
    super(context, config);
  }

  private void onPointerMove(MotionEvent event) {
    // Resizing takes precedence over dragging. Each pointer moves only the handle it grabbed, so
    // several fingers can resize at once.
    if (isResizing()) {
      // User is currently touching corner handles.
      // Move the CropHandle corresponding to a pointer's ID.
      for (int i = 0; i < event.getPointerCount(); i++) {
        int id = event.getPointerId(i);
        // Handle held by this pointer, if any
        CropHandle h = activePointers.get(id);
        if (h != null) {
          // Move the active handle with this pointer, kept inside the view bounds.
          float x = CropUtils.clamp(event.getX(i), 0, getWidth());
          float y = CropUtils.clamp(event.getY(i), 0, getHeight());
          h.moveTo(x, y);
        }
      }
      // Sync crop frame rect with moved handle
      syncRectToHandles();

    } else if (isDragging()) {
      // User is not currently touching any individual handle.
      // Let them touch on the frame to do a drag action
      float deltaX = event.getX() - touchOrigin.x; // movement from origin
      float deltaY = event.getY() - touchOrigin.y; // movement from origin
      // The total delta since touch-down is applied to startRect, so each move is absolute and
      // does not build up across events.
      CropUtils.moveRectBounded(startRect, deltaX, deltaY, getWidth(), getHeight(), frameRect);
      moveHandlesToRect(); // handles should sync to this new rect after moving
    }
  }

  private void onPointerUp(MotionEvent event) {
    int pointerIndex = event.getActionIndex();
    final int pointerId = event.getPointerId(pointerIndex);
    // Releases only the lifted pointer's handle, so the other fingers keep theirs.
    activePointers.remove(pointerId);
  }

  private void onPointerDown(MotionEvent event) {
    if (tryTouchHandle(event)) {
      // Touching a crop frame handle takes precedence.
      // If successful, no need to attempt to touch down on the actual frame.
      return;
    }
    final int pointerIndex = event.getActionIndex();
    // A touch outside both the handles and the frame starts nothing, so later moves are ignored.
    if (frameRect.contains(event.getX(pointerIndex), event.getY(pointerIndex))) {
      touchOrigin = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
      startRect = new RectF(frameRect);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When hidden, touches are not consumed and pass to the views below.
    if (!shouldDraw) return false;

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        onPointerMove(event);
        break;

      case MotionEvent.ACTION_DOWN:
        onPointerDown(event);
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger can only grab a handle while another handle is held. It never starts a
        // frame drag.
        onSecondaryPointerDown(event);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        resetTouch();
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(event);
        break;
      default:
        // Other actions are not consumed and cause no redraw.
        return false;
    }
    invalidate();
    return true;
  }

  private boolean tryTouchHandle(MotionEvent event) {
    final int pointerIndex = event.getActionIndex();
    final int pointerId = event.getPointerId(pointerIndex);
    final float x = event.getX(pointerIndex);
    final float y = event.getY(pointerIndex);
    return findHandleAt(pointerId, x, y);
  }

  private void onSecondaryPointerDown(MotionEvent event) {
    if (isResizing()) {
      tryTouchHandle(event);
    }
  }

  @Override
  public void onFrameChanged(RectF newCropFrameRect) {
    super.onFrameChanged(newCropFrameRect);
    initHandles();
    invalidate();
  }

  @Override
  public void update() {
    super.update();
    initHandles();
  }

  @Override
  public boolean isResizing() {
    // Resizing means any pointer holds a handle. Dragging means touchOrigin is set. Both can be
    // false.
    return activePointers.size() != 0;
  }

  @Override
  public boolean isDragging() {
    return touchOrigin != null;
  }

  @Override
  protected void initWith(CropConfig cropConfig) {
    super.initWith(cropConfig);
    activePointers = new SparseArray<>();
    handles = new CropHandle[4];
    float handleDimen = Math.min(cropConfig.getMinWidth(), cropConfig.getMinHeight());
    // Handle arm length is 30% of the smaller minimum side, e.g. a 100x60 minimum gives arms of
    // 18.
    cornerOffsets = computeCornerOffsets(0.3f * handleDimen);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!shouldDraw) {
      // not currently active
      return;
    }
    super.onDraw(canvas);
    // Skips the handles until initHandles has built them and the frame is at least the minimum
    // width wide.
    if (!areHandlesValid()) {
      return;
    }

    // Draw the drag handle for each corner.
    CropDrawer drawer = config.getDrawer();
    for (int i = 0; i < handles.length; i++) {
      drawer.drawCornerHandle(canvas,
          handles[i].getCornerX(), handles[i].getCornerY(),
          cornerOffsets[i][0], cornerOffsets[i][1]);
    }
  }

  private boolean areHandlesValid() {
    return handles[0] != null && handles[0].hasMinimumWidth();
  }

  private void initHandles() {
    // in case the crop frame has not been laid out yet,
    // don't proceed otherwise we'll get 0.0 values.
    if (frameRect.width() <= 0 || frameRect.height() <= 0) {
      return;
    }
    // Handles are created only once. The four PointFs are shared, so each corner is also an anchor
    // of its two neighbours, and moving one handle drags the edges it shares.
    if (CropUtils.isAllNull(Arrays.asList(handles))) {
      PointF topLeft = new PointF(frameRect.left, frameRect.top);
      PointF bottomLeft = new PointF(frameRect.left, frameRect.bottom);
      PointF topRight = new PointF(frameRect.right, frameRect.top);
      PointF bottomRight = new PointF(frameRect.right, frameRect.bottom);

      // topLeft.x == bottomLeft.x ,  topLeft.y == topRight.y
      handles[CORNER_TOP_LEFT] = new CropHandle(topLeft, topRight, bottomLeft);
      handles[CORNER_BOTTOM_LEFT] = new CropHandle(bottomLeft, bottomRight, topLeft);
      handles[CORNER_TOP_RIGHT] = new CropHandle(topRight, topLeft, bottomRight);
      handles[CORNER_BOTTOM_RIGHT] = new CropHandle(bottomRight, bottomLeft, topRight);

    } else {
      moveHandlesToRect();
    }
  }

  private void resetTouch() {
    // A drag notifies only if the frame really moved. A resize notifies whenever a handle was
    // held, even if it did not move.
    if (startRect != null && !startRect.equals(frameRect)) {
      notifyFrameChanged();
    }
    if (activePointers.size() > 0) {
      notifyFrameChanged();
    }
    activePointers.clear();
    touchOrigin = null;
    startRect = null;
  }

  /**
   * Find which handle is being touched and put it into activePointer map.
   *
   * @param pointerId pointer id
   * @param x         x
   * @param y         y
   * @return true if found a handle, false otherwise.
   */
  private boolean findHandleAt(int pointerId, float x, float y) {
    // The first handle in array order whose hit box holds the point wins. When hit boxes overlap
    // on a small frame, top-left beats top-right, then bottom-left, then bottom-right.
    for (CropHandle handle : handles) {
      if (handle.containsPoint(x, y)) {
        activePointers.put(pointerId, handle);
        return true;
      }
    }
    return false;
  }

  private float[][] computeCornerOffsets(float handleDimen) {
    float[][] offsets = new float[4][2];
    // The signs point each corner's arms into the frame, e.g. top-left extends toward +x and +y.
    offsets[CORNER_TOP_LEFT] = new float[] { handleDimen, handleDimen};
    offsets[CORNER_BOTTOM_LEFT]  = new float[] { handleDimen, -handleDimen};
    offsets[CORNER_TOP_RIGHT]    = new float[] { -handleDimen, handleDimen};
    offsets[CORNER_BOTTOM_RIGHT] = new float[] { -handleDimen, -handleDimen};
    return offsets;
  }

  private void moveHandlesToRect() {
    // set directly: moveTo would clamp each corner against the opposite one's old place
    handles[CORNER_TOP_LEFT].corner.set(frameRect.left, frameRect.top);
    handles[CORNER_TOP_RIGHT].corner.set(frameRect.right, frameRect.top);
    handles[CORNER_BOTTOM_LEFT].corner.set(frameRect.left, frameRect.bottom);
    handles[CORNER_BOTTOM_RIGHT].corner.set(frameRect.right, frameRect.bottom);
  }

  /**
   * Needs the handles already built. Index 0 gives left/top and index 3 gives right/bottom.
   */
  private void syncRectToHandles() {
    // when handler is moved, sync to the current rect
    frameRect.set(handles[0].getCornerX(), handles[0].getCornerY(),
        handles[3].getCornerX(), handles[3].getCornerY());
  }

  /**
   * Represents a drag handle for the crop frame rect.
   */
  private class CropHandle {
    private PointF corner;
    private PointF horizontalAnchor, verticalAnchor;
    private RectF hitBounds;

    /**
     * @param corner           the corner
     * @param horizontalAnchor the corner sharing this corner's horizontal edge.
     * @param verticalAnchor   the corner sharing this corner's vertical edge.
     */
    public CropHandle(PointF corner, PointF horizontalAnchor,
                      PointF verticalAnchor) {
      this.corner = corner;
      this.horizontalAnchor = horizontalAnchor;
      this.verticalAnchor = verticalAnchor;
      this.hitBounds = new RectF();
    }

    /**
     * Returns q if it stays on the pivot's side of p at least minDimen away from it,
     * otherwise the coordinate minDimen away from p on that side.
     *
     * @param q target handle point's x, or y
     */
    private float clampCoordinate(float pivot, float q, float p, int minDimen) {
      // Keeps q on the pivot's side of p and at least minDimen from it. With pivot 100, p 400 and
      // minDimen 50: q 200 stays 200, while q 380 and q 500 both become 350.
      boolean canClamp = Math.abs(q - p) > minDimen;
      boolean isLeftOfPivot = p > pivot;
      float newF = isLeftOfPivot ? p - minDimen : p + minDimen;
      canClamp &= isLeftOfPivot ? q < p : q > p;
      return canClamp ? q : newF;

    }

    /**
     * Move the handle relative to its corresponding adjacent corner handles.
     *
     * @param x x
     * @param y y
     */
    public void moveTo(float x, float y) {
      // attach corner to border (verticalAnchor and horizontalAnchor)
      corner.x = verticalAnchor.x = clampCoordinate(corner.x, x, horizontalAnchor.x, config.getMinWidth());
      // Writing through the anchors also moves the shared x of the vertical neighbour and the
      // shared y of the horizontal neighbour, so the four corners stay a rectangle.
      corner.y = horizontalAnchor.y = clampCoordinate(corner.y, y, verticalAnchor.y, config.getMinHeight());
    }

    public float getCornerX() {
      return corner.x;
    }

    public float getCornerY() {
      return corner.y;
    }

    @Override
    public String toString() {
      return corner.toString();
    }

    /**
     * Whether the handle contains the point x,y.
     *
     * @param x horizontal position, relative to the overlay.
     * @param y vertical position, relative to the overlay.
     *@return true if the handle contains point x,y.
     */
    public boolean containsPoint(float x, float y) {
      // The hit box starts as a zero-size rect at the corner and is then grown by the touch slop.
      hitBounds.set(corner.x, corner.y, corner.x, corner.y);
      // Extend the hit-box of the handle by the touch slop
      CropUtils.enlargeRect(HANDLE_TOUCH_SLOP, hitBounds);
      return hitBounds.contains(x, y);
    }

    /**
     * Whether this handle has the minimum width, relative to its adjacent handle.
     */
    public boolean hasMinimumWidth() {
      // Only the width is checked here. Height is not.
      return Math.abs(corner.x - horizontalAnchor.x) >= config.getMinWidth();
    }
  }
}
