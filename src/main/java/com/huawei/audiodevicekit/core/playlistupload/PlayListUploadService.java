package com.huawei.audiodevicekit.core.playlistupload;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 播放列表上传服务接口。
 *
 */
public interface PlayListUploadService extends AudioService {
    /**
     * 上传状态回调。
     *
     */
    interface UploadCallback {
    }

    /**
     * 取消上传。
     */
    void cancelUpload();

    /**
     * 上传。
     *
     * @param callback 上传状态回调
     */
    void upload(UploadCallback callback);
}
