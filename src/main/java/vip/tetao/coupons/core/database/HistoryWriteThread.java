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

    HistoryWriteThread(CacheDatabase database, int p, long g, GoodsBean b) {
        this.database = database;
        this.platform = p;
        this.gid = g;
        this.bean = b;
    }

    /**
     * Runs on a new plain thread that is not pooled. The result of saveHistory is discarded.
     */
    @Override
    public void run() {
        database.saveHistory(platform, gid, bean);
    }
}
