/*
 * Drives a CropOverlay, laid out at 300 by 300 with a 40 by 40 minimum, through synthetic touch
 * events, checking its frameRect after each move and what its frame listener reports. The overlay
 * starts from a 50,50,150,150 frame. A press inside it starts a drag, and a press on a corner
 * starts a resize. The listener list collects the rectangles reported on release.
 */
package smo.edian.libs.widget.cropiwa;

import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.widget.cropiwa.config.CropConfig;
import smo.edian.libs.widget.cropiwa.draw.CropDrawer;
import vip.tetao.coupons.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The crop frame moves by a drag inside it and resizes by its corner handles, within the view and its minimum size. */
@RunWith(RobolectricTestRunner.class)
public class CropOverlayTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    /**
     * An instance field, so each test starts with an empty list under JUnit's one instance per
     * test.
     */
    private final List<RectF> reported = new ArrayList<>();

    private CropOverlay overlay() {
        CropOverlay overlay = new CropOverlay(RuntimeEnvironment.getApplication(), new CropConfig(40, 40, new CropDrawer(new Paint())));
        overlay.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 300, 300);
        // The starting frame is set before the listener is attached, so it never appears among the
        // reported rectangles.
        overlay.onFrameChanged(new RectF(50, 50, 150, 150));
        overlay.setOnFrameChangedListener(reported::add);
        return overlay;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with equal down and event times, recycled after dispatch because
        // obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragMovesFrameWithinView() {
        CropOverlay overlay = overlay();
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(overlay.isDragging());
        touch(overlay, MotionEvent.ACTION_MOVE, 130, 120);
        // The pointer moved 30,20 from the press, so every edge shifts by 30,20 from
        // 50,50,150,150.
        assertEquals(new RectF(80, 70, 180, 170), overlay.frameRect);
        // past the edge the frame stops at the view's bounds
        touch(overlay, MotionEvent.ACTION_MOVE, 400, -100);
        // Moving to 400,-100 would put the frame at 350,-150; it keeps its 100 by 100 size and is
        // pushed back to right 300 and top 0.
        assertEquals(new RectF(200, 0, 300, 100), overlay.frameRect);
        touch(overlay, MotionEvent.ACTION_UP, 400, -100);
        assertEquals(1, reported.size());
        assertEquals(new RectF(200, 0, 300, 100), reported.get(0));
        // the corner handles went with the frame: its new top-left corner resizes it
        touch(overlay, MotionEvent.ACTION_DOWN, 202, 2);
        assertTrue(overlay.isResizing());
        // The top-left corner follows the pointer to 180,0 while the right and bottom edges stay
        // where they were.
        touch(overlay, MotionEvent.ACTION_MOVE, 180, 0);
        assertEquals(new RectF(180, 0, 300, 100), overlay.frameRect);
    }

    @Test
    public void cornerHandleResizesDownToMinimum() {
        CropOverlay overlay = overlay();
        // The point 52,48 sits just beside the 50,50 corner, so the press lands on the top-left
        // handle rather than inside the frame.
        touch(overlay, MotionEvent.ACTION_DOWN, 52, 48);
        assertTrue(overlay.isResizing());
        touch(overlay, MotionEvent.ACTION_MOVE, 20, 30);
        assertEquals(new RectF(20, 30, 150, 150), overlay.frameRect);
        // the frame never gets smaller than the config's 40 x 40
        touch(overlay, MotionEvent.ACTION_MOVE, 140, 145);
        // The pointer asks for left 140 and top 145, but with right and bottom fixed at 150 the 40
        // minimum stops the corner at 110,110.
        assertEquals(new RectF(110, 110, 150, 150), overlay.frameRect);
        touch(overlay, MotionEvent.ACTION_UP, 140, 145);
        // Moves report nothing; the single report comes on release and holds the final, clamped
        // frame.
        assertEquals(new RectF(110, 110, 150, 150), reported.get(0));
    }
}
