package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.mvp.model.MvpModel;

/**
 * 触控设置模型
 */
public interface OtterTouchSettingsModel extends MvpModel {

    /**
     * load Long Click Function
     *
     * @param listener on get long click function
     */
    void loadLongClickFunction(IRspListener<LongClickFunction> listener);

    /**
     * load Double Click Function
     *
     * @param listener on get Double click function
     */
    void loadDoubleClickFunction(IRspListener<DoubleClickFunction> listener);

    /**
     * 获取降噪功能
     */
    void loadNoiseControlFunction(IRspListener<ANCControlInfo> ancModeListener);

    /**
     * The mode is narrowed to a byte when sent, so only its low 8 bits reach the device.
     */
    void setNoiseControl(int mode);

    /**
     * 设置轻点两下功能
     *
     * @param left  轻点两下功能id 左耳
     * @param right 轻点两下功能id 右耳
     */
    void setDoubleClickFunction(int left, int right);

    /**
     * set Long Press Function
     *
     * @param left  长按功能枚举 左耳
     * @param right 长按功能枚举 右耳
     */
    void setLongPressFunction(int left, int right);

    /**
     * listener function
     */
    interface Callback {

        /**
         * on Double Click Set
         *
         * @param side  side
         * @param value value
         */
        void onDoubleClickSet(int side, int value);

        /**
         * on Noise Control Failed
         *
         * @param errorCode error Code
         */
        void onNoiseControlFailed(int errorCode);

        /**
         * on Noise Control Set
         *
         * @param value value
         */
        void onNoiseControlSet(int value);

        /**
         * On Double Click Failed
         *
         * @param errorCode error Code
         */
        void onDoubleClickFailed(int errorCode);

        /**
         * on Long Press Set
         *
         * @param side  side
         * @param value value
         */
        void onLongPressSet(int side, int value);

        /**
         * on Long Press Failed
         *
         * @param errorCode error Code
         */
        void onLongPressFailed(int errorCode);
    }
}
