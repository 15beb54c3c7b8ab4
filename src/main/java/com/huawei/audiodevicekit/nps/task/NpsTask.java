/*
 * Runs AudioAccessoryNpsProcess.start on an AsyncTask background thread with the stored context,
 * device info, device type and data callback. setOnDataFinishedListener has to be called before
 * execute, since doInBackground passes whatever callback is set at that moment. Errors go to an
 * internal callback that only logs them.
 */
package com.huawei.audiodevicekit.nps.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiodevicekit.nps.callback.ErrorCallback;
import com.huawei.audiodevicekit.nps.callback.NpsDataCallback;
import com.huawei.audiodevicekit.nps.process.AudioAccessoryNpsProcess;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 包装任务执行方式
 */
public class NpsTask extends AsyncTask {
    @SuppressLint("StaticFieldLeak")
    private Context context;

    private DeviceInfo deviceInfo;

    private DeviceTypeModel deviceType;

    private NpsDataCallback callback;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param deviceInfo 连接成功的设备信息
     * @param deviceType 连接成功的设备类型信息
     */
    public NpsTask(Context context, DeviceInfo deviceInfo, DeviceTypeModel deviceType) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.deviceType = deviceType;
    }

    /**
     * Errors from the process stop here as a log line and never reach the data callback.
     */
    private ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String msg) {
            LogUtils.i("NpsTask", "NpsTask finished Task");
        }
    };

    /**
     * 启动入口
     *
     * @param objects 未使用
     * @return 返回null
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        // A new process object is created for each run; the task itself returns null, so no result
        // reaches onPostExecute.
        new AudioAccessoryNpsProcess().start(deviceInfo, deviceType, context, this.callback, errorCallback);
        return null;
    }

    /**
     * 设置回调
     *
     * @param callback 回调用于接收数据或者失败信息
     */
    public void setOnDataFinishedListener(NpsDataCallback callback) {
        this.callback = callback;
    }
}
