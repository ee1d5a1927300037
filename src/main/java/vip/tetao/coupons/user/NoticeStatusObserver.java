package vip.tetao.coupons.user;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.result.ApiResult;

import vip.tetao.coupons.module.bean.common.NoticeStatusBean;

class NoticeStatusObserver implements Observer<ResultModel<NoticeStatusBean>> {
    final NoticeManager manager;

    NoticeStatusObserver(NoticeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultModel<NoticeStatusBean> response) {
        AppLog.logInfo(this, "checkNoticeStatus:" + response);
        if (response != null) {
            if (response.getCode() == 0) {
                manager.status = response.getData();
                manager.notifyChange(new ApiResult<>(17, manager.status));
            } else if (response.getCode() == -3000) {
                UserManager.getInstance().logoutUser(false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.logError(this, "checkNoticeStatus:onError:" + e.getLocalizedMessage());
        manager.notifyChange(null);
    }
}
