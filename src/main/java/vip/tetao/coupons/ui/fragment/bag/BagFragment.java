/*
 * Hosts three swipeable pages under a tab indicator and opens search from a header button.
 * initViews binds the views, and loadData, which needs those views, attaches BagPagerAdapter to
 * the pager and builds a tab strip from three titles. It then ties the indicator and the pager
 * together so that tapping a tab or swiping keeps both in step.
 */
package vip.tetao.coupons.ui.fragment.bag;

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

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.ui.search.SearchActivity;

public class BagFragment extends BaseFragment implements View.OnClickListener {


    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        magicIndicator = mView.findViewById(R.id.magic_indicator);
        viewPager = mView.findViewById(R.id.viewPager);
        mView.findViewById(R.id.right).setOnClickListener(this);
    }


    @Override
    protected void loadData() {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new BagPagerAdapter(this, getChildFragmentManager()));
        final List<String> titles = new ArrayList<>();
        titles.add("购物车");
        titles.add("收藏");
        titles.add("浏览");
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Title order must match the positions in BagPagerAdapter.getItem, and the three titles
        // match its count of 3; a tap scrolls the pager to that index with animation.
        commonNavigator.setAdapter(new SimpleNavigatorAdapter(titles, index -> viewPager.setCurrentItem(index, true)));
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on the first page without animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmeng_bag;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            SearchActivity.start(activity, v, null, "");
        }
    }
}
