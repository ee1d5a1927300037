/*
 * Consumes every touch on the view it is set on by returning true, so nothing beneath receives the
 * event.
 */
package smo.edian.libs.widget.loading;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触碰拦截。
 */
class TouchBlocker implements View.OnTouchListener {

    final LoadingLayout layout;

    TouchBlocker(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
