/*
 * Queries and sets the slide gesture function through MbbCmdApi and reports each reply straight to
 * the SlideListener on the thread that delivers it. Unlike the double-click and long-hold paths,
 * one set command carries both sides at once.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

public class SlideRepository implements SlideContract {

    /**
     * Must be non-null before any call, since both callbacks use it directly.
     */
    protected SlideListener listener;

    public SlideRepository(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    public void querySlideFunction() {
        MbbCmdApi.getDefault().getSlideFunction(false, new IRspListener<SlideFunction>() {
            @Override
            public void onSuccess(SlideFunction slideFunction) {
                listener.onSlideFunctionQueried(true, slideFunction);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e("SlideSettingRepository", "---------getSlideFunction onFailed->" + errorCode);
                // Failure passes null as the function, so read it only when success is true.
                listener.onSlideFunctionQueried(false, null);
            }
        });
    }

    @Override
    public void setSlideFunction(int left, int right) {
        MbbCmdApi.getDefault()
                .setSlideFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right, new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult un) {
                        listener.onSlideFunctionSet(true);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.e("SlideSettingRepository", "---------setSlideFunction onFailed->" + errorCode);
                        listener.onSlideFunctionSet(false);
                    }
                });
    }
}
