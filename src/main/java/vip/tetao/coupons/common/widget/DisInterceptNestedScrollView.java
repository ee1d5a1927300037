package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NestedScrollView that keeps its parents from intercepting its touch events, so it always gets
 * to scroll (and feed nested scrolling) itself.
 */
public class DisInterceptNestedScrollView extends NestedScrollView {

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked again on every event, because a parent clears this request at the start of each
        // new gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
