/*
 * Holds a user's profile: name, avatar and icode strings, two longs rid and sid, and int fields
 * for status, sex, phone, cert and access. It is a mutable bean with no declared constructor, so
 * every field stays null or zero until its setter is called. The login info bean nests it next to
 * the session token, and that bean checks only that it is present.
 */
package vip.tetao.coupons.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;

public class UserInfoBean extends BaseBean {
    /**
     * Gives the class a fixed serialization identifier; changing it stops instances written under
     * the old value from being read back.
     */
    private static final long serialVersionUID = 4244565644656L;

    private String name;
    private String avatar;
    private int status;
    private String icode;
    private int sex;
    private long rid;
    private long sid;
    private int phone;
    private int cert;
    private int access;

    public int getAccess() {
        return access;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCert() {
        return cert;
    }

    public String getIcode() {
        return icode;
    }

    public String getName() {
        return name;
    }

    public int getPhone() {
        return phone;
    }

    public long getRid() {
        return rid;
    }

    public int getSex() {
        return sex;
    }

    public long getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCert(int cert) {
        this.cert = cert;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints only name, avatar, status, access, sex and cert; icode, rid, sid and phone are left
     * out, so any text built from this never shows them.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", status=" + status +
                ", access=" + access +
                ", sex=" + sex +
                ", cert=" + cert +
                '}';
    }
}
