package vip.tetao.coupons.module.bean.goods;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * One goods review: content, reviewer name and avatar, level, time, bought specs (info) and
 * images.
 */
public class GoodsRateInfoBean extends BaseBean {
    private String content;
    private String name;
    private String avatar;
    private int level;
    /**
     * Kept as received text, not parsed into a date.
     */
    private String time;
    private String info;
    private String[] images;

    public GoodsRateInfoBean() {
    }

    /**
     * The images array is stored by reference, not copied.
     */
    public GoodsRateInfoBean(String content, String name, String avatar, int level, String time, String info, String[] images) {
        this.content = content;
        this.name = name;
        this.avatar = avatar;
        this.level = level;
        this.time = time;
        this.info = info;
        this.images = images;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    /**
     * info is the only field that can change after construction.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Reviews parsed from pages carry no id, so a review counts as valid when it has content.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(content);
    }
}
