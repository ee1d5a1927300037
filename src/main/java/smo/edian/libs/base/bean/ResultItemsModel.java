/*
 * Serializable holder for one server response: a status code and message, untyped header and data
 * lists, a hasData flag, a DescInfoBean description, a base string and an extend payload whose
 * type the caller picks. It only stores and returns values through its getters and setters.
 * Nothing here checks the code or derives hasData from data.
 */
package smo.edian.libs.base.bean;

import java.io.Serializable;
import java.util.List;

import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * Class: 与服务器交互的结果pojo对象，包括header，extend等
 */

public class ResultItemsModel<T> implements Serializable{
    private int code;
    private String msg;
    /**
     * Raw List, so its elements come back as Object and any typed use needs a cast.
     */
    private List header;
    private List data;
    /**
     * Stored on its own; setting data does not change it.
     */
    private boolean hasData;
    private DescInfoBean desc;
    private String base;
    /**
     * Serializing the whole model needs this payload to be serializable too, since the class
     * declaration places no bound on T.
     */
    private T extend;

    @Override
    public String toString() {
        return "ResultItemsModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", header=" + header +
                ", data=" + data +
                ", hasData=" + hasData +
                ", desc=" + desc +
                ", base='" + base + '\'' +
                '}';
    }

    public T getExtend() {
        return extend;
    }

    public void setExtend(T extend) {
        this.extend = extend;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public int getCode() {
        return code;
    }

    public List getData() {
        return data;
    }

    public DescInfoBean getDesc() {
        return desc;
    }

    public List getHeader() {
        return header;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List data) {
        this.data = data;
    }

    public void setDesc(DescInfoBean desc) {
        this.desc = desc;
    }


    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setHeader(List header) {
        this.header = header;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
