/*
 * Generic wrapper pairing a long version number with a configuration payload of any Serializable
 * type T.
 */
package vip.tetao.coupons.module.bean.config;

import java.io.Serializable;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 配置数据
 */
public class ConfigModel<T extends Serializable> extends BaseBean {

    /**
     * 版本号
     */
    private long ver;

    private T config;

    /**
     * Validity depends only on config being non-null, so a ver of 0 still passes.
     */
    @Override
    public boolean isValid() {
        return config != null;
    }

    public long getVer() {
        return ver;
    }

    public T getConfig() {
        return config;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public void setConfig(T config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
                "ver=" + ver +
                ", config=" + config +
                '}';
    }
}
