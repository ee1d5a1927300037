// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the title views and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The view drawn over the titles to mark the selected one, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
