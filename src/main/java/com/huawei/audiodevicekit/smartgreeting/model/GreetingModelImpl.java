/*
 * Sends the smart greeting and language commands to the headset through the MbbCmdApi default
 * instance. Each asynchronous response becomes a call on the ModelCallback given at construction.
 * Reads report a value only on success; on failure they just log, so the callback hears nothing.
 * Writes report true on success and false on failure, which lets the caller undo a change it
 * already showed in the UI.
 */
package com.huawei.audiodevicekit.smartgreeting.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceLanguage;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.nio.charset.StandardCharsets;

/**
 * The type Greeting model.
 */
public class GreetingModelImpl implements GreetingModel {
    private static final String TAG = "b";

    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private GreetingModel.ModelCallback callback;

    /**
     * Instantiates a new Greeting model.
     *
     * @param callback the callback
     */
    public GreetingModelImpl(GreetingModel.ModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void fetchGreetingState() {
        MbbCmdApi.getDefault().getSmartGreeting(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                LogUtils.d(TAG, "smart greeting state:" + object);
                // The device reports the switch as an integer: 0 maps to false, and any nonzero
                // value, such as 1, maps to true.
                if (object == 0) {
                    // 0 is off
                    callback.onGetGreetingStateResult(false);
                } else {
                    // any other value is on
                    callback.onGetGreetingStateResult(true);
                }
            }

            @Override
            public void onFailed(int error) {
                // No callback fires here, so the view keeps whatever state it showed before.
                LogUtils.e(TAG, "get smart greeting state failed.");
            }
        });
    }

    @Override
    public void setGreetingEnabled(final boolean go) {
        MbbCmdApi.getDefault().setSmartGreeting(go, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                LogUtils.d(TAG, "set energy saving mode success. object = " + object);
                // Any success reports true, whatever integer the device returned.
                callback.onSetGreetingStateResult(true);
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d(TAG, "set energy saving mode failed.");
                callback.onSetGreetingStateResult(false);
            }
        });
    }

    @Override
    public void fetchDeviceLanguage() {
        MbbCmdApi.getDefault().getDeviceLanguage(false, new IRspListener<DeviceLanguage>() {
            @Override
            public void onSuccess(DeviceLanguage object) {
                LogUtils.i(TAG, "getDeviceLanguage:" + object.getLanguage());
                callback.onGetDeviceLanguageResult(object.getLanguage());
            }

            @Override
            public void onFailed(int error) {
                // The failure is only logged, and no language reaches the callback.
                LogUtils.e(TAG, "get device language failed");
            }
        });
    }

    @Override
    public void setDeviceLanguage(String language) {
        LogUtils.d(TAG, "setDeviceLanguage: " + language);
        // The language tag is sent as US-ASCII bytes; for example, "en-GB" becomes five bytes.
        MbbCmdApi.getDefault().setDeviceLanguage(language.getBytes(StandardCharsets.US_ASCII), null,
            new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer object) {
                    LogUtils.i(TAG, "setDeviceLanguage onSuccess object = " + object);
                    callback.onSetDeviceLanguageResult(true);
                }

                @Override
                public void onFailed(int error) {
                    LogUtils.e(TAG, "set device language failed errorCode = " + error);
                    // Reporting false here is what lets the screens restore the last language the
                    // device reported.
                    callback.onSetDeviceLanguageResult(false);
                }
            }
        );
    }
}
