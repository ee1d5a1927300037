/*
 * A menu entry that also carries a pid value.
 */
package vip.tetao.coupons.module.bean.category;

import vip.tetao.coupons.module.bean.common.MenuBean;

public class CategoryGridBean extends MenuBean {
    /**
     * This field is public and also has accessors, and it is 0 until set.
     */
    public long pid;


    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }
}
