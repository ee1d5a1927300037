/*
 * After a push setting is sent, caches the fragment's current settings map for the current user.
 */
package vip.tetao.coupons.ui.common.fragment;

import smo.edian.libs.base.bean.ResultModel;

import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.user.UserManager;

class PushStatusObserver extends LoginExpiredObserver {
    final PushSettingFragment pushSettingFragment;

    PushStatusObserver(PushSettingFragment pushSettingFragment) {
        this.pushSettingFragment = pushSettingFragment;
    }

    @Override
    public void onNext(ResultModel<String> result) {
        // Runs for every reply whatever its code. The key ends with the user id, e.g.
        // push_status_42 for user 42.
        CacheDatabase.getInstance().putEntryAsync("push_status_" + UserManager.getInstance().getUserId(), pushSettingFragment.statusMap, 0);
    }
}
