/*
 * Bean carrying one integer sort mode, read and written through its two accessors.
 */
package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 排序
 */
public class GoodsOrderBean extends BaseBean {

    /**
     * 排序方式
     */
    int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
