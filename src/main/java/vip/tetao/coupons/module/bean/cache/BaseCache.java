/*
 * A serializable cache entry that can report whether its contents are usable.
 */
package vip.tetao.coupons.module.bean.cache;

import java.io.Serializable;

/**
 * Because this extends Serializable, each implementing class must keep its fields serializable for
 * Java serialization to succeed.
 */
public interface BaseCache extends Serializable {
    /**
     * Tells callers whether the cached contents can be used.
     */
    boolean isValid();
}
