/*
 * Keeps the response status beside a typed payload; code and message stay strings.
 */
package com.peltavik.flasherrands.http;

/**
 * 服务器返回的统一格式：{"code":..., "message":..., "resultCode":...}
 */
public class GsonObjModel<T> {
    private String code;
    private String message;
    /**
     * Type erasure hides T at runtime, so building this object needs the full parameterized type,
     * not just GsonObjModel.class.
     */
    private T resultCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResultCode() {
        return resultCode;
    }

    public void setResultCode(T resultCode) {
        this.resultCode = resultCode;
    }
}
