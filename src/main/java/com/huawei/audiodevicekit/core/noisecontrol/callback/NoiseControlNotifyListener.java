package com.huawei.audiodevicekit.core.noisecontrol.callback;

import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;

/**
 * 降噪相关信息接收与处理。
 */
public interface NoiseControlNotifyListener extends INotifyListener {
    /**
     * 监听信息。
     *
     * <p>
     * 接收蓝牙上报的信息。
     * </p>
     *
     * @param event 事件。
     */
    @Override
    void onNotify(ReceiveDataEvent event);

    /**
     * Anc等级回调
     */
    void onAncLevel(int ancLevel);

    /**
     *  降噪开关状态回调
     */
    void onAncState(int state);

    /**
     * 2D降噪模式回调
     */
    void onAncMode2D(ANCMode2DInfo modeInfo);

    /**
     * 环境音调整等级。
     *
     * @param ambientSoundEnvelope ambientSoundEnvelope
     */
    void onAmbientSound(int ambientSoundEnvelope);

    /**
     * ANC智能互动场景模式回调
     */
    void onIntelligentInfo(ANCIntelligentInfo intelligentInfo);

    /**
     * ANC智能场景模式回调
     */
    void onIntelligentMode(int mode);

    /**
     * 防风噪回调
     */
    void onWindNoise(int status);
}
