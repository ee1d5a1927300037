/*
 * Receives the user's push settings as a key-to-value map and hands them to the push settings
 * fragment.
 */
package vip.tetao.coupons.ui.common.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import smo.edian.libs.base.bean.ResultModel;

class PushSettingObserver implements Observer<ResultModel<HashMap<String, String>>> {
    final PushSettingFragment pushSettingFragment;

    PushSettingObserver(PushSettingFragment pushSettingFragment) {
        this.pushSettingFragment = pushSettingFragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ResultModel<HashMap<String, String>> result) {
        // A null result or a non-zero code is ignored, as are errors, so the switches keep their
        // current state.
        if(result != null && result.getCode() == 0) {
            // The map is stored on the fragment first, then the fragment is asked to apply the
            // switch states.
            pushSettingFragment.statusMap = result.getData();
            pushSettingFragment.applySwitchStates();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
