/*
 * Models a node in a search navigator tree: a name, a type, an int level, a long count, a flag,
 * and child nodes of this same class in subIds, so the tree can nest to any depth. No constructor
 * is declared, so the default one leaves strings and subIds null and numbers zero until setters
 * fill them.
 */
package vip.tetao.coupons.module.bean.search;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

public class SearchNavigatorContentBean extends BaseBean {
    private String name;
    private String type;
    private int level;
    private long count;
    private String flag;
    private ArrayList<SearchNavigatorContentBean> subIds;

    public long getCount() {
        return count;
    }

    public String getFlag() {
        return flag;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list as is, possibly null; unlike getPvs in the filter bean, nothing is
     * created on read.
     */
    public ArrayList<SearchNavigatorContentBean> getSubIds() {
        return subIds;
    }

    public String getType() {
        return type;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubIds(ArrayList<SearchNavigatorContentBean> subIds) {
        this.subIds = subIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints subIds through the list's own toString, which calls this method on each child, so the
     * text recurses through the whole subtree.
     */
    @Override
    public String toString() {
        return "SearchNavigatorContentBean{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", level=" + level +
                ", count=" + count +
                ", flag='" + flag + '\'' +
                ", subIds=" + subIds +
                '}';
    }
}
