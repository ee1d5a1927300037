/*
 * Holds a result code and a typed payload, with TYPE_ constants for callers to compare against.
 */
package smo.edian.libs.base.result;

public class ApiResult<T> {
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_NO_MORE = 3;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_DATA = 18;

    private int code;
    private T data;

    public ApiResult() {
    }

    /**
     * Keeps only the low eight bits of code, e.g. 0x112 (274) gives 0x12 (18), so higher bits
     * don't affect the status.
     */
    public int getStatus() {
        return code & 0xff;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public ApiResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }


}
