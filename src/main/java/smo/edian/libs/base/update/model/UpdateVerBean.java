/*
 * Serializable version record filled by Gson from the JSON keys desc, url, ver, verName and flag;
 * @SerializedName ties each field to its key, so Java names can change freely but changing a key
 * string breaks parsing.
 */
package smo.edian.libs.base.update.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVerBean implements Serializable {
    /**
     * 版本描述
     */
    @SerializedName("desc")
    private String description;

    /**
     * 下载地址
     */
    @SerializedName("url")
    private String url;

    /**
     * 版本号
     */
    @SerializedName("ver")
    private long version;
    /**
     * 版本名称
     */
    @SerializedName("verName")
    private String versionName;

    @SerializedName("flag")
    private int flag;

    /**
     * version is a long, while UpdateInfo.versionCode is an int.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Text form for logs listing every field.
     */
    @Override
    public String toString() {
        return "UpdateVerBean{" +
                "vername='" + versionName + "" +
                version +
                ", desc='" + description + '\'' +
                ", url='" + url + '\'' +
                ", flag=" + flag +
                '}';
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
