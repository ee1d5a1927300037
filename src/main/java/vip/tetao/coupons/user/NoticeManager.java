package vip.tetao.coupons.user;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.base.result.observer.BaseObservable;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.module.bean.common.NoticeStatusBean;
import vip.tetao.coupons.ui.base.activity.DataMultipleTabActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

public class NoticeManager extends BaseObservable {

    private static NoticeManager instance;
    NoticeStatusBean status;

    private NoticeManager() {
        loadNoticeStatus();
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    private void reset() {
        status = null;
        notifyChange(new ApiResult<>(18, status));
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.createService(ApiService.class)
                .clearNoticeStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new LoginExpiredObserver());
    }

    public boolean hasUnread() {
        return status != null && (status.getSystem() > 0 || status.getUser() > 0);
    }

    /**
     * 检查用户未读消息状态
     */
    public void loadNoticeStatus() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.createService(ApiService.class)
                .getNoticeStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoticeStatusObserver(this));
    }

    /**
     * 打开消息通知中心
     */
    public void openNoticeCenter(Context context) {
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请登陆后查看!");
            UserLoginActivity.start(context);
            return;
        }
        ArrayList<DataViewBean> items = App.get().getConfigManager().getDataViews("user_inform");
        int tabIndex;
        if (items == null || items.size() < 1) {
            tabIndex = 0;
            items = new ArrayList<>();
            String informPath = "user/sync/inform?cmd=";
            items.add(new DataViewBean("", "系统消息", informPath + "system", new int[]{132}, false, true,
                    "暂无系统消息", null, false, 1, 1));
            items.add(new DataViewBean("", "用户通知", informPath + "user", new int[]{132}, false, true,
                    "暂无站内通知", null, false, 1, 1));
            if (status != null && status.getUser() > 0) {
                tabIndex = 1;
            }
        } else {
            tabIndex = 0;
        }
        DataMultipleTabActivity.start(context, items, tabIndex, "user_inform");
        reset();
    }


}
