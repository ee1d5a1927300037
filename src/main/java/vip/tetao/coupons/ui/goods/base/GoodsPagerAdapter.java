/*
 * Feeds a ViewPager. getItem builds a new GoodsDataViewFragment holding the bean at that position,
 * getCount counts a null list as zero pages, and getPageTitle uses the bean's name. The list is
 * held by reference, so later changes to it show up here.
 */
package vip.tetao.coupons.ui.goods.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * One goods list page per DataViewBean, passed to the page as the "data" argument.
 */
public class GoodsPagerAdapter extends FragmentPagerAdapter {
    private final List<DataViewBean> views;

    public GoodsPagerAdapter(FragmentManager fm, List<DataViewBean> views) {
        super(fm);
        this.views = views;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for the position yet, so
        // a fresh instance is built each time.
        GoodsDataViewFragment fragment = new GoodsDataViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", views.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return views.get(position).getName();
    }
}
