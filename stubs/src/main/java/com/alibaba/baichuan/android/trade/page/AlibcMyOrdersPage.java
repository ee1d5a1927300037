// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * The signed-in user's Taobao order list, opened on one tab.
 */
public class AlibcMyOrdersPage extends AlibcBasePage {

    private static final String[] TABS = {"all", "waitPay", "waitSend", "waitConfirm"};

    private final int type;

    /**
     * @param type      0 all, 1 to pay, 2 to ship, 3 to receive
     * @param allOrders whether orders from outside this app are listed too (the H5 list always shows all)
     */
    public AlibcMyOrdersPage(int type, boolean allOrders) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return onHost("https://h5.m.taobao.com/mlapp/olist.html?tabCode=" + TABS[type >= 0 && type < TABS.length ? type : 0]);
    }
}
