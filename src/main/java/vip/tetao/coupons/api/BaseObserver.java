package vip.tetao.coupons.api;

import f.a.J;
import f.a.c.c_2;

/**
 * 带返回实体的通用订阅返回基类
 */
public abstract class BaseObserver<T> implements J<T> {

    /**
     * Nothing is kept from the subscription, so an observer has no handle to cancel its request.
     */
    @Override
    public void onSubscribe(c_2 d) {
    }

    /**
     * Subclasses must handle failure, since there is no default behaviour.
     */
    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onComplete() {
    }

    /**
     * Subclasses must handle each emitted value.
     */
    @Override
    public abstract void onNext(T data);
}
