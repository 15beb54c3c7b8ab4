package com.huawei.audiodevicekit.cloudbase.definition;

import java.util.List;

/**
 * 数据为列表的云端响应
 *
 * @param <T> 元素类型
 */
public class ArrayResponse<T> extends BaseResponse {
    private List<T> data;

    /**
     * 成功响应
     *
     * @param data 数据
     * @param <T> 元素类型
     * @return 响应
     */
    public static <T> ArrayResponse<T> success(List<T> data) {
        ArrayResponse<T> response = new ArrayResponse<>();
        response.setStatus(200);
        response.setCode(SUCCESS_CODE);
        response.data = data;
        return response;
    }

    public List<T> getData() {
        return data;
    }
}
