// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade.page;

/**
 * The goods page of one Taobao item id.
 */
public class AlibcDetailPage extends AlibcBasePage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return onHost("https://item.taobao.com/item.htm?id=" + itemId);
    }
}
