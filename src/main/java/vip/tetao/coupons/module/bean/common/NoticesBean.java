/*
 * Wraps a list of NoticeBean items, which stays null until setItems is called.
 */
package vip.tetao.coupons.module.bean.common;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class NoticesBean extends BaseBean {
    private List<NoticeBean> items;


    public List<NoticeBean> getItems() {
        return items;
    }

    public void setItems(List<NoticeBean> items) {
        this.items = items;
    }
}
