// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Marks the selected title; implementations are Views laid over the title row.
 */
public interface IPagerIndicator {

    void setTitleViews(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
