/*
 * Wraps device touch-control commands sent through MbbCmdApi.getDefault(). The load methods hand
 * the caller's listener straight to a getter. The set methods and the music-support query wrap the
 * reply in their own listener and turn it into calls on the callback interfaces declared at the
 * end. For the two-sided setters, an argument of -1 is sent as null, and a success result code of
 * 0 or 2 picks which side is reported back. On failure each setter calls the matching clear
 * method, so a presenter can redisplay its cached state.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * FijLiteTouchSettings commands
 */
public class FijLiteTouchCommands extends Marker {
    private static final String logTag = "f0";

    /**
     * Each load method forwards the caller's listener untouched with a false first argument, so
     * the reply and any error code reach the caller with no handling here.
     */
    public void loadAnyDoubleClick(IRspListener<DoubleClickFunction> callback) {
        MbbCmdApi.getDefault().getAnyDoubleClickFunction(false, callback);
    }

    public void loadAnyLongClick(IRspListener<LongClickFunction> callback) {
        MbbCmdApi.getDefault().getAnyLongClickFunction(false, callback);
    }

    public void loadDoubleClick(IRspListener<DoubleClickFunction> callback) {
        MbbCmdApi.getDefault().getDoubleClickFunction(false, callback);
    }

    public void loadPinch(IRspListener<PinchFunction> callback) {
        MbbCmdApi.getDefault().getPinchFunction(false, callback);
    }

    public void loadSlide(IRspListener<SlideFunction> callback) {
        MbbCmdApi.getDefault().getSlideFunction(false, callback);
    }

    /**
     * Queries the MAC of the device AudioBluetoothApi reports as current. Only a reply of exactly
     * 1 means supported: a reply of 0 or 2 gives false (the Integer is unboxed for the
     * comparison), and so does a failed request.
     */
    public void loadMusicSupport(final PinchCallback callback) {
        MbbCmdApi.getDefault().getIsSupportMusic(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        boolean isSupport = (result == 1);
                        callback.setMusicSupported(isSupport);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        callback.setMusicSupported(false);
                    }
                });
    }

    /**
     * On success the requested side value is echoed to the callback whatever result code the
     * device returned; that code is only logged. On failure the callback clears its long-press
     * state.
     */
    public void setLongPress(final int side, final LongPressCallback callback) {
        MbbCmdApi.getDefault().setLongPressFunction(side, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult result) {
                LogUtils.d(logTag, "Result: " + result.getResult());
                callback.setLongPressSide(side);
                LogUtils.d(logTag, "设置长按方法成功");
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(logTag, "设置长按方法失败");
                callback.clearLongPress();
            }
        });
    }

    /**
     * Sets the double-click function for both sides in one request, and -1 for either argument is
     * sent as null for that side. Other values are narrowed to byte, so only values within the
     * byte range pass through unchanged.
     */
    public void setDoubleClickPair(final int left, final int right, final DoubleClickCallback callback) {
        MbbCmdApi.getDefault().setDoubleClickFunction(left == -1 ? null : Byte.valueOf((byte) left),
                right == -1 ? null : Byte.valueOf((byte) right), new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult result) {
                        // Result 0 reports the left value as side 0, and result 2 reports the
                        // right value as side 1. For example, setDoubleClickPair(-1, 3) answered
                        // with 2 yields setDoubleClickSide(1, 3). Any other code updates nothing,
                        // though the success log still follows.
                        if (result.getResult() == 0) {
                            LogUtils.d(logTag, "Result: " + result.getResult());
                            callback.setDoubleClickSide(0, left);
                        } else if (result.getResult() == 2) {
                            callback.setDoubleClickSide(1, right);
                        } else {
                            LogUtils.d(logTag, "result = " + result.getResult());
                        }
                        LogUtils.d(logTag, "设置轻点两下方法成功");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d(logTag, "设置轻点两下方法失败");
                        callback.clearDoubleClickPair();
                    }
                });
    }

    /**
     * Single-value variant that passes the side as-is. Success echoes it through
     * setDoubleClickSingle regardless of the result code. Failure logs the error code and calls
     * clearDoubleClick.
     */
    public void setDoubleClick(final int side, final DoubleClickCallback callback) {
        MbbCmdApi.getDefault().setDoubleClickFunction(side, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult result) {
                LogUtils.d(logTag, "Result: " + result.getResult());
                callback.setDoubleClickSingle(side);
                LogUtils.d(logTag, "设置轻点两下方法成功");
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(logTag, "设置轻点两下方法失败" + errorCode);
                callback.clearDoubleClick();
            }
        });
    }

    /**
     * Same -1-to-null mapping and result-code dispatch as setDoubleClickPair, except that the
     * result is logged first and the outcome goes to a PinchCallback.
     */
    public void setPinch(final int left, final int right, final PinchCallback callback) {
        MbbCmdApi.getDefault().setPinchFunction(left == -1 ? null : Byte.valueOf((byte) left),
                right == -1 ? null : Byte.valueOf((byte) right), new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult result) {
                        LogUtils.d(logTag, "Result: " + result.getResult());
                        if (result.getResult() == 0) {
                            callback.setPinchSide(0, left);
                        } else if (result.getResult() == 2) {
                            callback.setPinchSide(1, right);
                        } else {
                            LogUtils.d(logTag, "result = " + result.getResult());
                        }
                        LogUtils.d(logTag, "设置按捏方法成功");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d(logTag, "设置按捏方法失败");
                        callback.clearPinch();
                    }
                });
    }

    /**
     * Mirrors setPinch for slide functions: result 0 reports the left value as side 0, result 2
     * reports the right value as side 1, and a failure calls clearSlide.
     */
    public void setSlide(final int left, final int right, final SlideCallback callback) {
        MbbCmdApi.getDefault().setSlideFunction(left == -1 ? null : Byte.valueOf((byte) left),
                right == -1 ? null : Byte.valueOf((byte) right), new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult result) {
                        LogUtils.d(logTag, "Result: " + result.getResult());
                        if (result.getResult() == 0) {
                            callback.setSlideSide(0, left);
                        } else if (result.getResult() == 2) {
                            callback.setSlideSide(1, right);
                        } else {
                            LogUtils.d(logTag, "result = " + result.getResult());
                        }
                        LogUtils.d(logTag, "设置滑动方法成功");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d(logTag, "设置滑动方法失败");
                        callback.clearSlide();
                    }
                });
    }

    /**
     * setDoubleClickSide and clearDoubleClickPair serve setDoubleClickPair, while
     * setDoubleClickSingle and clearDoubleClick serve setDoubleClick.
     */
    public interface DoubleClickCallback {
        void setDoubleClickSide(int side, int value);

        void clearDoubleClickPair();

        void setDoubleClickSingle(int side);

        void clearDoubleClick();
    }

    /**
     * Besides pinch outcomes, this also receives the flag produced by loadMusicSupport.
     */
    public interface PinchCallback {
        void setPinchSide(int side, int value);

        void clearPinch();

        void setMusicSupported(boolean supported);
    }

    public interface SlideCallback {
        void setSlideSide(int side, int value);

        void clearSlide();
    }

    /**
     * setLongPressSide receives the same int that was passed to setLongPress.
     */
    public interface LongPressCallback {
        void setLongPressSide(int value);

        void clearLongPress();
    }
}
