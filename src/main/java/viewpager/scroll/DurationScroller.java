/*
 * A Scroller that ignores the duration its callers pass and scrolls for its own mDuration instead,
 * 1000 ms unless set. It also has a helper that puts one into a ViewPager so page changes animate
 * over a chosen time.
 */
package viewpager.scroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class DurationScroller extends Scroller {

	private int mDuration = 1000;

	public DurationScroller(Context context) {
		super(context);
	}

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public DurationScroller(Context context, Interpolator interpolator, int duration) {
		this(context, interpolator);
		mDuration = duration;
	}

	public DurationScroller setDuration(int duration) {
		mDuration = duration;
		return this;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration passed in, such as the one ViewPager works out, is replaced by mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * 设置viewpage的过渡动画时长
	 */
	public static void attachTo(ViewPager viewPager, int duration) {
		try {
			// ViewPager keeps its Scroller in the private field mScroller, which is reached by
			// reflection. Any failure is printed, and the pager keeps its current scroller.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			// With a null interpolator, Scroller uses its default interpolator.
			scrollerField.set(viewPager, new DurationScroller(viewPager.getContext(), null, duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
