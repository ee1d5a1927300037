/*
 * Supplies a CommonNavigator with one title view per string in the given list and a single line
 * indicator. The list is stored as passed, so getCount and getTitleView read its current contents
 * each time the navigator asks for them. A tap only reports the title's index to the listener; the
 * listener decides what selecting it means.
 */
package vip.tetao.coupons.common.indicator.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import vip.tetao.coupons.R;

/**
 * Plain text tabs, one per title, underlined when selected; a tap reports the tab's index.
 */
public class SimpleNavigatorAdapter extends CommonNavigatorAdapter {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final List<String> titles;
    private final OnTabClickListener listener;

    public SimpleNavigatorAdapter(List<String> titles, OnTabClickListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(15);
        // Normal and selected colours let SimplePagerTitleView switch the text colour as the
        // selection moves.
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.indicator_title_normal));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.indicator_title_selected));
        // Index is captured per view; the listener is called without a null check, so it must be
        // set before a title is tapped.
        titleView.setOnClickListener(v -> listener.onTabClick(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line uses the selected title colour so it matches the selected text.
        indicator.setColor(ContextCompat.getColor(context, R.color.indicator_title_selected));
        return indicator;
    }
}
