/*
 * Receives the outcome of loading one product's details: the parsed product, seller, ratings and
 * detail images together, or an error code with a message.
 */
package vip.tetao.coupons.goods.details;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.ImageBean;

import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;

public interface DetailsCallback {

    void onDetailsLoaded(GoodsDetailsBean goodsDetailsBean, GoodsSellerBean goodsSellerBean, GoodsRateBean goodsRateBean, ArrayList<ImageBean> details);

    void onError(int errNo, String errMsg);

}
