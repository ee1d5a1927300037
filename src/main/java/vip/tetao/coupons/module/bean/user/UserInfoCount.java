/*
 * Holds six counters for a user as longs: fans, follow, like, oblike, share and comment. There is
 * no constructor or logic, so each counter is 0 until its setter is called. The setters accept any
 * value, including negatives.
 */
package vip.tetao.coupons.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;

public class UserInfoCount extends BaseBean {
    private long fans;
    private long follow;
    /**
     * like and oblike are separate fields; neither is derived from the other here.
     */
    private long like;
    private long oblike;
    private long share;
    private long comment;

    public long getComment() {
        return comment;
    }

    public long getFans() {
        return fans;
    }

    public long getFollow() {
        return follow;
    }

    public long getLike() {
        return like;
    }

    public long getOblike() {
        return oblike;
    }

    public long getShare() {
        return share;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public void setFollow(long follow) {
        this.follow = follow;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setOblike(long oblike) {
        this.oblike = oblike;
    }

    public void setShare(long share) {
        this.share = share;
    }
}
