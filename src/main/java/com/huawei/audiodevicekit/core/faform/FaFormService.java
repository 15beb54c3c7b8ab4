package com.huawei.audiodevicekit.core.faform;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * FaFormService.
 */
public interface FaFormService extends AudioService {
    /**
     * 检查FA Form是否可用.
     *
     * @param context Activity context
     * @param mac 设备地址
     * @return true:可用 false:不可用
     */
    boolean isSupportFaForm(Context context, String mac);
    /**
     * 打开FA Form.
     *
     * @param context Activity context
     * @param mac 设备地址
     */
    void jumpToFaForm(Context context, String mac);
}
