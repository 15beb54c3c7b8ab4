/*
 * Reads and writes the device's noise control function over MbbCmdApi and reports the resulting
 * value to a NoiseControlCallback. When a set request succeeds, it triggers a fresh query, so the
 * callback receives the value read back from the device rather than the one sent. Failures on
 * either path are only logged, and the callback is not called.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings.anc;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

public class NoiseControlModel extends Marker {

    private static final String TAG = "e";

    /**
     * Last accepted value in 1..11. It is 0 before any accepted read, and it keeps its previous
     * value when neither side reports a value in range.
     */
    private int noiseControlFunction;

    public void queryNoiseControl(NoiseControlCallback callback) {

        MbbCmdApi.getDefault().getNoiseControlFunction(new IRspListener<ANCControlInfo>() {
            @Override
            public void onSuccess(ANCControlInfo info) {
                // The left value wins when it is in 1..11, and the right one is used only
                // otherwise. For example, left 0 and right 4 gives 4.
                if (info.getLeftAncControl() >= 1 && info.getLeftAncControl() <= 11) {
                    noiseControlFunction = info.getLeftAncControl();
                } else if (info.getRightAncControl() >= 1 && info.getRightAncControl() <= 11) {
                    noiseControlFunction = info.getRightAncControl();
                } else {
                    LogUtils.d("");
                }

                // Called even when neither side was in range, in which case it passes the previous
                // value.
                callback.onNoiseControlChanged(noiseControlFunction);
                LogUtils.d(TAG, "getNoiseControlFunction success = " + info.toString());
            }


            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getNoiseControlFunction failed");
            }
        });
    }

    public void setNoiseControl(int newMode, NoiseControlCallback callback) {
        Byte temp = (byte) newMode;
        // The same byte is passed as both arguments. A successful set is followed by a query
        // rather than reporting newMode directly.
        MbbCmdApi.getDefault().setNoiseControlFunction(temp, temp, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.d(TAG, "setNoiseControlFunction success.");

                queryNoiseControl(callback);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "setNoiseControlFunction failed." + errorCode);
            }
        });
    }

    public interface NoiseControlCallback {
        void onNoiseControlChanged(int noiseControlState);
    }
}
