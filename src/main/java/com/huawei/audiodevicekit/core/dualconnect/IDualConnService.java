package com.huawei.audiodevicekit.core.dualconnect;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.callbacks.IntCallback;

/**
 * 双连接服务.
 */
public interface IDualConnService extends AudioService {
    /**
     * 获取双连接独占卡片.
     *
     * @param context 上下文
     * @return 双连接独占卡片的View
     */
    View createView(Context context);

    /**
     * 注册双连接状态回调.
     *
     * @param cb 双连接状态回调
     */
    void registerCallback(@NonNull IntCallback cb);
}
