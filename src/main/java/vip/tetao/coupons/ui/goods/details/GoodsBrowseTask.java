/*
 * Saves the activity's goods to the browse history and reads whether the goods is a favorite, both
 * on a background thread, then marks the favorite icon as selected or not.
 */
package vip.tetao.coupons.ui.goods.details;

import android.os.AsyncTask;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;

class GoodsBrowseTask extends AsyncTask<Void, Void, Boolean> {
    final GoodsDetailsActivity activity;
    final GoodsBean goods;

    GoodsBrowseTask(GoodsDetailsActivity activity, GoodsBean goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        CacheDatabase.getInstance().saveHistory(activity.goods.getPlatform(), activity.goods.getGid(), activity.goods);
        return CacheDatabase.getInstance().isFavorite(goods.getPlatform(), goods.getGid());
    }

    @Override
    protected void onPostExecute(Boolean favored) {
        // onPostExecute runs on the main thread, so the icon can be changed here with the flag
        // found in the background step.
        activity.favorIcon.setSelected(favored);
    }
}
