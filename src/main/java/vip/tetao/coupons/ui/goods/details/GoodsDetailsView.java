/*
 * Declares the callbacks the goods details presenter and its helpers use to push details,
 * recommendations, errors and seller or comment actions to the screen.
 */
package vip.tetao.coupons.ui.goods.details;

import java.util.List;

import smo.edian.libs.base.mvp.view.LoadView;

import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;

public interface GoodsDetailsView extends LoadView {
    void updateGoodsDetailsInfo(GoodsDetailsBean data, GoodsSellerBean seller, GoodsRateBean rate, List desc);

    /**
     * goodsDetailsBean is null when details were not requested or not found. Both arguments are
     * null when a recommendation request fails while details are already shown.
     */
    void updateGoodsDetailsRecommend(GoodsDetailsBean goodsDetailsBean, List data);

    void onLoadGoodsDetailsError(String msg);

    void onShowGoodsSeller(int searchPlatform);

    void onShowGoodsComment();
}
