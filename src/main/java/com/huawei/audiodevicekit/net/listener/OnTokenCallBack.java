package com.huawei.audiodevicekit.net.listener;

/**
 * 新token回调
 */
public interface OnTokenCallBack {
    /**
     * 收到新的token
     *
     * @param token token
     */
    void onToken(String token);
}
