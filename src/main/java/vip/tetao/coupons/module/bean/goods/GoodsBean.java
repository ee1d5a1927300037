/*
 * Models one goods item from a platform: ids, titles, image, video, sales, original and
 * post-coupon prices and coupon details, plus an invalid flag and a url. Identity is the pair of
 * gid and platform, which equals and hashCode both use, so beans of different subclasses or with
 * different prices still match in hash sets and maps. init copies data from another bean, and the
 * copy constructor here and in the subclasses relies on it.
 */
package vip.tetao.coupons.module.bean.goods;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 商品
 */
public class GoodsBean extends BaseBean {

    /**
     * 是否失效
     */
    private boolean invalid = false;

    /**
     * 平台
     */
    private int platform;

    /**
     * 商品ID
     */
    private long gid;

    /**
     * 商品标题
     */
    private String title;

    /**
     * 商品短标题
     */
    private String subtitle;

    /**
     * 商品主图
     */
    private String thumb;

    /**
     * 视频链接
     */
    private String video;

    /**
     * 销量
     */
    private int sale;

    /**
     * 原价
     */
    private double prime;

    /**
     * 券后价
     */
    private double price;

    /**
     * 优惠券面额
     */
    private double coupon;

    /**
     * 优惠券ID
     */
    private String coupon_id;

    /**
     * 优惠券过期时间
     */
    private long coupon_expire;

    private String url;

    /**
     * A bean counts as valid only when gid is positive; the invalid flag plays no part, so a bean
     * marked invalid can still be valid.
     */
    @Override
    public boolean isValid() {
        return getGid() > 0;
    }

    public double getCoupon() {
        return coupon;
    }

    public long getCoupon_expire() {
        return coupon_expire;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public long getGid() {
        return gid;
    }

    public int getPlatform() {
        return platform;
    }

    public double getPrice() {
        return price;
    }

    public double getPrime() {
        return prime;
    }

    public int getSale() {
        return sale;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setCoupon_expire(long coupon_expire) {
        this.coupon_expire = coupon_expire;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrime(double prime) {
        this.prime = prime;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    @Override
    public boolean equals(Object obj) {
        // A non-GoodsBean argument falls to obj == this, which is false because this is a
        // GoodsBean; any two GoodsBean subclasses with the same gid and platform, e.g. a
        // GoodsGridBean and a GoodsMoreBean, compare equal.
        if (obj == null) {
            return false;
        }
        // Two goods are equal when gid and platform both match; id, prices and coupon are ignored.
        return obj instanceof GoodsBean ? ((GoodsBean) obj).getGid() == getGid() &&
                ((GoodsBean) obj).getPlatform() == getPlatform() : obj == this;
    }

    /**
     * Long.hashCode folds the gid's upper and lower 32 bits together with XOR; e.g. gid 5 and
     * platform 2 give 5 * 31 + 2 = 157.
     */
    @Override
    public int hashCode() {
        // From the same gid and platform as equals.
        return Long.valueOf(getGid()).hashCode() * 31 + getPlatform();
    }

    /**
     * Leaves out url and the invalid flag.
     */
    @Override
    public String toString() {
        return "GoodsBean{" +
                "platform=" + platform +
                ", gid=" + gid +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", thumb='" + thumb + '\'' +
                ", video='" + video + '\'' +
                ", sale=" + sale +
                ", prime=" + prime +
                ", price=" + price +
                ", coupon=" + coupon +
                ", coupon_id='" + coupon_id + '\'' +
                ", coupon_expire=" + coupon_expire +
                '}';
    }

    public GoodsBean() {
    }

    /**
     * Copies from bean through init; a null bean leaves a default instance, and video stays null
     * when the source video is empty.
     */
    public GoodsBean(GoodsBean bean) {
        init(bean);
    }

    /** 复制另一商品的数据，视频为空时保留当前视频 */
    public GoodsBean init(GoodsBean bean) {
        // 为空时原对象返回
        if (bean == null) {
            return this;
        }
        // 基类id等
        setId(bean.getId());
        // The invalid flag is not copied, so the target keeps its own value.
        platform = bean.platform;
        gid = bean.gid;
        url = bean.url;
        title = bean.title;
        subtitle = bean.subtitle;
        thumb = bean.thumb;
        if (!TextUtils.isEmpty(bean.video)) {
            video = bean.video;
        }

        sale = bean.sale;
        prime = bean.prime;
        price = bean.price;

        coupon = bean.coupon;
        coupon_id = bean.coupon_id;
        coupon_expire = bean.coupon_expire;

        // Returning this allows chained calls such as new GoodsBean().init(other).
        return this;
    }

}
