/*
 * Holds two integer counters, user and system, and always reports valid.
 */
package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Describe: 消息状态信息
 */
public class NoticeStatusBean extends BaseBean {
    private int user;
    private int system;

    public int getSystem() {
        return system;
    }

    public int getUser() {
        return user;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setUser(int user) {
        this.user = user;
    }

    /**
     * For user 2 and system 0, this gives NoticeStatusBean{user=2, system=0}.
     */
    @Override
    public String toString() {
        return "NoticeStatusBean{" +
                "user=" + user +
                ", system=" + system +
                '}';
    }

    /**
     * Always true, even when both counts are 0.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
