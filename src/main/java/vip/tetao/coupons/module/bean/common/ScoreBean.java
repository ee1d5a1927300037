/*
 * A serializable record of a count and a commission amount, both starting at 0.
 */
package vip.tetao.coupons.module.bean.common;

import java.io.Serializable;

public class ScoreBean implements Serializable {
    /**
     * 记录条数
     */
    private int count = 0;
    /**
     * A long, so it holds whole-number units, not fractions.
     */
    private long commission = 0;

    public long getCommission() {
        return commission;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }
}
