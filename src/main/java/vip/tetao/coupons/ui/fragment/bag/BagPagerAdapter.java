/*
 * Supplies the three pages of the bag screen by position, creating a new fragment each time the
 * pager asks for one.
 */
package vip.tetao.coupons.ui.fragment.bag;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vip.tetao.coupons.ui.fragment.bag.cart.CartFragment;
import vip.tetao.coupons.ui.fragment.bag.favor.FavorFragment;
import vip.tetao.coupons.ui.fragment.bag.history.HistoryFragment;

class BagPagerAdapter extends FragmentPagerAdapter {


    final BagFragment fragment;

    BagPagerAdapter(BagFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new FavorFragment();
                break;
            case 2:
                fragment = new HistoryFragment();
                break;
            default:
                fragment = new CartFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
