package vip.tetao.coupons.module.bean.common;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Menu entry: a title with an optional icon and description, opening url when tapped.
 */
public class MenuBean extends BaseBean {
    private String title;
    private String icon;
    private String desc;
    private String url;

    public MenuBean() {
    }

    /**
     * Leaves icon null.
     */
    public MenuBean(String title, String desc, String url) {
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    /**
     * All four values are stored as given, null included.
     */
    public MenuBean(String title, String icon, String desc, String url) {
        this.title = title;
        this.icon = icon;
        this.desc = desc;
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Menus built in code carry no id, so a menu counts as valid when it has a title.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }
}
