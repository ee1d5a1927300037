/*
 * Saves one browse-history record on a new plain thread by calling CacheDatabase.saveHistory with
 * the captured platform, goods id and bean. The boolean result is dropped.
 */
package vip.tetao.coupons.core.database;

import vip.tetao.coupons.module.bean.goods.GoodsBean;

/**
 * History write thread.
 *
 */

class HistoryWriteThread extends Thread {

    final CacheDatabase database;
    final int platform;
    final long gid;
    final GoodsBean bean;

    HistoryWriteThread(CacheDatabase database, int platform, long gid, GoodsBean bean) {
        this.database = database;
        this.platform = platform;
        this.gid = gid;
        this.bean = bean;
    }

    @Override
    public void run() {
        database.saveHistory(platform, gid, bean);
    }
}
