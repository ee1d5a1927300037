// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * A trade page: the H5 address a web view loads to show it.
 */
public abstract class AlibcBasePage {

    public abstract String getUrl();

    /** The page's address on the host of the "tetao.alibcHost" system property when it is set (e.g. a local stand-in), else on Taobao's. */
    static String onHost(String url) {
        String host = System.getProperty("tetao.alibcHost");
        return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }
}
