// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes an indicator follow a ViewPager's scrolling and page changes.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Unlike the library's helper, this does not forward scroll state changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
