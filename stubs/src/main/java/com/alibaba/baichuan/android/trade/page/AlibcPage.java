// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * Any Taobao/Tmall page given by its address.
 */
public class AlibcPage extends AlibcBasePage {

    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
