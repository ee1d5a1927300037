// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * A trade page: the H5 address a web view loads to show it.
 */
public abstract class AlibcBasePage {

    public abstract String getUrl();
}
