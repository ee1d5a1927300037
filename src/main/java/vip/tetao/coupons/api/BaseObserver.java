/*
 * Base observer with empty subscribe and complete handlers, so subclasses only need to implement
 * onNext and onError.
 */
package vip.tetao.coupons.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 带返回实体的通用订阅返回基类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onComplete() {
    }

    @Override
    public abstract void onNext(T data);
}
