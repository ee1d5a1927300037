/*
 * Attaches itself as the drawee view's touch listener and feeds every touch event to a
 * GestureDetector. The detector's callbacks go to a LongPressListener built around this attacher,
 * and the long-click listener is stored in a package-visible field.
 */
package smo.edian.libs.widget.photos.photodraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.DraweeView;

/**
 * Watches the touches on a drawee view and reports a long press to the given listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final DraweeView<?> draweeView;
    private final GestureDetector gestureDetector;
    View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(DraweeView<?> draweeView, View.OnLongClickListener longClickListener) {
        this.draweeView = draweeView;
        this.longClickListener = longClickListener;
        gestureDetector = new GestureDetector(draweeView.getContext(), new LongPressListener(this));
        draweeView.setOnTouchListener(this);
    }

    public DraweeView<?> getDraweeView() {
        return draweeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own onTouchEvent, including its
        // normal click handling, never receives them.
        return true;
    }
}
