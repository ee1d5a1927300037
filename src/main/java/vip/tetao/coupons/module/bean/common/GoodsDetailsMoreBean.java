/*
 * Holds a title and link for a more entry. It counts as valid only once both are non-empty.
 */
package vip.tetao.coupons.module.bean.common;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

public class GoodsDetailsMoreBean extends BaseBean {
    private String title;
    private String url;

    public GoodsDetailsMoreBean() {
    }

    /**
     * Sets only title, so the bean stays invalid until setUrl supplies a non-empty url.
     */
    public GoodsDetailsMoreBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Both fields must be non-null and non-empty; TextUtils.isEmpty is true for either case.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
