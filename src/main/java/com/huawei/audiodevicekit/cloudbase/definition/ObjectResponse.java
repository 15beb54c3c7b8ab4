package com.huawei.audiodevicekit.cloudbase.definition;

/**
 * 数据为单个对象的云端响应
 *
 * @param <T> 数据类型
 */
public class ObjectResponse<T> extends BaseResponse {
    private T data;

    /**
     * 成功响应
     *
     * @param data 数据
     * @param <T> 数据类型
     * @return 响应
     */
    public static <T> ObjectResponse<T> success(T data) {
        ObjectResponse<T> response = new ObjectResponse<>();
        response.setStatus(200);
        response.setCode(SUCCESS_CODE);
        response.data = data;
        return response;
    }
}
