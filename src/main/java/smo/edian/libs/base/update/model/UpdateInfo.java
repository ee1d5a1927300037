/*
 * Serializable description of an available update (download address, title, text, icon resource,
 * whether it is forced, version number and the server's version bean), so it can be put into a
 * Bundle or Intent when handed to the update dialogs.
 */
package smo.edian.libs.base.update.model;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String url;

    private String title;

    private String description;

    @DrawableRes
    private int iconRes;

    private boolean forceUpdate;

    private int versionCode;

    /**
     * UpdateDialogHelper shows nothing while this is null.
     */
    private UpdateVerBean dataInfo;

    public String getUrl() {
        return url;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }


    public UpdateVerBean getDataInfo() {
        return dataInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDataInfo(UpdateVerBean dataInfo) {
        this.dataInfo = dataInfo;
    }
}
