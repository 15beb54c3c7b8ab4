package com.huawei.audiodevicekit.core.processmgr;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * APP 进程服务。
 *
 */
public interface ProcessMgrService extends AudioService {

    /**
     * 进程是否正在运行
     *
     * @return 进程是否正在运行
     */
    boolean isProcessRunning();

    /**
     * 启动进程
     */
    void startProcess();

    /**
     * 停止进程
     *
     * @param context context
     */
    void stopProcess(Context context);

    /**
     * 初始化进程
     *
     * @param context context
     */
    void initProcess(Context context);

    /**
     * event 发送给进程
     *
     * @param context context
     * @param event   event
     */
    void dispatch(Context context, Object event);

    /**
     * 进程是否启动
     *
     * @return 是否启动
     */
    boolean isReady();

    /**
     * 释放 context 资源
     */
    void release();
}
