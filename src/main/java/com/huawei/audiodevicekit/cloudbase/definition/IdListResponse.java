package com.huawei.audiodevicekit.cloudbase.definition;

import java.util.List;

/**
 * 返回成功与失败数据id列表的云端响应
 *
 * @param <T> id类型
 */
public class IdListResponse<T> extends BaseResponse {
    private List<T> successIds;

    private List<T> failIds;

    /**
     * 成功响应
     *
     * @param successIds 成功的id
     * @param failIds 失败的id
     * @param <T> id类型
     * @return 响应
     */
    public static <T> IdListResponse<T> success(List<T> successIds, List<T> failIds) {
        IdListResponse<T> response = new IdListResponse<>();
        response.setStatus(200);
        response.setCode(SUCCESS_CODE);
        response.successIds = successIds;
        response.failIds = failIds;
        return response;
    }
}
