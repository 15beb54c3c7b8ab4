package com.huawei.audiodevicekit.cloudbase.http.matcher;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求响应匹配器，按order从小到大依次匹配
 */
public interface Matcher {
    /**
     * 匹配
     *
     * @param request 请求
     * @param response 响应
     * @param times 已重试次数
     * @return 结果
     */
    MatchResult match(Request request, Response response, int times);

    /**
     * 匹配（首次请求）
     *
     * @param request 请求
     * @param response 响应
     * @return 结果
     */
    default MatchResult match(Request request, Response response) {
        return match(request, response, 0);
    }

    /**
     * 顺序
     *
     * @return 越小越先匹配
     */
    int order();
}
