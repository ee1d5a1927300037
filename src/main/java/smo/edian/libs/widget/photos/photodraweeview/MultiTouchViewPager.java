/*
 * A ViewPager that remembers whether a child has blocked interception. For events with two or more
 * pointers it briefly lifts that block so the pager can still page while a child holds the
 * gesture.
 */
package smo.edian.libs.widget.photos.photodraweeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决多指触碰扰乱ViewPager与PhotoView的滑动处理类
 */

public class MultiTouchViewPager extends ViewPager {
    /**
     * The last value passed to requestDisallowInterceptTouchEvent, kept so that dispatch can tell
     * whether a child has blocked interception.
     */
    private boolean interceptDisallowed = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        int pointerCount = ev.getPointerCount();//获取多指触碰点数
        if (pointerCount > 1 && interceptDisallowed) {
            // 允许拦截滑动事件，父视图
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // 不允许拦截滑动事件
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
