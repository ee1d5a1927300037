/*
 * Receives bought order ids, joins the non-empty ones with commas, and uploads the joined string.
 * The upload is skipped when the string equals the one last recorded in the cache under
 * user_last_trade.
 */
package vip.tetao.coupons.user;

import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import smo.edian.libs.base.net.ApiClient;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.goods.details.ListCallback;

/**
 * Trade sync callback.
 *
 */

class TradeSyncCallback implements ListCallback<String> {

	final UserManager owner;

	TradeSyncCallback(UserManager owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(List<String> ids, String pageInfo) {
    if (ids != null && ids.size() > 0) {
      StringBuffer sb = new StringBuffer();
      for (String id : ids) {
          // Empty ids are skipped, and commas go only between kept ids. Example: [a, "", b] gives
          // "a,b".
          if (TextUtils.isEmpty(id)) continue;
          if (sb.length() > 0) {
              sb.append(",");
          }
          sb.append(id);
      }

      if (sb.length() > 0) {

          try {
						String data = CacheDatabase.getInstance().getEntry("user_last_trade");

						// Same list as last time, so nothing is uploaded.
						if (sb.toString().equals(data)) {
          		return;
          	}

						// Stored with validTime 0, so it never expires. It is saved before the
						// upload starts, whatever the upload's outcome.
						CacheDatabase.getInstance().putEntry("user_last_trade", sb.toString(), 0);
          } catch (Exception e) {}

          // Both the request and its result handling run on the io scheduler, and the result goes
          // to a LoginExpiredObserver.
          ApiClient.createService(ApiService.class)
                  .syncTrade(sb.toString())
                  .subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .subscribe(new LoginExpiredObserver());
      }
    }
	}

	/**
	 * Load errors are ignored, and nothing is uploaded.
	 */
	@Override
	public void onError(int code, String msg) {

	}
}
