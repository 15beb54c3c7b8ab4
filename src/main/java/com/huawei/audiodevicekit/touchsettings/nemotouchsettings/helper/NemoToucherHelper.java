/*
 * Turns touch-setting queries for Nemo devices into localized text results for the settings
 * callback. getTouchFunction picks the light hold, long hold or slide presenter by tag and sends a
 * query. Each presenter answers through the listener given to it in the constructor, which calls
 * notifyLightHold, notifyLongHold or notifySlide. Those methods map the returned code to a string
 * resource and pass it to mITouchSettingCallback with a tag and a status. The light hold listener
 * is registered under TAG when the helper is built, and release() removes it.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.api.IBaseTouchHelper;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LightHoldPresenterImpl;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LongClickPresenter;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.LongClickPresenterImpl;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model.SlidePresenterImpl;
import com.huawei.audiodevicekit.utils.ContextUtils;

/**
 * Touch settings helper for Nemo devices.
 */
public class NemoToucherHelper extends IBaseTouchHelper {
    private static final String TAG = "NemoToucherHelper";
    /**
     * Registered for notifications under TAG in the constructor and unregistered under the same
     * TAG in release().
     */
    private LightHoldPresenterImpl lightHoldPresenter;
    private LongClickPresenterImpl longHoldPresenter;
    private SlidePresenterImpl slidePresenter;

    /**
     * Creates the presenters and registers for light hold notifications.
     */
    public NemoToucherHelper() {
        lightHoldPresenter = new LightHoldPresenterImpl(result -> {
            // A null result is ignored, and so is any press scene other than 2. The press type
            // then chooses one of three tags.
            if (result != null && result.getPressScene() == 2) {
                String tag;
                switch (result.getPressType()) {
                    case 0: {
                        tag = "touch_light_hold_one";
                        break;
                    }
                    case 1:
                        tag = "touch_light_hold_two";
                        break;
                    case 2: {
                        tag = "touch_light_hold_three";
                        break;
                    }
                    // Any other press type returns without notifying, so the callback hears
                    // nothing for it.
                    default:
                        return;
                }
                notifyLightHold(tag, result.getPressLeft());
            }
        });
        // This registration stays active until release() is called, so every helper that is built
        // needs a matching release().
        lightHoldPresenter.registerNotifyListener(TAG);
        longHoldPresenter = new LongClickPresenterImpl(
            new LongClickPresenter.LongClickListener() {
                @Override
                public void onLongClickResult(int actionType,  boolean isSuccess) {
                    notifyLongHold(actionType, isSuccess);
                }
            }
        );
        // Only the action type is passed on. The configuration success flag is not forwarded, so
        // slide results always go out with status 0.
        slidePresenter = new SlidePresenterImpl((actionType, isConfigSuccess) -> notifySlide(actionType));
    }

    /**
     * The tag chooses the text for each light hold slot, and the function value 255 always means
     * the no-function text. For example, tag "touch_light_hold_two" with function 3 gives the
     * "next" string, while function 255 gives the no-function string. An unknown tag leaves the
     * description empty, so nothing is sent. The status is always 0.
     */
    private void notifyLightHold(String tag, int function) {
        String description = "";
        switch (tag) {
            case "touch_light_hold_one":
                if (function == 255) {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.fiji_touch_settings_no_function);
                } else {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.fiji_touch_settings_play_pause);
                }
                break;
            case "touch_light_hold_two":
                if (function == 255) {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.fiji_touch_settings_no_function);
                } else {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.otter_touch_settings_next);
                }
                break;
            case "touch_light_hold_three":
                if (function == 255) {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.fiji_touch_settings_no_function);
                } else {
                    description = ContextUtils.getAppContext().getResources().getString(
                        R.string.otter_touch_settings_previous);
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(description) && mITouchSettingCallback != null) {
            mITouchSettingCallback.onResult(tag, 0, description);
        }
    }

    /**
     * Returns early without a callback if there is no application context.
     */
    private void notifyLongHold(int actionType, boolean isSuccess) {
        Context context = ContextUtils.getAppContext();
        if (context == null) {
            return;
        }
        String description = "";
        // Only the codes 15, 0, 10, 17, 14 and 255 have a string. Any other code leaves the
        // description empty, and the result is dropped.
        switch (actionType) {
            case 15:
                description = context.getResources().getString(R.string.short_audio);
                break;
            case 0:
                description = context.getResources().getString(R.string.m1_touch_settings_pressed_voice_assistant);
                break;
            case 10:
                description = context.getResources().getString(R.string.base_noise_control);
                break;
            case 17:
                description = context.getResources().getString(R.string.nemo_touch_settings_heart_temp);
                break;
            case 14:
                description = context.getResources().getString(R.string.listening_to_music);
                break;
            case 255:
                description = context.getResources().getString(R.string.fiji_touch_settings_no_function);
                break;
            default:
                break;
        }
        // The status is the inverse of the flag: 0 on success and 1 on failure. For example, a
        // failed action 10 is reported as ("touch_long_hold", 1, noise-control text).
        int success = 0;
        if (!isSuccess) {
            success = 1;
        }
        if (!TextUtils.isEmpty(description) && mITouchSettingCallback != null) {
            mITouchSettingCallback.onResult("touch_long_hold", success, description);
        }
    }

    /**
     * Code 0 maps to the slide up/down description and 255 to the no-function text. Other codes
     * are dropped, and the status sent is always 0.
     */
    private void notifySlide(int function) {
        String description = "";
        switch (function) {
            case 0:
                description = ContextUtils.getAppContext().getResources().getString(
                    R.string.base_touch_settings_slide_up_down_description);
                break;
            case 255:
                description = ContextUtils.getAppContext().getResources().getString(
                    R.string.fiji_touch_settings_no_function);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(description) && mITouchSettingCallback != null) {
            mITouchSettingCallback.onResult("touch_slide", 0, description);
        }

    }

    @Override
    public void getMbbFunction(String tag, byte[] para, boolean isOff) {
    }

    /**
     * Sends a query only. The answer comes back later through the listeners set up in the
     * constructor. An unrecognized tag does nothing.
     */
    @Override
    public void getTouchFunction(String tag) {
        switch (tag) {
            case "touch_light_hold_one":
                // The pairs (0,2), (1,2) and (2,2) match the press type and scene values that the
                // constructor's listener turns back into these three tags.
                lightHoldPresenter.getLightHoldFunction(0, 2);
                break;
            case "touch_light_hold_two":
                lightHoldPresenter.getLightHoldFunction(1, 2);
                break;
            case "touch_light_hold_three":
                lightHoldPresenter.getLightHoldFunction(2, 2);
                break;
            case "touch_long_hold":
                longHoldPresenter.queryLongClickFunction();
                break;
            case "touch_slide":
                slidePresenter.querySlideFunction();
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        // The null check keeps release() from throwing if the presenter was never assigned.
        if (lightHoldPresenter != null) {
            lightHoldPresenter.unregisterNotifyListener(TAG);
        }
    }
}
