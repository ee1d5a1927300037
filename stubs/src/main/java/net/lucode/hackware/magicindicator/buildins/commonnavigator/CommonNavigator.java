// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip: the adapter's title views in a scrollable row (spread over the width when they fit),
 * with the adapter's indicator drawn over them. The selected title is highlighted and scrolled
 * into view.
 */
public class CommonNavigator extends HorizontalScrollView {
    private CommonNavigatorAdapter adapter;
    private final List<View> titleViews = new ArrayList<>();
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds the strip from the adapter (null leaves it empty) and selects the first title.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        titleViews.clear();
        indicator = null;
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleLayout = new LinearLayout(getContext());
        content.addView(titleLayout, new FrameLayout.LayoutParams(-1, -1));
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View titleView = (View) adapter.getTitleView(getContext(), i);
                // Every title gets weight 1, so titles always spread across the width when they
                // fit; the library stretches titles only in adjust mode and otherwise lays them
                // out at their own width.
                titleLayout.addView(titleView, new LinearLayout.LayoutParams(-2, -1, 1f));
                titleViews.add(titleView);
            }
            indicator = adapter.getIndicator(getContext());
            if (indicator != null) {
                indicator.setTitleViews(titleViews);
                content.addView((View) indicator, new FrameLayout.LayoutParams(-1, -1));
            }
        }
        addView(content, new LayoutParams(-2, -1));
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                ((IPagerTitleView) titleViews.get(i)).onSelected(i, count);
            } else {
                ((IPagerTitleView) titleViews.get(i)).onDeselected(i, count);
            }
        }
        if (position >= 0 && position < count) {
            View titleView = titleViews.get(position);
            smoothScrollTo(titleView.getLeft() - (getWidth() - titleView.getWidth()) / 2, 0);
        }
    }
}
