/*
 * Adapts an RxJava Observer of ResultModel to three overridable hooks, all empty by default, by
 * sorting each result on its code.
 */
package smo.edian.libs.base.net;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;

public class ResultSubscriber<T> implements Observer<ResultModel<T>> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultModel<T> result) {
        if (result == null) {
            onFailure(-1, "未知错误，操作失败！请联系管理员！");
        } else {
            // Codes 0 and 1 both count as success and code -3000 as an expired login; any other
            // code fails with the server message, or with a generic one when that message is
            // empty.
            if (result.getCode() == 0 || result.getCode() == 1) {
                onSuccess(result.getCode(), result.getMsg(), result.getData());
            } else if (result.getCode() == -3000) {
                onLoginExpired();
            } else if (!TextUtils.isEmpty(result.getMsg())) {
                onFailure(result.getCode(), result.getMsg());
            } else {
                onFailure(result.getCode(), "意外错误，操作失败！请联系管理员！");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and parse errors reach onFailure with code -1, the same code used for a null
        // result.
        onFailure(-1, "连接服务器错误!");
    }

    @Override
    public void onComplete() {
    }

    /**
     * 登录过期
     */
    public void onLoginExpired() {
    }

    /**
     * 操作失败
     */
    public void onFailure(int code, String msg) {
    }

    /**
     * 操作成功
     */
    public void onSuccess(int code, String msg, T result) {
    }
}
