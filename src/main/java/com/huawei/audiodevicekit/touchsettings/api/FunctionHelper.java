/*
 * Turns touch-setting results into display text and passes it to the callback held by the base
 * class. The constructor builds a FunctionRepository whose callback reacts only in onFunctionSet.
 * That hook picks a string resource name from the function type, result code, ear and the variant
 * given at construction, resolves it to text and hands it to callbackResult. getMbbFunction only
 * forwards command bytes to the repository, so its text reaches the callback through onFunctionSet
 * rather than as a return value. getTouchFunction skips the device and maps a few types straight
 * to fixed resource names.
 */
package com.huawei.audiodevicekit.touchsettings.api;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepository;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

import java.util.Arrays;

/**
 * 功能列表显示
 *
 */
public class FunctionHelper extends IBaseTouchHelper {
    private static final String TAG = "FunctionHelper";

    /**
     * Created once in the constructor and kept for the helper's life; every getMbbFunction call
     * goes through it.
     */
    private FunctionRepository functionRepository;

    /**
     * variant is captured by the anonymous callback and read only for slide descriptions. Product
     * constants that build this helper pass 0, except FIJILITE, which passes 1.
     */
    public FunctionHelper(int variant) {
        functionRepository = new FunctionRepository(new FunctionRepositoryContract.FunctionCallback() {

            // This hook and the other non-result hooks are empty, so messages, noise state, view
            // refreshes, slide states and light-hold results are dropped by this helper.
            @Override
            public void showMessage(String message) {

            }

            @Override
            public void setNoiseState(boolean stateList) {

            }

            @Override
            public void refreshView() {

            }

            @Override
            public void updateSlideState(int pos, boolean isOpen) {

            }

            @Override
            public void onFunctionSet(int resultCode, boolean isLeft, boolean isStart,
                    String funType) {
                LogUtils.d(TAG, "onGetFunctionResult:" + resultCode + "===" + isLeft + "===" + variant);
                String resName = "";
                // Switching on a null funType throws NullPointerException. An unknown type leaves
                // resName empty, so nothing is reported.
                switch (funType) {
                    // 双击
                    case "touch_double_click":
                        resName = TouchSettingUtils.getTouchSettingText(resultCode);
                        break;
                    // 长按
                    case "touch_long_hold":
                        // For a long hold, isStart chooses between a description and a short state
                        // text for the same result code.
                        if (isStart) {
                            resName = TouchSettingUtils.getLeftStateDescription(resultCode);
                        } else {
                            resName = TouchSettingUtils.getLeftStateText(resultCode);
                        }
                        break;
                    // 上下滑动
                    case "touch_slide":
                        // The only case whose text depends on variant, so the same result code can
                        // read differently for FIJILITE.
                        resName = TouchSettingUtils.getSlideDescription(resultCode, variant);
                        break;
                    // 双指捏压
                    case "touch_pinch":
                        // Pinch always uses the right-side text table, whatever isLeft says.
                        resName = TouchSettingUtils.getRightStateText(resultCode);
                        break;
                    default:
                        break;
                }

                // resName is a resource name, resolved to display text here.
                callbackResult(funType, isLeft, ResourceUtils2.getStringByNameDefault(resName));
            }

            @Override
            public void showLightHoldState(LightHoldQueryResult result) {
            }
        });
    }

    /**
     * 执行回调
     */
    private void callbackResult(String type, boolean isLeft, String resultText) {
        LogUtils.d(TAG, "type:" + type + ",isLeft:" + isLeft + ",resultText:" + resultText);
        // Ear index passed to onResult: 0 for left, 1 for right.
        int ear = isLeft ? 0 : 1;
        // Nothing is reported when the text is empty or setITouchSettingCallback has not been
        // called yet; the result is not kept for later delivery.
        if (!TextUtils.isEmpty(resultText) && mITouchSettingCallback != null) {
            mITouchSettingCallback.onResult(type, ear, resultText);
        }
    }

    /**
     * Does nothing; the repository created in the constructor is not released here.
     */
    @Override
    public void release() {

    }

    @Override
    public void getMbbFunction(String type, byte[] params, boolean isForce) {
        LogUtils.d(TAG, "getMbbFunction:" + type + ",appData:" + Arrays.toString(params));
        // type is only logged. The second repository argument is always false here, and isForce is
        // passed through unchanged.
        functionRepository.sendGetCommand(params, false, isForce);
    }

    @Override
    public void getTouchFunction(String type) {

        // Two-step lookup: the type string picks an index, then the index picks a resource name.
        // For example, "touch_light_hold_two" gives index 2 and then otter_touch_settings_next.
        String data = "";
        int typeIndex = -1;
        // A null type throws NullPointerException. An unknown type keeps index -1, so data stays
        // empty.
        switch (type) {
            case "touch_light_hold_one":
                typeIndex = 1;
                break;
            case "touch_light_hold_two":
                typeIndex = 2;
                break;
            case "touch_light_hold_three":
                typeIndex = 3;
                break;
            // 上下滑动
            case "touch_slide":
                typeIndex = 0;
                break;
            default:
                break;
        }

        switch (typeIndex) {
            case 0:
                data = "base_touch_settings_slide_up_down_description";
                break;
            case 1:
                data = "roc_double_click_description2";
                break;
            case 2:
                data = "otter_touch_settings_next";
                break;
            case 3:
                data = "otter_touch_settings_previous";
                break;
            default:
                break;
        }
        // Always reported as the left ear (ear 0), whatever the type.
        callbackResult(type, true, ResourceUtils2.getStringByNameDefault(data));
    }
}
