package com.huawei.audiodevicekit.core.noisecontrol;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.AncSwitchListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.TigerSwitchListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.WindNoiseListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;

/**
 * 降噪 mvp
 */
public interface NoiseControlService extends AudioService {

    /**
     * 设置降噪模式
     *
     * @param mode mode
     * @param listener 回调监听
     */
    void setNoiseCancelMode(int mode, NoiseModeListener listener);

    /**
     * ANC客户化数据更新接口
     *
     * @param deviceAddress 蓝牙mac地址
     * @param speech 方案ID
     * @param ancLevelDepth Anc深度等级
     * @param listener 回调监听
     */
    void setANC(String deviceAddress, String speech, int ancLevelDepth, NoiseModeListener listener);

    /**
     * 开启或关闭虎嗅联动。
     *
     * @param open open
     */
    void setTigerSwitch(boolean open);

    /**
     * 获取虎嗅联动开关状态。
     *
     * @param stateListener stateListener
     */
    void getTigerSwitch(TigerSwitchListener stateListener);

    /**
     * 设置通话降噪方式
     *
     * @param pick 是否选择通话降噪
     * @param listener 回调监听
     */

    void setVoiceMode(boolean pick, NoiseModeListener listener);

    /**
     * 获取智能互动状态
     */
    void getIntelligentNegotiation(AncSwitchListener listener);

    /**
     * 获取 Old 降噪状态
     */
    void getOldANCState(NoiseControlNotifyListener listener);

    /**
     * 查询环境音调整等级
     *
     * @param listener 环境音调整等级回调
     */
    void getAmbientSound(NoiseControlNotifyListener listener);

    /**
     * 查询Anc 等级
     *
     * @param listener 降噪等级回调
     */
    void getOldANCLevel(NoiseControlNotifyListener listener);

    /**
     * 设置降噪强度。
     *
     * @param level  level
     * @param listener 回调监听
     */
    void setOldANCLevel(int level, NoiseModeListener listener);

    /**
     * 查询ANC智能场景调节
     */
    void getIntelligentMode(NoiseControlNotifyListener listener);

    /**
     * 查询ANC 开关
     */
    void getOldANCState(String deviceId, NoiseControlNotifyListener listener);

    /**
     * 设置 ANC 开关。
     *
     * @param deviceAddress 设备地址。
     * @param state state。
     * @param listener 回调监听
     */
    void setOldANCState(String deviceAddress, int state, NoiseModeListener listener);

    /**
     * 获取 ANC。
     */
    void getANC(NoiseControlNotifyListener listener);

    /**
     * 获取防风噪开关。
     */
    void getWindNoiseState(WindNoiseListener listener);

    /**
     * 开启或关闭防风噪。
     *
     * @param windNoiseChecked           防风噪状态。
     * @param windNoiseStateChangListener 回调。
     */
    void setWindNoiseState(boolean windNoiseChecked, WindNoiseListener windNoiseStateChangListener);

    /**
     * NoiseControl 模块注册上层 UI 监听。
     *
     * @param bleAddr bleAddr。
     * @param listener UI 监听。
     */
    void registerNoiseControlNotifyListener(String bleAddr, NoiseControlNotifyListener listener);

    /**
     * NoiseControl 模块注销上层 UI 监听。
     *
     * @param bleAddr bleAddr。
     */
    void unregisterNoiseControlNotifyListener(String bleAddr);

    /**
     * NoiseControl 模块注销上层 UI 监听。
     *
     * @param bleaddr bleaddr 蓝牙设备地址。
     * @param deviceId 设备 ID。
     */
    void unregisterNoiseControlNotifyListener(String bleaddr, String deviceId);

    /**
     * NoiseControl 模块注册上层 UI 监听。
     *
     * @param deviceId 蓝牙地址。
     * @param portUseType      当前连接方式。
     * @param listener 上层监听。
     */
    void registerNoiseControlNotifyListener(String deviceId, String portUseType, NoiseControlNotifyListener listener);
}
