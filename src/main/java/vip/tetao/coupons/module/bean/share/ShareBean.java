/*
 * Mutable share payload in which every field has a getter and setter, so a caller can start from a
 * type alone and fill the rest later. ShareHelper passes title, description, url and icon straight
 * to the share call and does not read type.
 */
package vip.tetao.coupons.module.bean.share;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * What to share: type (e.g. "web"), title, description, link url and icon image.
 */
public class ShareBean extends BaseBean {
    private String type;
    private String title;
    private String description;
    private String url;
    private String icon;

    public ShareBean() {
    }

    /**
     * Sets only the type; title, description, url and icon stay null until their setters are
     * called.
     */
    public ShareBean(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
