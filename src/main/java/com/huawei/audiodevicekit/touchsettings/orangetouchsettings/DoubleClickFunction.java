/*
 * Lists each double-click option with its display string and the numeric code used for the device
 * setting. Each constant has its own getStringRes and getValue, and TouchFunctionUtils walks
 * values() in declaration order to map between codes and text. Only VOICE_ASSISTANT changes its
 * text with isInCall; the other constants ignore the flag. The codes are not contiguous (0, 1, 2,
 * 7, 9, 10, 11, 14, 15, 255), so a code cannot be used as an index. NOISE_CONTROL and
 * REDUCE_NOISE_CLOSE_AND_SURROUNDINGS share one string, so the text alone cannot tell them apart.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;

/**
 * DoubleClickFunction
 */
public enum DoubleClickFunction {
    PLAY_STOP {
        public int getStringRes(boolean isInCall) {
            return R.string.fiji_touch_settings_play_pause;
        }

        public int getValue() {
            return 1;
        }
    },
    NEXT {
        public int getStringRes(boolean isInCall) {
            return R.string.otter_touch_settings_next;
        }

        public int getValue() {
            return 2;
        }
    },
    PREVIOUS {
        public int getStringRes(boolean isInCall) {
            return R.string.otter_touch_settings_previous;
        }

        public int getValue() {
            return 7;
        }
    },
    VOICE_ASSISTANT {
        public int getStringRes(boolean isInCall) {
            // The in-call text of this option is the same string that the double-click fragment
            // shows by default for the any-earphone in-call setting.
            if (isInCall) {
                return R.string.roc_double_click_description1;
            } else {
                return R.string.fiji_touch_settings_wake_voice_assistant;
            }
        }

        public int getValue() {
            return 0;
        }
    },

    NO_FUNCTION {
        public int getStringRes(boolean isInCall) {
            return R.string.fiji_touch_settings_no_function;
        }

        public int getValue() {
            // 255 is also the code that the long-press activity checks for its "none" row.
            return 255;
        }
    },
    RECOGNIZE_SONGS {
        public int getStringRes(boolean isInCall) {
            return R.string.listening_to_music;
        }

        public int getValue() {
            return 14;
        }
    },

    DORA_PERSONALITY_LISTENING {
        public int getStringRes(boolean isInCall) {
            return R.string.short_audio;
        }

        public int getValue() {
            return 15;
        }
    },

    NOISE_CONTROL {
        public int getStringRes(boolean isInCall) {
            return R.string.base_noise_control;
        }

        public int getValue() {
            return 10;
        }
    },

    REDUCE_NOISE_CLOSE_AND_SURROUNDINGS {
        public int getStringRes(boolean isInCall) {
            // This is the same resource as NOISE_CONTROL, so a lookup from this text in
            // TouchFunctionUtils returns 10 and never 9.
            return R.string.base_noise_control;
        }

        public int getValue() {
            return 9;
        }
    },

    REJECT_CALL {
        public int getStringRes(boolean isInCall) {
            return R.string.m1_touch_settings_light_twice_description1;
        }

        public int getValue() {
            return 11;
        }
    };

    public abstract int getStringRes(boolean isInCall);

    public abstract int getValue();
}
