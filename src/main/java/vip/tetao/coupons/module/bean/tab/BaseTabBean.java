/*
 * Base for tab entries: it holds a name, and a tab counts as valid only when that name is set.
 */
package vip.tetao.coupons.module.bean.tab;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

public class BaseTabBean extends BaseBean {
    private String name;

    public BaseTabBean() {

    }

    public String getName() {
        return name;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, but a name made only
     * of spaces still passes.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseTabBean(String name) {
        this.name = name;
    }
}
