/*
 * Serializable, Gson-mapped description of one list page: its identity (key, name, path), the cell
 * type ids, the refresh and reload flags, the empty and no-data texts, the span layout and the
 * cache mode. DataViewActivity and DataViewFragment receive it under the "data" key and copy its
 * fields into a ListConfig and a LoadingConfig. The @SerializedName values map short JSON keys
 * such as "ref", "cids" and "cachemodel" to the fields. Because a no-arg constructor exists, Gson
 * keeps the field defaults for keys that are missing from the JSON. equals matches the bean
 * against strings, other beans and Named objects in different ways.
 */
package smo.edian.libs.widget.dataview.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

import smo.edian.libs.base.bean.Named;
import smo.edian.libs.base.bean.common.BaseBean;

public class DataViewBean extends BaseBean implements Named, Serializable {

    @SerializedName(value = "key")
    private String key;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "path")
    private String path;

    /**
     * Passed as-is to ListConfig.cellTypes; null when never set.
     */
    @SerializedName(value = "cids")
    private int[] cellIds;

    @SerializedName(value = "ref")
    private boolean enableRefresh = true;

    /**
     * Feeds ListConfig.enableLoadMore in both list views.
     */
    @SerializedName(value = "reload")
    private boolean enableReload  = false;

    @SerializedName(value = "empty")
    private String  emptyText;

    @SerializedName(value = "nodata")
    private String  nodataText;

    @SerializedName(value = "top")
    private boolean top           = true;

    @SerializedName(value = "span")
    private int     span          = 1;

    @SerializedName(value = "spantype")
    private int     spanType      = 1;

    /**
     * Passed to the loader's loadWithType. Neither constructor sets it, so it stays 1 unless
     * setCacheMode is called.
     */
    @SerializedName(value = "cachemodel")
    private int     cacheMode     = 1;

    public DataViewBean() {

    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Leaves key null and keeps the field defaults: top true, span 1, spanType 1, cacheMode 1.
     */
    public DataViewBean(String name, String path, int[] cellIds, boolean enableRefresh, boolean enableReload, String emptyText, String nodataText) {
        super();
        this.name = name;
        this.path = path;
        this.cellIds = cellIds;
        this.enableRefresh = enableRefresh;
        this.enableReload = enableReload;
        this.emptyText = emptyText;
        this.nodataText = nodataText;
    }

    /**
     * Sets every field except cacheMode, which clone copies separately.
     */
    public DataViewBean(String key, String name, String path, int[] cellIds, boolean enableRefresh, boolean enableReload, String emptyText, String nodataText, boolean top, int span, int spanType) {
        super();
        this.key = key;
        this.name = name;
        this.path = path;
        this.cellIds = cellIds;
        this.enableRefresh = enableRefresh;
        this.enableReload = enableReload;
        this.emptyText = emptyText;
        this.nodataText = nodataText;
        this.top = top;
        this.span = span;
        this.spanType = spanType;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setSpanType(int spanType) {
        this.spanType = spanType;
    }

    public String getKey() {
        return key;
    }

    public String getNodataText() {
        return nodataText;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // A String matches when it equals the name, the path or the key. For example, a bean with
        // name "News" and path "/news" equals "/news".
        if (o instanceof String) {
            if (o.equals(name) || o.equals(path) || o.equals(key)) {
                return true;
            } else {
                return false;
            }
        }
        if (o instanceof DataViewBean) {
            // Appending "" turns a null key into "null", so two beans with null keys are equal,
            // while a null key never matches a bean whose key is a real string.
            return (key + "").equals(((DataViewBean) o).getKey() + "");
        }
        // Checked after DataViewBean, which is itself Named, so other Named objects compare by
        // name or path.
        if (o instanceof Named) {
            Named bean = (Named) o;
            // Another Named object matches when its non-null name equals this bean's name or this
            // bean's path.
            if (bean.getName() != null && (bean.getName().equals(name) || bean.getName().equals(path))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public int getSpan() {
        return span;
    }

    public int getSpanType() {
        return spanType;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableReload() {
        return enableReload;
    }

    /**
     * A bean is valid only with a non-empty path. DataViewFragment replaces invalid beans with a
     * default one.
     */
    @Override public boolean isValid() {
        return !TextUtils.isEmpty(path);
    }

    public boolean isTop() {
        return top;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "DataViewBean{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", cellIds=" + Arrays.toString(cellIds) +
                ", enableRefresh=" + enableRefresh +
                ", enableReload=" + enableReload +
                ", emptyText='" + emptyText + '\'' +
                ", nodataText='" + nodataText + '\'' +
                ", top=" + top +
                ", span=" + span +
                ", spanType=" + spanType +
                ", cacheMode=" + cacheMode +
                '}';
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEmptyText() {
        return emptyText;
    }

    /**
     * The cellIds array is shared with the copy, not duplicated.
     */
    @Override public DataViewBean clone() {
        DataViewBean bean = new DataViewBean(key, name, path, cellIds, enableRefresh, enableReload, emptyText, nodataText, top, span, spanType);
        // Set after construction because the full constructor has no cacheMode parameter; without
        // this line the copy would fall back to 1.
        bean.setCacheMode(cacheMode);
        return bean;
    }

    public void setCellIds(int[] cellIds) {
        this.cellIds = cellIds;
    }

    public int[] getCellIds() {
        return cellIds;
    }

    public void setNodataText(String nodataText) {
        this.nodataText = nodataText;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableReload(boolean enableReload) {
        this.enableReload = enableReload;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
