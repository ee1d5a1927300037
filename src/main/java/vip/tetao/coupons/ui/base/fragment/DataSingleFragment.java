package vip.tetao.coupons.ui.base.fragment;

import java.util.Observable;

import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;

/**
 * Main-screen tab form of DataSingleActivity: the goods list of the "data" argument.
 */
public class DataSingleFragment extends GoodsDataViewFragment {

    @Override
    public void update(Observable o, Object arg) {

    }
}
