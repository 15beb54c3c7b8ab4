/*
 * Options for the swipe gesture with their display strings and device codes: volume control (0)
 * and none (255). Only volume control changes its text during a call.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;

/**
 * SlideFunction
 */
public enum SlideFunction {
    VOLUME_CONTROL {
        public int getStringRes(boolean isInCall) {
            if (isInCall) {
                return R.string.roc_press_description1;
            } else {
                return R.string.base_touch_settings_slide_up_down_description;
            }
        }

        public int getValue() {
            return 0;
        }
    }, NONE {
        public int getStringRes(boolean isInCall) {
            return R.string.fiji_touch_settings_no_function;
        }

        public int getValue() {
            return 255;
        }
    };

    public abstract int getStringRes(boolean isInCall);

    public abstract int getValue();
}
