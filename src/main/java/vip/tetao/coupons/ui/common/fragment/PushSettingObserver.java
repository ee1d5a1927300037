package vip.tetao.coupons.ui.common.fragment;

import f.a.J;
import f.a.c.c_2;

import java.util.HashMap;

import smo.edian.libs.base.bean.ResultModel;

class PushSettingObserver implements J<ResultModel<HashMap<String, String>>> {
    final PushSettingFragment pushSettingFragment;

    PushSettingObserver(PushSettingFragment pushSettingFragment) {
        this.pushSettingFragment = pushSettingFragment;
    }

    @Override
    public void onSubscribe(c_2 disposable) {

    }

    @Override
    public void onNext(ResultModel<HashMap<String, String>> stringStringHashMapResultModel) {
        // A null or failed result leaves the current switch states unchanged.
        if(stringStringHashMapResultModel != null && stringStringHashMapResultModel.getCode() == 0) {
            // Replaces the whole map before the switches are refreshed from it.
            pushSettingFragment.statusMap = stringStringHashMapResultModel.getData();
            pushSettingFragment.applySwitchStates();
        }
    }

    /**
     * Errors are ignored, so the switches keep their previous states.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
