/*
 * Description record with title, text, type, url and icon strings plus favor, like, comment and
 * share counts and flags. Validity needs both a positive id from BaseBean and a non-empty type.
 * The accessors only store and return values, and the title getter is the one that substitutes a
 * value.
 */
package smo.edian.libs.base.bean.common;

import android.text.TextUtils;

public class DescInfoBean extends BaseBean{
    private String title;
    private String desc;
    private String type;
    private String url;

    /**
     * The counts are plain stored values; setting favor or like does not adjust them.
     */
    private long favor_count;
    private boolean favor;
    private String icon;
    private long comment_count;
    private long like_count;
    private boolean like;
    private long share_count;


    public long getComment_count() {
        return comment_count;
    }

    public String getDesc() {
        return desc;
    }

    public long getFavor_count() {
        return favor_count;
    }

    public String getIcon() {
        return icon;
    }

    public long getLike_count() {
        return like_count;
    }

    public long getShare_count() {
        return share_count;
    }

    public String getTitle() {
        // Turns a null title into an empty string, so the result is never null.
        return title==null?"":title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    public boolean isFavor() {
        return favor;
    }

    public boolean isLike() {
        return like;
    }


    @Override
    public boolean isValid() {
        // Example: id 5 with a null or empty type is invalid, and id 0 is invalid with any type
        // because the base check fails first.
        return super.isValid()&&!TextUtils.isEmpty(type);
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }


    public void setFavor_count(long favor_count) {
        this.favor_count = favor_count;
    }

    /**
     * The parameter is named logo, but it is stored into icon.
     */
    public void setIcon(String logo) {
        this.icon = logo;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public void setShare_count(long share_count) {
        this.share_count = share_count;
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
