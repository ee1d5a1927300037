package vip.tetao.coupons.module.bean.web;

import android.text.TextUtils;

import e.c.b.a.c_2;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Pairs a host with a script; both strings must be non-empty for the entry to count as valid.
 */
public class InjectJsModel extends BaseBean {

    @c_2("host")
    private String host;
    @c_2("js")
    private String js;

    public InjectJsModel() {
    }

    public InjectJsModel(String host, String js) {
        this.host = host;
        this.js = js;
    }

    public String getHost() {
        return host;
    }

    public String getJs() {
        return js;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(js) && !TextUtils.isEmpty(host);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setJs(String js) {
        this.js = js;
    }

    @Override
    public String toString() {
        return "InjectJsModel{" +
                "host='" + host + '\'' +
                ", js='" + js + '\'' +
                '}';
    }
}
