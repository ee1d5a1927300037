/*
 * Serializable login token holding a user id, an expiry, an access token and a refresh token;
 * validity depends only on the current time compared with the expiry.
 */
package smo.edian.libs.base.bean.user;

import java.io.Serializable;

public class UserToken implements Serializable{
    private long uid;
    private long expiry;
    private String token;
    private String ref_token;

    public long getExpiry() {
        return expiry;
    }

    public String getRef_token() {
        return ref_token;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public boolean isValid(){
        // Compares in seconds: for expiry 1000, a time of 999999 ms gives 999 and is valid, while
        // 1000000 ms gives 1000 and is not; an unset expiry of 0 is always expired.
        return System.currentTimeMillis()/1000<expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setRef_token(String ref_token) {
        this.ref_token = ref_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserToken{" +
                "uid=" + uid +
                ", expiry=" + expiry +
                ", token='" + token + '\'' +
                ", ref_token='" + ref_token + '\'' +
                '}';
    }
}
