package vip.tetao.coupons.ui.base.fragment;

import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;

/**
 * Main-screen tab form of DataSingleActivity: the goods list of the "data" argument.
 */
public class DataSingleFragment extends GoodsDataViewFragment {
}
