/*
 * Implements every DownloadListener callback with only a debug log, so a listener can extend it
 * and override just the callbacks it needs.
 */
package com.huawei.audiodevicekit.net.retrofit.listener;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.File;

/**
 * 下载监听
 */
public class DownloadListenerAdapter implements DownloadListener {
    /**
     * Taken from this class, so subclasses that reach these methods through super still log under
     * this adapter's name.
     */
    private static final String TAG = DownloadListenerAdapter.class.getSimpleName();

    /**
     * 开始下载
     */
    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart");
    }

    /**
     * @param progress 进度
     */
    @Override
    public void onProgress(int progress) {
        LogUtils.d(TAG, "onProgress progress = " + progress);
    }

    /**
     * @param path 下载至本地存放路径
     * @param fileName 下载至本地存放名字
     */
    @Override
    public void onFinish(String path, String fileName) {
        LogUtils.d(TAG, "onFinish path = " + path + ",fileName = " + fileName);
    }

    /**
     * 下载失败
     *
     * @param file 升级文件
     * @param errorInfo 下载失败信息
     */
    @Override
    public void onFail(File file, String errorInfo) {
        // String concatenation prints a null file or message as "null".
        LogUtils.d(TAG, "onFail errorInfo =" + errorInfo + ",file = " + file);
    }

    /**
     * 下载失败
     *
     * @param errorInfo 下载失败信息
     */
    @Override
    public void onFail(String errorInfo) {
        LogUtils.d(TAG, "onFail errorInfo =" + errorInfo);
    }
}
