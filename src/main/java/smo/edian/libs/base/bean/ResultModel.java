/*
 * Serializable holder for a server reply's code, message and generic payload; the fields have only
 * getters, so nothing in this class sets them.
 */
package smo.edian.libs.base.bean;

import java.io.Serializable;

/**
 * Class: 与服务器交互的结果pojo对象 {code, msg, data}
 */

public class ResultModel<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    @Override
    public String toString() {
        // Prints data through its own toString.
        return "ResultModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
