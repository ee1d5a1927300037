package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Cart summary row holding the total coupon value of the listed goods.
 */
public class GoodsCartMoreBean extends BaseBean {
    /**
     * A double, so sums may carry rounding error; format before showing.
     */
    private double count;

    public GoodsCartMoreBean() {
    }

    public GoodsCartMoreBean(double count) {
        this.count = count;
    }

    public double getCount() {
        return count;
    }
}
