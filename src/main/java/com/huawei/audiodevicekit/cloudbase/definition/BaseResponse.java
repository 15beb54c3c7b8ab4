/*
 * Base of the cloud responses: HTTP status, headers, business code and message. success sets 200
 * and SUCCESS_CODE; fail sets only a status and a message.
 */
package com.huawei.audiodevicekit.cloudbase.definition;

import okhttp3.Headers;

/**
 * 云端响应基类：HTTP状态、响应头与业务码、消息
 */
public class BaseResponse {
    /**
     * 业务成功码
     */
    public static final String SUCCESS_CODE = "00000000";

    private int status;

    /**
     * transient keeps the headers out of Gson and Java serialization. They can only be set here,
     * since the class has no getter for them.
     */
    private transient Headers headers;

    private String code;

    private String message;

    /**
     * 成功响应
     *
     * @return 响应
     */
    public static BaseResponse success() {
        BaseResponse response = new BaseResponse();
        response.setStatus(200);
        response.setCode(SUCCESS_CODE);
        return response;
    }

    /**
     * 失败响应
     *
     * @param status 状态码
     * @param message 消息
     * @return 响应
     */
    public static BaseResponse fail(int status, String message) {
        BaseResponse response = new BaseResponse();
        response.setStatus(status);
        // The code is left null, so a failed response never equals SUCCESS_CODE.
        response.setMessage(message);
        return response;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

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

    @Override
    public String toString() {
        // The headers are left out of the text.
        return "BaseResponse{status=" + status + ", code=" + code + ", message=" + message + "}";
    }
}
