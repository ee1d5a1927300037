/*
 * Gson-mapped container that groups lists of InjectJsModel and InterceptUrlModel entries and an
 * array of scheme strings, read from the JSON keys "inject", "intercept", "intercept_res" and
 * "scheme". Each field stays null when its key is absent, so readers must check it before
 * iterating.
 */
package vip.tetao.coupons.module.bean.web;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class WebConfigModel extends BaseBean {

    @SerializedName("inject")
    private List<InjectJsModel> inject;
    @SerializedName("intercept")
    private List<InterceptUrlModel> intercept;
    /**
     * Holds the same element type as intercept, but in a separate list under its own JSON key.
     */
    @SerializedName("intercept_res")
    private List<InterceptUrlModel> intercept_res;

    @SerializedName("scheme")
    private String[] scheme;

    public List<InjectJsModel> getInject() {
        return inject;
    }

    public List<InterceptUrlModel> getIntercept() {
        return intercept;
    }

    public List<InterceptUrlModel> getIntercept_res() {
        return intercept_res;
    }

    public String[] getScheme() {
        return scheme;
    }

    public void setInject(List<InjectJsModel> inject) {
        this.inject = inject;
    }

    public void setIntercept(List<InterceptUrlModel> intercept) {
        this.intercept = intercept;
    }

    public void setIntercept_res(List<InterceptUrlModel> intercept_res) {
        this.intercept_res = intercept_res;
    }

    public void setScheme(String[] scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        // The scheme array goes through Arrays.toString, because concatenating an array directly
        // prints only its type and hash; the lists print through their own toString.
        return "WebConfigModel{" +
                "inject=" + inject +
                ", intercept=" + intercept +
                ", intercept_res=" + intercept_res +
                ", scheme=" + Arrays.toString(scheme) +
                '}';
    }
}
