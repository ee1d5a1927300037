/*
 * Carries the state of a list footer tip: a type code, a message and an optional button label. The
 * setInfo, setLoading and setError helpers switch the type and message together.
 */
package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

public class FooterTipBean extends BaseBean {

    public static final int TYPE_INFO = 0x1;
    public static final int TYPE_LOADING = 0x2;
    public static final int TYPE_ERROR = 0x3;

    /**
     * Is 0 after the no-argument constructor, which matches none of the three TYPE_ constants.
     */
    private int type;
    private String msg;
    private String btn;


    public FooterTipBean() {
    }

    public FooterTipBean(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public FooterTipBean(int type, String msg, String btn) {
        this.type = type;
        this.msg = msg;
        this.btn = btn;
    }

    public String getBtn() {
        return btn;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    /**
     * The only helper that sets btn.
     */
    public void setError(String msg, String btn) {
        setType(TYPE_ERROR);
        setMsg(msg);
        setBtn(btn);
    }

    /**
     * Leaves btn unchanged. A button label from an earlier setError stays in place after switching
     * to info.
     */
    public void setInfo(String msg) {
        setType(TYPE_INFO);
        setMsg(msg);
    }

    /**
     * Like setInfo, this does not clear btn.
     */
    public void setLoading(String msg) {
        setType(TYPE_LOADING);
        setMsg(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
