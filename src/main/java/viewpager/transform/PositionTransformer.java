/*
 * Sends each page transform to one of three hooks by the page's offset from the current page: more
 * than one page away on either side, left in [-1, 0], or right in (0, 1].
 */
package viewpager.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class PositionTransformer implements ViewPager.PageTransformer {

	// left    [-1,0]
	// middle   0
	// right(0,1]
	@Override
	public void transformPage(View page, float position) {

		// Position 0, the centred page, goes to transformLeft because that bound is inclusive.
		if (position < -1) {
			// 左边隐藏
			transformHidden(page, position);
		} else if (position <= 0) {
			// 左边展示
			transformLeft(page, position);
		} else if (position <= 1) {
			// 右边展示
			transformRight(page, position);
		} else {
			// 右边隐藏
			transformHidden(page, position);
		}
	}

	public abstract void transformHidden(View page, float position);

	public abstract void transformLeft(View page, float position);

	public abstract void transformRight(View page, float position);

}
