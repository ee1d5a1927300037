/*
 * Passes the touch events a RecyclerView routes to item touch listeners into a
 * GestureDetectorCompat, so the given gesture listener receives taps, scrolls and flings. It never
 * consumes those events.
 */
package smo.edian.libs.base.widget.recycler.gesture;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureTouchListener implements RecyclerView.OnItemTouchListener{

    private GestureDetectorCompat gestureDetector;

    public GestureTouchListener(Context context, GestureDetector.SimpleOnGestureListener gestureListener){
        gestureDetector=new GestureDetectorCompat(context,gestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so child views still get their touches and the
        // detector sees events through this method.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
