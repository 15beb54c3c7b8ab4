/*
 * Declares the equalizer operations a device module provides: choosing presets, saving or
 * resetting the curve, and sending raw band values with a crossover frequency. Preset lists come
 * back through EqListCallback and page state through EqStateCallback. EqStateCallback's two
 * methods have default bodies that hand off to EqAdjustDefaults, which only logs, so an
 * implementer can override just the event it needs. EqPresetMode ties each preset to the numeric
 * code used by the int-based methods (getModeCode, getPresetByCode, sendEqData) and to two
 * resource key strings, a sound key and a voice key.
 */
package com.huawei.audiodevicekit.core.eqadjust;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.common.bean.EqModeBean;

import java.util.ArrayList;

/**
 * EqAdjustService.
 */
public interface EqAdjustService extends AudioService {
    /**
     * 设置模式.
     *
     * @param bean eq模式bean
     */
    void setEqMode(EqModeBean bean);

    /**
     * 加载模式.
     *
     * @param mode eq模式
     * @return eq模式值
     */
    int getModeCode(String mode);

    /**
     * 获取EQ预设模式数据结构.
     *
     * @param modeCode eq模式值
     * @return EQ预设模式数据结构
     */
    EqPresetMode getPresetByCode(int modeCode);

    /**
     * 选择 EQ 预设模式并同步界面状态.
     *
     * @param id eq模式
     */
    void selectPreset(String id);

    /**
     * 重置EQ.
     */
    void resetEq();

    /**
     * 更新EQ.
     */
    void saveEq();

    /**
     * 获取预设的模式和设备的模式列表.
     *
     * @param bsn 设备地址
     * @param callback EQ列表回调函数
     */
    void queryPresetList(String bsn, EqListCallback callback);

    /**
     * 设置当前EQ预设模式.
     *
     * @param id 设备地址
     * @param preset EQ预设模式数据结构
     */
    void setPreset(String id, EqPresetMode preset);

    /**
     * 设置EQ参数.
     *
     * @param id 设备地址
     * @param presetMode EQ预设模式值
     * @param scene 场景
     * @param eqArray eq值数组
     * @param CrossoverFreq 交叉频率
     */
    void sendEqData(String id, int presetMode, String scene, byte[] eqArray, int CrossoverFreq);

    /**
     * 获取应用页面EQ状态.
     *
     * @param id 设备地址
     * @param callback EQ状态回调函数
     */
    void loadEqData(String id, EqStateCallback callback);

    /**
     * 获取EQ选中项index.
     */
    int getSelectedIndex();

    /**
     * 获取当前EQ模式.
     */
    int getCurrentMode();

    /**
     * 获取当前EQ模式名.
     */
    String getCurrentPresetName();

    /**
     * EQ列表数据回调.
     */
    interface EqListCallback {
        /**
         * EQ列表数据回调函数.
         *
         * @param isSelectModeSupported 是否支持模式选择
         * @param isCustomModeSupported 是否支持自定义模式
         * @param currentMode 当前EQ模式
         * @param eqList EQ列表
         */
        public void onResult(
                boolean isSelectModeSupported,
                boolean isCustomModeSupported,
                EqPresetMode currentMode,
                ArrayList<SelectListItem<EqModeBean>> eqList);
    }

    /**
     * EQ状态数据回调.
     */
    interface EqStateCallback {
        /**
         * EQ状态变更回调.
         *
         * @param isSwitchOn 开关状态
         */
        public default void onStateChanged(boolean isSwitchOn) {
            // By default this only writes a debug log of the switch value through EqAdjustDefaults
            // and has no other effect.
            EqAdjustDefaults.onStateChanged(this, isSwitchOn);
        }

        /**
         * EQ列表数据回调函数.
         *
         * @param isSelectModeSupported 是否支持模式选择
         * @param isCustomModeSupported 是否支持自定义模式
         * @param currentMode 当前EQ模式
         * @param eqList EQ列表
         */
        public default void onResult(
                boolean isSelectModeSupported,
                boolean isCustomModeSupported,
                EqPresetMode currentMode,
                ArrayList<SelectListItem<EqModeBean>> eqList) {
            // By default this only logs the mode and the list size through EqAdjustDefaults, and a
            // null list is logged as size 0 rather than throwing.
            EqAdjustDefaults.onResult(this, isSelectModeSupported, isCustomModeSupported, currentMode, eqList);
        }
    }

    /**
     * EQ预设模式数据结构
     */
    public enum EqPresetMode {
        /**
         * BALANCED has code 1. Its sound key "eq_default" is shared with EQ_DIVARE, the three
         * custom slots and UNKNOWN, so a sound key cannot identify a mode; use getCode for that.
         */
        BALANCED(1) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return "equalizer_default";
            }
        },
        LOW_ENHANCE(2) {
            @Override
            public String getSoundKey() {
                return "eq_low";
            }

            @Override
            public String getVoiceKey() {
                return "equalizer_bass";
            }
        },
        HIGH_ENHANCE(3) {
            @Override
            public String getSoundKey() {
                return "eq_high";
            }

            @Override
            public String getVoiceKey() {
                return "equalizer_tenor";
            }
        },
        /**
         * Codes are not contiguous (4 and 6 to 8 are absent), and they differ from ordinal():
         * EQ_DIVARE has ordinal 3 but code 5. Never index by the code or persist the ordinal in
         * its place.
         */
        EQ_DIVARE(5) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return "eq_sound_default";
            }
        },
        /**
         * CLEAR_VOICE has code 9, the highest of the fixed presets.
         */
        CLEAR_VOICE(9) {
            @Override
            public String getSoundKey() {
                return "eq_voice";
            }

            @Override
            public String getVoiceKey() {
                return "eq_clear_voice";
            }
        },
        /**
         * The custom slots have codes 100 to 102 and no voice key. getVoiceKey returns null for
         * them, so callers must check for null before using it.
         */
        CUSTOM_ONE(100) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return null;
            }
        },
        CUSTOM_TWO(101) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return null;
            }
        },
        CUSTOM_THREE(102) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return null;
            }
        },
        /**
         * UNKNOWN is declared last, so its ordinal is 8 while its code is 0. Like the custom
         * slots, it has a null voice key.
         */
        UNKNOWN(0) {
            @Override
            public String getSoundKey() {
                return "eq_default";
            }

            @Override
            public String getVoiceKey() {
                return null;
            }
        };

        /**
         * The constructor is the only code that sets this field, once for each constant.
         */
        private int code;

        /**
         * Returns the value given in the constant's parentheses; for example, LOW_ENHANCE returns
         * 2.
         */
        public int getCode() {
            return code;
        }

        EqPresetMode(int code) {
            this.code = code;
        }

        /**
         * 获取EQ预设模式的key值.
         *
         * @return EQ预设模式的key值
         */
        public abstract String getSoundKey();

        /**
         * 获取EQ预设模式的语音播报key值.
         *
         * @return EQ预设模式的语音播报key值
         */
        public abstract String getVoiceKey();
    }
}
