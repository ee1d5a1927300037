/*
 * Carries a user's score-related details: name, level, account flags and several long totals. It
 * also keeps a map of ScoreBean records keyed by string. The keyed getter gives a lookup that
 * tolerates a missing map.
 */
package vip.tetao.coupons.module.bean.common;

import java.util.HashMap;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Describe: 积分详情
 */
public class ScoreDetailsBean extends BaseBean {
    private String name;
    /**
     * Field names use underscores, and the accessors follow them as they are, such as
     * getLevel_name and getPayee_no.
     */
    private String level_name;
    private int level;
    private boolean safety;

    private boolean wx;

    private boolean ali;

    /**
     * 提现账号信息
     */
    private String payee_no;
    /**
     * 用户积分
     */
    private long score;
    /**
     * These three longs, like score and gold, default to 0 when never set.
     */
    private long settle;
    private long cr;
    private long nr;
    /**
     * 金币
     */
    private long gold;

    /**
     * 记录统计
     */
    private HashMap<String, ScoreBean> commission;

    /**
     * Returns the map itself, which may be null. Use getCommission(String) for a single entry
     * without a null check.
     */
    public HashMap<String, ScoreBean> getCommission() {
        return commission;
    }

    public long getCr() {
        return cr;
    }

    public long getGold() {
        return gold;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getName() {
        return name;
    }

    public long getNr() {
        return nr;
    }

    public String getPayee_no() {
        return payee_no;
    }

    public long getScore() {
        return score;
    }

    public long getSettle() {
        return settle;
    }

    public boolean isAli() {
        return ali;
    }

    public boolean isSafety() {
        return safety;
    }

    public boolean isWx() {
        return wx;
    }

    public void setAli(boolean ali) {
        this.ali = ali;
    }

    public void setCommission(HashMap<String, ScoreBean> commission) {
        this.commission = commission;
    }

    public void setCr(long cr) {
        this.cr = cr;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNr(long nr) {
        this.nr = nr;
    }

    public void setPayee_no(String payee_no) {
        this.payee_no = payee_no;
    }

    public void setSafety(boolean safety) {
        this.safety = safety;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSettle(long settle) {
        this.settle = settle;
    }

    public void setWx(boolean wx) {
        this.wx = wx;
    }

    /**
     * Returns null in two cases: the map was never set, or the key is absent. For example, with a
     * map holding only "a", a lookup of "b" gives null. Callers cannot tell the two cases apart
     * from the result.
     */
    public ScoreBean getCommission(String key) {
        if (commission == null)
            return null;
        return commission.get(key);
    }

}
