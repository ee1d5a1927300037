/*
 * Scales each page by its offset from the current page, largest at the centre and down to 0.9 at
 * 1.5 pages away or more.
 */
package viewpager.transform;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ScaleTransformer implements ViewPager.PageTransformer {

	private void log(String s) {
		Log.d("TAG", "" + s);
	}

	private static final float MIN_SCALE = 0.9f;

	@Override
	public void transformPage(View page, float position) {

		if (position <= 1.5 && position >= -1.5) {
			// At position 0 the scale is 0.9 + 1.5 × 0.1 = 1.05; at ±1 it is 0.95, and at ±1.5 it
			// is 0.9.
			float scale = MIN_SCALE + (1.5f - Math.abs(position)) * (1 - MIN_SCALE);
			ViewHelper.setScaleX(page, scale);
			ViewHelper.setScaleY(page, scale);
		} else if ( (position > 1.5 && position < 2) ||
				(position < -1.5 && position > -2)) {
			// Pages from 1.5 to 2 away are fixed at 0.9, and pages 2 or more away keep the scale
			// they last had.
			ViewHelper.setScaleX(page, MIN_SCALE);
			ViewHelper.setScaleY(page, MIN_SCALE);
		}

	}
}
