/*
 * Gson-mapped pair of a host string and a js string, read from the JSON keys of the same names,
 * with getters, setters and a debug string.
 */
package vip.tetao.coupons.module.bean.web;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import smo.edian.libs.base.bean.common.BaseBean;

public class InjectJsModel extends BaseBean {

    @SerializedName("host")
    private String host;
    @SerializedName("js")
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

    /**
     * Valid only when both strings are non-null and non-empty, so an empty host fails even when js
     * is set.
     */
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
