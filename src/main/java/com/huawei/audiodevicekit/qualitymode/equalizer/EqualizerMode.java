/*
 * Maps the three equalizer presets to the numeric values 1, 2 and 3 and to their display string
 * resources. Each constant overrides both abstract getters, and getNameResByValue turns a stored
 * value back into a label.
 */
package com.huawei.audiodevicekit.qualitymode.equalizer;

import com.huawei.audiodevicekit.qualitymode.R;

/**
 * EqualizerMode
 */
public enum EqualizerMode {
    /**
     * default
     */
    EQUALIZER_DEFAULT {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public int getNameRes() {
            return R.string.equalizer_default;
        }
    },

    /**
     * bass
     */
    EQUALIZER_BASS {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public int getNameRes() {
            return R.string.equalizer_bass;
        }
    },

    /**
     * tenor
     */
    EQUALIZER_TENOR {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public int getNameRes() {
            return R.string.equalizer_tenor;
        }
    };

    /**
     * 获取值
     *
     * @return value
     */
    public abstract int getValue();

    /**
     * 获取name
     *
     * @return resId
     */
    public abstract int getNameRes();

    /**
     * 通过value获取 nameRes
     *
     * @param mode 音效模式
     * @return nameRes
     */
    public static int getNameResByValue(int mode) {
        // Linear scan over all constants; for example mode 2 matches EQUALIZER_BASS and returns
        // R.string.equalizer_bass.
        for (EqualizerMode em : EqualizerMode.values()) {
            if (mode == em.getValue()) {
                return em.getNameRes();
            }
        }
        // Any value with no match, such as 0 or 7, falls back to the default label instead of
        // failing.
        return EQUALIZER_DEFAULT.getNameRes();
    }
}
