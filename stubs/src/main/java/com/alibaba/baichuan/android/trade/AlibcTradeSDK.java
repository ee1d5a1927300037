// Stands in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade), which the package registry does not serve.
package com.alibaba.baichuan.android.trade;

/**
 * Trade SDK entry. The stand-in keeps no session, pages or web views, so there is nothing to free.
 */
public class AlibcTradeSDK {

    /**
     * Releases what the SDK holds for the closed trade page (the name keeps the SDK's spelling).
     */
    public static void destory() {
    }
}
