/*
 * Gathers the search filter state into one mutable bean: two doubles ep and sp, an int order,
 * three boolean flags, a chosen category node, and a list of navigator nodes in pvs. Callers read
 * and change it through getters and setters. toString renders the whole object as JSON.
 */
package vip.tetao.coupons.module.bean.search;

import com.google.gson.Gson;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

public class SearchFilterBean extends BaseBean {
    private double ep;
    private double sp;
    private int order;
    private boolean local;
    private boolean ycq;
    private boolean qwq;
    /**
     * Uses the same node type as the navigator tree, so a node picked from that tree can be stored
     * here directly.
     */
    private SearchNavigatorContentBean cate;
    private ArrayList<SearchNavigatorContentBean> pvs;

    public SearchFilterBean() {

    }

    public SearchNavigatorContentBean getCate() {
        return cate;
    }

    public double getEp() {
        return ep;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Creates the list on first read, so callers can add to the returned list without a null
     * check; later reads return that same instance, so changes made to it stay in this bean.
     */
    public ArrayList<SearchNavigatorContentBean> getPvs() {
        if (pvs == null) pvs = new ArrayList<>();
        return pvs;
    }

    public double getSp() {
        return sp;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isQwq() {
        return qwq;
    }

    public boolean isYcq() {
        return ycq;
    }

    public void setCate(SearchNavigatorContentBean cate) {
        this.cate = cate;
    }

    public void setEp(double ep) {
        this.ep = ep;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Accepts null; the next getPvs call then starts a fresh empty list.
     */
    public void setPvs(ArrayList<SearchNavigatorContentBean> pvs) {
        this.pvs = pvs;
    }

    public void setQwq(boolean qwq) {
        this.qwq = qwq;
    }

    public void setSp(double sp) {
        this.sp = sp;
    }

    public void setYcq(boolean ycq) {
        this.ycq = ycq;
    }

    @Override
    public String toString() {
        // Delegates to Gson on the whole object rather than listing fields by hand.
        return new Gson().toJson(this);
    }
}
