/*
 * Gson-mapped record of a host with an optional type and content, filled from the JSON keys
 * "host", "type" and "content" or through one of the constructors, which leave unset fields null.
 */
package vip.tetao.coupons.module.bean.web;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import smo.edian.libs.base.bean.common.BaseBean;

public class InterceptUrlModel extends BaseBean {

    @SerializedName("host")
    private String host;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    public InterceptUrlModel() {
    }

    public InterceptUrlModel(String host) {
        this.host = host;
    }

    public InterceptUrlModel(String host, String content) {
        this.host = host;
        this.content = content;
    }

    /**
     * Takes host, type and content in that order, unlike the two-argument form, whose second
     * argument is content and not type.
     */
    public InterceptUrlModel(String host, String type, String content) {
        this.host = host;
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getHost() {
        return host;
    }

    public String getType() {
        return type;
    }

    /**
     * Only the host is checked, so a record with null type and null content still counts as valid.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(host);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InterceptUrlModel{" +
                "host='" + host + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
