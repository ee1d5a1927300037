/*
 * Forwards long presses from a GestureDetector to the attacher's long-click listener, passing the
 * attacher's drawee view as the clicked view, and does nothing when no listener is set.
 */
package smo.edian.libs.widget.photos.photodraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoViewAttacher attacher;

    LongPressListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (attacher.longClickListener != null) {
            attacher.longClickListener.onLongClick(attacher.getDraweeView());
        }
    }
}
