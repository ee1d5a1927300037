// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * The signed-in user's Taobao cart.
 */
public class AlibcMyCartsPage extends AlibcBasePage {

    @Override
    public String getUrl() {
        return onHost("https://h5.m.taobao.com/mlapp/cart.html");
    }
}
