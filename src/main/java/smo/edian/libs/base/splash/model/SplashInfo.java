/*
 * Gson-mapped splash entry with two image URLs, an optional mark text and a target URL. It is
 * Serializable so the list can be kept in the object cache. isValid decides whether SplashView
 * shows it or falls back to local images.
 */
package smo.edian.libs.base.splash.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashInfo implements Serializable {
    @SerializedName("icon")
    private String icon;
    @SerializedName("iconFooter")
    private String iconFooter;

    @SerializedName("mark")
    private String mark;

    @SerializedName("url")
    private String url;

    public boolean isValid(){
        return (icon!=null && icon.startsWith("http")) || (iconFooter!=null && iconFooter.startsWith("http"));
    }

    @Override
    public String toString() {
        return "SplashInfoBean{" +
                "icon='" + icon + '\'' +
                ", iconFooter='" + iconFooter + '\'' +
                ", mark='" + mark + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getIcon() {
        return icon;
    }

    public String getIconFooter() {
        return iconFooter;
    }

    public String getMark() {
        return mark;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconFooter(String iconFooter) {
        this.iconFooter = iconFooter;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
