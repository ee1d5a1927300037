/*
 * One banner entry holding title, icon, mark and url strings, with constructors for no fields, the
 * title alone, or the title and icon. Validity depends only on a non-empty icon and ignores the
 * id.
 */
package smo.edian.libs.base.bean.banner;

import smo.edian.libs.base.bean.common.BaseBean;

public class BannerItemBean extends BaseBean{

    private String title;
    private String icon;
    /**
     * Starts as an empty string rather than null; setMark can still replace it with null.
     */
    private String mark="";
    private String url;

    @Override
    public String toString() {
        return "BannerItemBean{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", mark='" + mark + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getIcon() {
        return icon;
    }

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        return icon!=null&&icon.length()>0;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BannerItemBean(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public BannerItemBean() {
    }

    public BannerItemBean(String title) {
        this.title = title;
    }
}
