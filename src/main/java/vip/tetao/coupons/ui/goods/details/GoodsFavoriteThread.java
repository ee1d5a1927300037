/*
 * Adds the activity's goods to favorites or removes it, keyed by platform and gid, on its own
 * thread so the database call stays off the caller's thread.
 */
package vip.tetao.coupons.ui.goods.details;

import vip.tetao.coupons.core.database.CacheDatabase;

class GoodsFavoriteThread extends Thread {
    final GoodsDetailsActivity activity;
    final boolean add;

    GoodsFavoriteThread(GoodsDetailsActivity activity, boolean add) {
        this.activity = activity;
        this.add = add;
    }

    @Override
    public void run() {
        if (add) {
            CacheDatabase.getInstance().addFavorite(activity.goods.getPlatform(), activity.goods.getGid(), activity.goods);
        } else {
            CacheDatabase.getInstance().removeFavorite(activity.goods.getPlatform(), activity.goods.getGid());
        }
    }
}
