/*
 * A header item bean with no fields of its own.
 */
package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

public class CommonHeaderBean extends BaseBean {
    /**
     * Always true, since there is no data that could be missing.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
