package com.huawei.audiodevicekit.cloudbase.definition;

/**
 * 返回一个数据id的云端响应
 *
 * @param <T> id类型
 */
public class IdResponse<T> extends BaseResponse {
    private T id;

    /**
     * 成功响应
     *
     * @param id 数据id
     * @param <T> id类型
     * @return 响应
     */
    public static <T> IdResponse<T> success(T id) {
        IdResponse<T> response = new IdResponse<>();
        response.setStatus(200);
        response.setCode(SUCCESS_CODE);
        response.id = id;
        return response;
    }
}
