// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Hosts a tab strip navigator and passes page events on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
