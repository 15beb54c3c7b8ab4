package com.huawei.audiodevicekit.net.model;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;

/**
 * 音频云课程查询响应
 */
public class CoursesBean extends BaseResponse {
}
