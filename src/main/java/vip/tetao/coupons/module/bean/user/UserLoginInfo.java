/*
 * Pairs a user's profile with a session token and treats the pair as usable only when both are
 * present.
 */
package vip.tetao.coupons.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.user.UserToken;

@SuppressWarnings("SpellCheckingInspection")
public class UserLoginInfo extends BaseBean {
    private UserInfoBean info;
    private UserToken token;

    public UserInfoBean getInfo() {
        return info;
    }

    public UserToken getToken() {
        return token;
    }

    /**
     * Checks token for null before calling its own isValid, so a missing token returns false
     * rather than throwing; info only has to be non-null, and its contents are not checked.
     */
    @Override
    public boolean isValid() {
        return token != null && token.isValid() && info != null;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }

    public void setToken(UserToken token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserLoginInfo{" +
                "info=" + info +
                ", token=" + token +
                '}';
    }
}
