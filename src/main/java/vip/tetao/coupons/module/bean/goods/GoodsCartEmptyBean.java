/*
 * Data-free marker bean whose isValid always returns true.
 */
package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 购物车为空
 */
public class GoodsCartEmptyBean extends BaseBean {

    @Override
    public boolean isValid() {
        return true;
    }

}
