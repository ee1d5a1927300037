/*
 * Builds a tabbed pager from the fragment arguments. initViews creates the title bar and finds the
 * views, then loadData fills the pager and indicator, so loadData relies on initViews having run
 * first. The tab titles are kept in the navigator adapter, which onClick reads back to show the
 * tag popup. Clicks it does not handle are passed on to the title bar.
 */
package vip.tetao.coupons.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.toolbar.SearchTitleBar;
import vip.tetao.coupons.toolbar.item.ToolbarItem;
import vip.tetao.coupons.ui.dialog.TagPopupWindow;
import vip.tetao.coupons.ui.goods.base.GoodsPagerAdapter;

/**
 * Main-screen tab form of DataMultipleActivity: the data views of the "views" argument as pager
 * tabs under a title bar with a search button, starting on the "index" tab.
 */
public class DataMultipleFragment extends BaseFragment implements View.OnClickListener {
    protected ToolbarItem titleBar;

    private MagicIndicator indicator;
    private ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_data_multiple;
    }

    /**
     * Subclasses override this to change the title bar; HomeDataMultipleFragment returns a
     * SearchItem and ignores the title.
     */
    protected ToolbarItem createTitleBar(String title) {
        SearchTitleBar bar = new SearchTitleBar(mView, this);
        bar.setTitle(title);
        return bar;
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        titleBar = createTitleBar(getArguments().getString("title"));
        indicator = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.viewPager);
        mView.findViewById(R.id.selectTags).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // This one list sets both the pages and the tab order, since the pager adapter and the tab
        // titles are built from it. Position n in one always matches position n in the other.
        List<DataViewBean> views = (List<DataViewBean>) getArguments().getSerializable("views");
        viewPager.setAdapter(new GoodsPagerAdapter(getChildFragmentManager(), views));
        List<String> tabs = new ArrayList<>();
        for (DataViewBean dataView : views) {
            tabs.add(dataView.getName());
        }
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Tapping a tab scrolls smoothly to that page, while ViewPagerHelper.bind keeps the
        // indicator in step with swipes.
        commonNavigator.setAdapter(new SimpleNavigatorAdapter(tabs, position -> viewPager.setCurrentItem(position, true)));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Jumps straight to the requested tab without animation; a missing index opens the first
        // tab.
        viewPager.setCurrentItem(getArguments().getInt("index", 0), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectTags) {
            List<String> tags = ((SimpleNavigatorAdapter) indicator.getNavigator().getAdapter()).getTitles();
            // The popup's position indexes the same titles list, so it maps directly to a pager
            // page.
            new TagPopupWindow(activity).showAt(indicator, tags, (position, tag) -> viewPager.setCurrentItem(position));
        } else {
            titleBar.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        if (titleBar != null) {
            titleBar.onDestroy();
        }
        super.onDestroy();
    }
}
