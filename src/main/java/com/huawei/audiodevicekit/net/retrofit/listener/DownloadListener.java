package com.huawei.audiodevicekit.net.retrofit.listener;

import java.io.File;

/**
 * 下载升级监听
 */
public interface DownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 下载完成
     *
     * @param path 下载至本地存放路径
     * @param fileName 下载至本地存放名字
     */
    void onFinish(String path, String fileName);

    /**
     * 下载失败
     *
     * @param file 升级文件
     * @param errorInfo 下载失败信息
     */
    void onFail(File file, String errorInfo);

    /**
     * 下载失败
     *
     * @param errorInfo 下载失败信息
     */
    void onFail(String errorInfo);
}
