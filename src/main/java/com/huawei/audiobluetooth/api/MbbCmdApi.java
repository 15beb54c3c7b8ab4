/*
 * Sends request frames to a headset over its SPP link and delivers the replies. Three private
 * paths do the sending. The typed send wraps the raw one, which wraps sendData, so a reply is
 * first checked for a failing result code and then turned into a value by a parser the caller
 * supplies. sendForCode skips that check and parses each reply as an ErrorCodeModel, while
 * sendOnly writes without a listener and only logs when nothing could be written. The device is
 * looked up by mac on every call, and the overloads without a mac read the current mac at the
 * moment of the call.
 */
package com.huawei.audiobluetooth.api;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IResultListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.entity.ParseCallbackAdapter;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCAmbientSound;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCModeAndLevelInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceLanguage;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.EarplugFitCheckSettingsResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.EqAdjustQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCode;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.HdCallSwitchInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchDataResults;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartHDResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartPassThrough;
import com.huawei.audiobluetooth.layer.protocol.mbb.SpSwitchInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.StringResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TripleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeDetect;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OtaSilentSwitch;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Headset commands: each builds its frame with MbbAppLayer/HearingLayer, sends it through the
 * device's SPPDevice and hands the parsed reply to the listener. The methods without a mac act on
 * the current device; those without a listener only send, and the headset's answer reaches the
 * notify listeners.
 */
public class MbbCmdApi {
    private static final String TAG = "MbbCmdApi";

    /**
     * Time a request waits for its reply, in ms.
     */
    private static final int TIMEOUT = 3000;

    /**
     * Volatile, so a thread that sees a non-null value from the unlocked check in getDefault also
     * sees the finished construction; without it the double-checked lock could publish an instance
     * before its constructor has run.
     */
    private static volatile MbbCmdApi sInstance;

    private MbbCmdApi() {
    }

    /**
     * Double-checked lazy creation: the first check avoids taking the class lock once the instance
     * exists, and the second, inside the lock, stops two threads that both saw null from each
     * building one.
     */
    public static MbbCmdApi getDefault() {
        if (sInstance == null) {
            synchronized (MbbCmdApi.class) {
                if (sInstance == null) {
                    sInstance = new MbbCmdApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Raw-reply listener that hands its failures on to an {@link IRspListener}.
     */
    public abstract static class IRspListenerAdapter implements IResultListener {
        /**
         * May be null; onFailed checks for it before forwarding, so an adapter built with no
         * listener drops failures without a trace.
         */
        final IRspListener<Integer> listener;

        /**
         * Takes a raw IRspListener and stores it as IRspListener<Integer>, hence the silenced
         * unchecked warning; this class itself only forwards int failure codes, so the type
         * argument plays no part here.
         */
        @SuppressWarnings("unchecked")
        public IRspListenerAdapter(IRspListener listener) {
            this.listener = listener;
        }

        /**
         * Failures go straight to the wrapped listener with their code unchanged; subclasses
         * supply onSuccess and decide what value to hand on.
         */
        @Override
        public void onFailed(int errorCode) {
            if (listener != null) {
                listener.onFailed(errorCode);
            }
        }
    }

    /**
     * Read anew on each call, so a request from a no-mac overload goes to whichever device the
     * audio device manager reports as current at that moment.
     */
    private static String currentMac() {
        return BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
    }

    /**
     * Null when the manager knows no device for mac or the device it holds is not an SPPDevice;
     * every sender below treats null as a device that cannot be reached.
     */
    private static SPPDevice getDevice(String mac) {
        BaseDevice device = BluetoothManager.getInstance().getAudioDeviceManager().getHandlingDevice(mac);
        return device instanceof SPPDevice ? (SPPDevice) device : null;
    }

    /**
     * The result code a reply carries in TLV 7F, or SUCCESS when it carries none.
     */
    private static int resultCode(byte[] data) {
        // Single-element array so the anonymous callback can write the result, since captured
        // locals must be effectively final. It starts as SUCCESS, so a reply with no matching TLV
        // counts as success.
        final int[] code = {ErrorCode.SUCCESS};
        // parseTlv reports each TLV it finds to onValue; when several carry the result-code type,
        // the last one reported wins.
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Only a value of exactly four bytes is read, so a result-code TLV of any other
                // length leaves the code at SUCCESS; bytesToInt32 takes the four bytes in the
                // order they appear in value.
                if (type == ErrorCode.TYPE && length == 4) {
                    code[0] = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                }
            }
        });
        return code[0];
    }

    /**
     * Sends command to the device and hands its reply, whatever result code it carries, to listener.
     */
    private void sendData(String mac, byte[] command, IResultListener listener) {
        SPPDevice device = getDevice(mac);
        // With no SPP device the failure is reported at once, on the caller's thread and before
        // this method returns. listener is called without a null check, so it must be non-null
        // here.
        if (device == null) {
            LogUtils.w(TAG, "no SPP device for the command " + ByteStringUtils.bytesToHexString(command));
            listener.onFailed(ErrorCode.FAILED_MANGER);
            return;
        }
        // TIMEOUT bounds the wait for the reply. How a timeout is reported is up to SPPDevice;
        // this method passes the listener through unchanged.
        device.sendData(command, TIMEOUT, listener);
    }

    /**
     * Sends command to the device and waits for its reply; a reply with a failing result code goes
     * to onFailed with that code.
     */
    private void send(String mac, byte[] command, IResultListener listener) {
        // Wraps listener so that a reply the transport delivered is split by the result code
        // inside it. For example, a reply whose result-code TLV holds a non-SUCCESS value X
        // reaches listener.onFailed(X), while a reply with no such TLV, or with SUCCESS, reaches
        // onSuccess with the whole raw frame.
        sendData(mac, command, new IResultListener() {
            @Override
            public void onSuccess(byte[] result) {
                int code = resultCode(result);
                if (code != ErrorCode.SUCCESS) {
                    listener.onFailed(code);
                } else {
                    listener.onSuccess(result);
                }
            }

            // Transport failures, including FAILED_MANGER from a missing device, pass through with
            // their code unchanged, so they arrive on the same callback as headset result codes
            // and can only be told apart by value.
            @Override
            public void onFailed(int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * Sends command and hands the reply, parsed by parser, to listener.
     */
    private <T> void send(String mac, byte[] command, IRspListener<T> listener, Function<byte[], T> parser) {
        // Adds parsing on top of the raw send. The result-code check has already run, so parser
        // only ever sees replies whose result code is SUCCESS or absent.
        send(mac, command, new IResultListener() {
            @Override
            public void onSuccess(byte[] result) {
                // A null listener is allowed: the command is still sent and awaited, but the reply
                // is never parsed, so a parser that would throw has no effect.
                if (listener == null) {
                    return;
                }
                T value;
                // Only RuntimeException is caught, which covers the index and null errors a short
                // reply raises in a parser; an Error still propagates.
                try {
                    value = parser.apply(result);
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "parse failed: " + ByteStringUtils.bytesToHexString(result));
                    // The raw frame is logged in hex before the failure is reported, so a reply
                    // that breaks a parser can be read from the log.
                    listener.onFailed(ErrorCode.ERROR_CODE_PARSE);
                    return;
                }
                // Called outside the try block, so an exception thrown by the listener's own
                // onSuccess is not turned into ERROR_CODE_PARSE and propagates out of this
                // callback.
                listener.onSuccess(value);
            }

            @Override
            public void onFailed(int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * Sends a command whose reply is the headset's result code: the caller reads the code itself, so
     * a refusal reaches onSuccess as well.
     */
    private void sendForCode(String mac, byte[] command, IRspListener<ErrorCodeModel> listener) {
        // Uses sendData directly, not send, so the result-code check is skipped. A reply whose
        // code is a refusal still reaches onSuccess inside the ErrorCodeModel, and the caller must
        // read getErrorCode itself. Both callbacks call listener without a check, so it must be
        // non-null.
        sendData(mac, command, new IResultListener() {
            @Override
            public void onSuccess(byte[] result) {
                // parseErrorCodeModel has no try around it here, unlike in the typed send, so a
                // reply it cannot parse raises out of this callback instead of reaching onFailed.
                listener.onSuccess(MbbAppLayer.parseErrorCodeModel(result));
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * Sends a set command whose reply carries its result in TLV 2.
     */
    private void sendSet(String mac, byte[] command, IRspListener<Integer> listener) {
        // The reply has already passed the result-code check in send before MbbCmdSuccessListener
        // sees it, so only replies coded SUCCESS or carrying no code reach it.
        send(mac, command, new MbbCmdSuccessListener(this, listener));
    }

    /**
     * Sends command without waiting; the headset's answer reaches the notify listeners.
     */
    private void sendOnly(String mac, byte[] command) {
        SPPDevice device = getDevice(mac);
        // Nothing is reported back: a missing device and a sendData(command) that returns false
        // end in the same warning log, and the caller gets no signal either way.
        if (device == null || !device.sendData(command)) {
            LogUtils.w(TAG, "command not sent: " + ByteStringUtils.bytesToHexString(command));
        }
    }

    // ---- device information, battery, time, language

    public void getDeviceInfo(IRspListener<DeviceInfo> listener) {
        // Same request as the mac overload, sent to the current mac; the other no-mac overloads
        // that delegate below follow this pattern.
        getDeviceInfo(currentMac(), listener);
    }

    public void getDeviceInfo(String mac, IRspListener<DeviceInfo> listener) {
        // The reply is parsed with parseGetDeviceInfo only after it passed the result-code check;
        // a parse exception reaches listener as ERROR_CODE_PARSE.
        send(mac, MbbAppLayer.getDeviceInfo(), listener, MbbAppLayer::parseGetDeviceInfo);
    }

    public void getBattery(IRspListener<BatteryPercent> listener) {
        getBattery(currentMac(), listener);
    }

    public void getBattery(String mac, IRspListener<BatteryPercent> listener) {
        send(mac, MbbAppLayer.getBattery(), listener, MbbAppLayer::parseGetBatteryPercentResult);
    }

    public void getDeviceTypeModel(IRspListener<DeviceTypeModel> listener) {
        send(currentMac(), MbbAppLayer.getDeviceTypeModel(), listener, MbbAppLayer::parseGetDeviceTypeModel);
    }

    public void setDeviceTime(IRspListener<Integer> listener) {
        // The parser reduces the reply to the code that parseSetDeviceTime reads, so onSuccess
        // gets an Integer. This is a second reading, after send's own check has already passed the
        // reply.
        send(currentMac(), MbbAppLayer.setDeviceTime(), listener,
            data -> MbbAppLayer.parseSetDeviceTime(data).getErrorCode());
    }

    public void getDeviceLanguage(boolean isNeedLanguage, IRspListener<DeviceLanguage> listener) {
        send(currentMac(), MbbAppLayer.getDeviceLanguage(isNeedLanguage), listener,
            MbbAppLayer::parseGetDeviceLanguage);
    }

    public void setDeviceLanguage(byte[] language, Byte useDefaultLanguage, IRspListener<Integer> listener) {
        // useDefaultLanguage is a boxed Byte and is passed to the builder as given, null included.
        send(currentMac(), MbbAppLayer.setDeviceLanguage(language, useDefaultLanguage), listener,
            data -> MbbAppLayer.parseSetDeviceLanguage(data).getErrorCode());
    }

    public void queryDevicePromptLanguage(IRspListener<LanguageQueryResult> listener) {
        send(currentMac(), MbbAppLayer.queryDevicePromptLanguage(), listener,
            MbbAppLayer::parseQueryDevicePromptLanguage);
    }

    public void getSmartPassThrough(String mac, IRspListener<SmartPassThrough> listener) {
        send(mac, MbbAppLayer.getSmartPassThrough(), listener, MbbAppLayer::parseGetSmartPassThroughResult);
    }

    public void setSmartPassThrough(String mac, boolean enable, int time, IRspListener<SmartPassThrough> listener) {
        send(mac, MbbAppLayer.setSmartPassThrough(enable, time), listener, MbbAppLayer::parseSmartPassThroughResult);
    }

    public void sendFactoryResetRequest(String mac, IRspListener<ErrorCodeModel> listener) {
        // Goes through sendForCode, so a headset that refuses the reset still calls onSuccess;
        // only a missing device or a transport failure reaches onFailed.
        sendForCode(mac, MbbAppLayer.sendFactoryResetRequest(), listener);
    }

    public void returnAppBigDateCapability(byte capability, String mac, IRspListener<byte[]> listener) {
        // The identity parser hands listener the whole raw reply as SPPDevice delivered it, once
        // it passed the result-code check.
        send(mac, MbbAppLayer.returnAppBigDateCapability(capability), listener, data -> data);
    }

    public void querySupportExtended(String mac, IRspListener<Integer> listener) {
        // The parser returns one field of the parsed result object, so listener gets a bare
        // Integer; most of the Integer getters below do the same.
        send(mac, MbbAppLayer.querySupportExtended(), listener,
            data -> MbbAppLayer.parseSupportExtended(data).getResult());
    }

    public void getBtMainStatus(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getBtMainStatus(), listener, data -> MbbAppLayer.parseBtMainStatus(data).getResult());
    }

    public void getCloseCoverRemind(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getCloseCoverRemind(), listener,
            data -> MbbAppLayer.parseCloseCoverRemind(data).getResult());
    }

    /**
     * Sends raw app data through the request queue.
     */
    public void sendCommandQueue(byte[] data, IResultListener listener) {
        // Raw path without parsing: listener gets the unparsed reply frame, and a failing result
        // code in it arrives as onFailed. listener must be non-null, since the untyped send calls
        // it directly.
        send(currentMac(), data, listener);
    }

    public void sendCommandQueue(byte[] data) {
        // Counterpart without a listener: data is written without waiting for a reply.
        sendOnly(currentMac(), data);
    }

    // ---- noise control

    public void getANCState(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getANCState(), listener, data -> MbbAppLayer.parseGetANCState(data).getResult());
    }

    public void setANCState(String mac, byte ancMode, IRspListener<Integer> listener) {
        // This mode-only form uses setANCState(ancMode) and parseSetANCStateResult. The
        // mode-and-level form below builds with ancLevel and parses with parseSetANCModeResult, so
        // the two overloads read their replies with different parsers.
        send(mac, MbbAppLayer.setANCState(ancMode), listener,
            data -> MbbAppLayer.parseSetANCStateResult(data).getResult());
    }

    public void setANCState(byte ancMode, byte ancLevel, IRspListener<Integer> listener) {
        // No-mac form of the mode-and-level overload, not of the mode-only one above.
        setANCState(currentMac(), ancMode, ancLevel, listener);
    }

    public void setANCState(String mac, byte ancMode, byte ancLevel, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.setANCState(ancMode, ancLevel), listener,
            data -> MbbAppLayer.parseSetANCModeResult(data).getResult());
    }

    public void setANCLevel(int level, IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.setANCLevel(level), listener,
            data -> MbbAppLayer.parseSetANCLevelResult(data).getResult());
    }

    public void getANCModeAndLevel(IRspListener<ANCModeAndLevelInfo> listener) {
        send(currentMac(), MbbAppLayer.getANCModeAndLevel(), listener, MbbAppLayer::parseGetANCModeAndLevelResult);
    }

    public void queryNoiseReductionMode(String mac, IRspListener<ANCMode2DInfo> listener) {
        send(mac, MbbAppLayer.queryNoiseReductionMode(), listener, MbbAppLayer::parseQueryNoiseReductionMode);
    }

    public void queryAmbientSound(IRspListener<ANCAmbientSound> listener) {
        send(currentMac(), MbbAppLayer.queryANCAmbientSound(), listener, MbbAppLayer::parseANCAmbientSound);
    }

    public void queryAmbientSound() {
        // Same query as the listener form, but the answer is left to the notify listeners; calling
        // both forms sends the query twice.
        sendOnly(currentMac(), MbbAppLayer.queryANCAmbientSound());
    }

    public void queryANCIntelligentMode(IRspListener<ANCIntelligentInfo> listener) {
        send(currentMac(), MbbAppLayer.queryANCIntelligentMode(), listener, MbbAppLayer::parseGetIntelligentState);
    }

    public void getIntelligentNegotiation(IRspListener<ANCIntelligentInfo> listener) {
        send(currentMac(), MbbAppLayer.getIntelligentNegotiation(), listener, MbbAppLayer::parseGetIntelligentState);
    }

    public void getTigerSwitch(IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.getTigerSwitch(), listener,
            data -> MbbAppLayer.parseGetTigerSwitchResult(data).getTigerSwitch());
    }

    public void setTigerSwitch(boolean isOn) {
        // No listener and no wait: whether the switch took effect is only seen through
        // notifications, and a missing device is only logged.
        sendOnly(currentMac(), MbbAppLayer.setTigerSwitch(isOn));
    }

    public void getWindState(IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.getWindModeState(), listener,
            data -> MbbAppLayer.parseWindState(data).getResult());
    }

    public void setWindState(byte state, IRspListener<Integer> listener) {
        // Get and set share parseWindState, so the set reply is read with the same parser as the
        // query reply.
        send(currentMac(), MbbAppLayer.setWindModeState(state), listener,
            data -> MbbAppLayer.parseWindState(data).getResult());
    }

    public void getNoiseControlFunction(IRspListener<ANCControlInfo> listener) {
        send(currentMac(), MbbAppLayer.getNoiseControlFunction(), listener, MbbAppLayer::parseGetNoiseControlFunction);
    }

    public void setNoiseControlFunction(Byte left, Byte right, IRspListener<Integer> listener) {
        // left and right are boxed Bytes passed to the builder unchanged.
        send(currentMac(), MbbAppLayer.setNoiseControlFunction(left, right), listener,
            data -> MbbAppLayer.parseSetNoiseControlFunction(data).getResult());
    }

    // ---- touch gestures

    public void getDoubleClickFunction(boolean isShowList, IRspListener<DoubleClickFunction> listener) {
        send(currentMac(), MbbAppLayer.getDoubleClickFunction(isShowList), listener,
            MbbAppLayer::parseGetDoubleClickFunction);
    }

    public void getAnyDoubleClickFunction(boolean isShowList, IRspListener<DoubleClickFunction> listener) {
        // Builds a different request from getDoubleClickFunction but parses the reply with the
        // same parseGetDoubleClickFunction.
        send(currentMac(), MbbAppLayer.getAnyDoubleClickFunction(isShowList), listener,
            MbbAppLayer::parseGetDoubleClickFunction);
    }

    public void setDoubleClickFunction(Byte left, Byte right, IRspListener<FunctionSetResult> listener) {
        // The three double-click set forms build different frames: boxed per-side bytes, one int,
        // and the old-version left/right ints. All read the reply with
        // parseSetFingerClickFunction, which also serves the triple-click set below.
        send(currentMac(), MbbAppLayer.setDoubleClickFunction(left, right), listener,
            MbbAppLayer::parseSetFingerClickFunction);
    }

    public void setDoubleClickFunction(int function, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setDoubleClickFunction(function), listener,
            MbbAppLayer::parseSetFingerClickFunction);
    }

    public void setOldVersionDoubleClickFunction(int left, int right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setOldVersionDoubleClickFunction(left, right), listener,
            MbbAppLayer::parseSetFingerClickFunction);
    }

    public void getLongClickFunction(boolean isShowList, IRspListener<LongClickFunction> listener) {
        send(currentMac(), MbbAppLayer.getLongClickFunction(isShowList), listener,
            MbbAppLayer::parseGetLongClickFunction);
    }

    public void getAnyLongClickFunction(boolean isShowList, IRspListener<LongClickFunction> listener) {
        send(currentMac(), MbbAppLayer.getAnyLongClickFunction(isShowList), listener,
            MbbAppLayer::parseGetLongClickFunction);
    }

    public void setLongPressFunction(Byte left, Byte right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setLongPressFunction(left, right), listener,
            MbbAppLayer::parseSetLongPressFunction);
    }

    public void setLongPressFunction(int function, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setLongPressFunction(function), listener,
            MbbAppLayer::parseSetLongPressFunction);
    }

    public void setOldVersionLongPressFunction(int left, int right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setOldVersionLongPressFunction(left, right), listener,
            MbbAppLayer::parseSetLongPressFunction);
    }

    public void getTripleClickFunction(boolean isShowList, IRspListener<TripleClickFunction> listener) {
        send(currentMac(), MbbAppLayer.getTripleClickFunction(isShowList), listener,
            MbbAppLayer::parseGetTripleClickFunction);
    }

    public void setTripleClickFunction(Byte left, Byte right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setTripleClickFunction(left, right), listener,
            MbbAppLayer::parseSetFingerClickFunction);
    }

    public void getPinchFunction(boolean isShowList, IRspListener<PinchFunction> listener) {
        send(currentMac(), MbbAppLayer.getPinchFunction(isShowList), listener, MbbAppLayer::parseGetPinchFunction);
    }

    public void setPinchFunction(Byte left, Byte right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setPinchFunction(left, right), listener, MbbAppLayer::parseSetPinchFunction);
    }

    public void getSlideFunction(boolean isShowList, IRspListener<SlideFunction> listener) {
        send(currentMac(), MbbAppLayer.getSlideFunction(isShowList), listener, MbbAppLayer::parseGetSlideFunction);
    }

    public void setSlideFunction(Byte left, Byte right, IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setSlideFunction(left, right), listener, MbbAppLayer::parseSetSlideFunction);
    }

    public void getLightHoldFunction(boolean isShowList, byte pressType, byte pressScene) {
        // Query only; the answer comes back through the notify listeners. setLightHoldFunction
        // below is the only light-hold call that waits for a reply.
        sendOnly(currentMac(), MbbAppLayer.getLightHoldFunction(isShowList, pressType, pressScene));
    }

    public void setLightHoldFunction(byte pressLeft, byte pressRight, Byte left, Byte right,
        IRspListener<FunctionSetResult> listener) {
        send(currentMac(), MbbAppLayer.setLightHoldFunction(pressLeft, pressRight, left, right), listener,
            MbbAppLayer::parseSetLightHoldFunction);
    }

    /**
     * Sets the squeeze (light hold) function of one scene; the answer reaches the notify listeners.
     */
    public void setSqueezeSettingFunction(byte pressType, byte pressScene, Byte left, Byte right) {
        // Reuses the setLightHoldFunction builder, with pressType and pressScene in the two
        // positions that setLightHoldFunction fills with pressLeft and pressRight.
        sendOnly(currentMac(), MbbAppLayer.setLightHoldFunction(pressType, pressScene, left, right));
    }

    public void getRocTouchBoardState(IRspListener<RocTouchBoardGetBean> listener) {
        send(currentMac(), MbbAppLayer.getRocTouchBoardState(), listener, MbbAppLayer::parseGetTouchBoard);
    }

    public void setRocTouchBoardState(Byte state, IRspListener<RocTouchBoardSetBean> listener) {
        send(currentMac(), MbbAppLayer.setRocTouchBoardState(state), listener, MbbAppLayer::parseSetTouchBoard);
    }

    public void getPinchChatSwitchState(IRspListener<PinchDataResults> listener) {
        send(currentMac(), MbbAppLayer.getPinchChatSwitchState(), listener,
            MbbAppLayer::parseGetPinchChatSwitchStateResult);
    }

    // ---- wear detection, fit check

    public void wearDetectionStatusQuery(IRspListener<WearDetectionStatus> listener) {
        wearDetectionStatusQuery(currentMac(), listener);
    }

    public void wearDetectionStatusQuery(String mac, IRspListener<WearDetectionStatus> listener) {
        send(mac, MbbAppLayer.getWearingStatus(), listener, MbbAppLayer::parseWearDetectionStatus);
    }

    public void getSmartWearDetection(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getSmartWearDetection(), listener,
            data -> MbbAppLayer.parseGetSmartWearDetectionResult(data).getResult());
    }

    public void setSmartWearDetection(String mac, boolean enable, IRspListener<Integer> listener) {
        // Set and get use different parsers: parseSmartWearDetectionResult here,
        // parseGetSmartWearDetectionResult for the query.
        send(mac, MbbAppLayer.setSmartWearDetection(enable), listener,
            data -> MbbAppLayer.parseSmartWearDetectionResult(data).getResult());
    }

    public void earplugFitCheckSettings(IRspListener<EarplugFitCheckSettingsResult> listener) {
        send(currentMac(), MbbAppLayer.earplugFitCheckSettings(), listener,
            MbbAppLayer::parseEarplugFitCheckSettings);
    }

    public void earplugFitCheckExit(IRspListener<EarplugFitCheckSettingsResult> listener) {
        // The exit reply is read with the same parser as the settings reply.
        send(currentMac(), MbbAppLayer.earplugFitCheckExit(), listener, MbbAppLayer::parseEarplugFitCheckSettings);
    }

    public void earplugFitVolumeDetect(IRspListener<VolumeDetect> listener) {
        send(currentMac(), MbbAppLayer.earplugFitVolumeDetect(), listener, MbbAppLayer::parseEarplugFitVolumeDetect);
    }

    // ---- sound: volume, EQ, HD, pick-up, game mode

    public void getBigVolume(IRspListener<Integer> listener) {
        getBigVolume(currentMac(), listener);
    }

    public void getBigVolume(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getBigVolume(), listener,
            data -> MbbAppLayer.parseGetBigVolumeResult(data).getResult());
    }

    public void setBigVolume(boolean enable, IRspListener<Integer> listener) {
        // Both big-volume setters read their reply with parseVolumeResult, while the three
        // getters, the support query included, share parseGetBigVolumeResult.
        send(currentMac(), MbbAppLayer.setBigVolume(enable), listener,
            data -> MbbAppLayer.parseVolumeResult(data).getResult());
    }

    public void getBigVolumeNew(IRspListener<Integer> listener) {
        getBigVolumeNew(currentMac(), listener);
    }

    public void getBigVolumeNew(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getBigVolumeNew(), listener,
            data -> MbbAppLayer.parseGetBigVolumeResult(data).getResult());
    }

    public void getBigVolumeNewSupport(IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.getBigVolumeNewSupport(), listener,
            data -> MbbAppLayer.parseGetBigVolumeResult(data).getResult());
    }

    public void setBigVolumeNew(boolean enable, IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.setBigVolumeNew(enable), listener,
            data -> MbbAppLayer.parseVolumeResult(data).getResult());
    }

    public void queryEqAdjust(String mac, IRspListener<EqAdjustQueryResult> listener) {
        send(mac, MbbAppLayer.queryEqAdjust(), listener, MbbAppLayer::parseEqAdjustQuery);
    }

    public void setEqAdjust(String mac, int mode) {
        // mode is narrowed to a byte, so values outside -128 to 127 wrap: 300 becomes 44, and the
        // headset sees only the low eight bits.
        sendOnly(mac, MbbAppLayer.setEqAdjust((byte) mode));
    }

    public void setEqAdjust(String mac, int eqType, int length, byte[] name, byte[] data, byte isUpdate) {
        // eqType and length are narrowed the same way. length is passed separately, and nothing
        // here checks it against name or data.
        sendOnly(mac, MbbAppLayer.setEqCustomization((byte) eqType, (byte) length, name, data, isUpdate));
    }

    public void hdSupportSwitchGet(String mac, IRspListener<SmartHDResult> listener) {
        // parseHDResult gets true for this support query and false for the switch set below; the
        // set keeps only getHdSwitchSet of the parsed result.
        send(mac, MbbAppLayer.isHDSupportCommand(), listener, data -> MbbAppLayer.parseHDResult(data, true));
    }

    public void setHDSwitch(String mac, IRspListener<Integer> listener, int isOpen) {
        send(mac, MbbAppLayer.setHDSwitchCommand(isOpen), listener,
            data -> MbbAppLayer.parseHDResult(data, false).getHdSwitchSet());
    }

    public void getHDCallState(String mac, IRspListener<HdCallSwitchInfo> listener) {
        send(mac, MbbAppLayer.getHDCallState(), listener, MbbAppLayer::parseGetHDCallState);
    }

    public void setHdCallState(String mac, byte state, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.setHdCallState(state), listener,
            data -> MbbAppLayer.parseSetHDCallStateResult(data).getResult());
    }

    public void getPickUpState(String mac, IRspListener<SpSwitchInfo> listener) {
        send(mac, MbbAppLayer.getPickUpState(), listener, MbbAppLayer::parseGetPickUpState);
    }

    public void setPickupState(String mac, byte state, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.setPickUpState(state), listener,
            data -> MbbAppLayer.parseSetPickUpStateResult(data).getResult());
    }

    public void getGameLowLatencySwitch(IRspListener<GameLowLatencyResult> listener, String mac) {
        send(mac, MbbAppLayer.getGameLowLatencySwitch(), listener, MbbAppLayer::parseGameLowLatencyResult);
    }

    public void querySmartGameLowLatencyMode(IRspListener<GameLowLatencyResult> listener, String mac) {
        send(mac, MbbAppLayer.querySmartGameLowLatencyMode(), listener,
            MbbAppLayer::parseGameLowLatencyResult);
    }

    public void setGameLowLatencySwitch(int state, IRspListener<Integer> listener, String mac) {
        // No dedicated parser: the reply is read as an ErrorCodeModel and its code becomes the
        // Integer result. The two health-alert setters below do the same.
        send(mac, MbbAppLayer.setGameLowLatencySwitch(state), listener,
            data -> MbbAppLayer.parseErrorCodeModel(data).getErrorCode());
    }

    public void getSmartCallVolume(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getSmartCallVolume(), listener,
            data -> MbbAppLayer.parseGetSmartCallVolumeResult(data).getResult());
    }

    public void setSmartCallVolume(boolean enable, IRspListener<Integer> listener) {
        // The only setter here that goes through sendSet; its getter reads with
        // parseGetSmartCallVolumeResult.
        sendSet(currentMac(), MbbAppLayer.setSmartCallVolume(enable), listener);
    }

    public void getSmartGreeting(IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.getSmartGreeting(), listener,
            data -> MbbAppLayer.parseGetSmartGreetingResult(data).getResult());
    }

    public void setSmartGreeting(boolean enable, IRspListener<Integer> listener) {
        send(currentMac(), MbbAppLayer.setSmartGreeting(enable), listener,
            data -> MbbAppLayer.parseSmartGreetingResult(data).getResult());
    }

    public void getIsSupportMusic(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.musicFmSupport(), listener,
            data -> MbbAppLayer.parseMusicSupportResult(data).getResult());
    }

    // ---- find my device

    public void getLocalFindDeviceCap(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getLocalFindDeviceCap(), listener,
            data -> MbbAppLayer.parseGetLocalFindDeviceCapResult(data).getResult());
    }

    public void getMasterHeadsetSide(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getMasterHeadsetSide(), listener,
            data -> MbbAppLayer.parseGetMasterHeadsetSideResult(data).getResult());
    }

    public void getHeadsetsInnerConnState(String mac) {
        // The inner connection state arrives only through the notify listeners;
        // startHeadsetsInnerConnect below is the call that waits.
        sendOnly(mac, MbbAppLayer.getHeadsetsInnerConnState());
    }

    public void startHeadsetsInnerConnect(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.startHeadsetsInnerConnect(), listener,
            data -> MbbAppLayer.parseHeadsetInnerConnStartResult(data).getResult());
    }

    public void getHeadsetsSoundState(String mac, int side) {
        // side is passed to the builder unchanged; both sound-state calls are write-only.
        sendOnly(mac, MbbAppLayer.getHeadsetsSoundState(side));
    }

    public void setHeadsetsSoundState(String mac, int side, int sound) {
        sendOnly(mac, MbbAppLayer.setHeadsetsSoundState(side, sound));
    }

    // ---- dual connection

    public void getConnectAbility(IRspListener<IntegerResult> listener) {
        getConnectAbility(currentMac(), listener);
    }

    public void getConnectAbility(String mac, IRspListener<IntegerResult> listener) {
        // The reply is parsed into an IntegerResult object rather than reduced to a bare Integer.
        send(mac, MbbAppLayer.getConnectAbility(), listener, MbbAppLayer::parseDualConnAbilityCheckResult);
    }

    public void queryDoubleConnectStatus(IRspListener<IntegerResult> listener) {
        send(currentMac(), MbbAppLayer.queryDoubleConnectStatus(), listener,
            MbbAppLayer::parseDualConnSwitchCheckResult);
    }

    public void setDoubleConnectStatus(IRspListener<ErrorCodeModel> listener, boolean isOpen) {
        setDoubleConnectStatus(currentMac(), listener, isOpen);
    }

    public void setDoubleConnectStatus(String mac, IRspListener<ErrorCodeModel> listener, boolean isOpen) {
        // isOpen is encoded as a single byte, 1 for true and 0 for false. The reply goes through
        // sendForCode, so a refusal reaches onSuccess.
        sendForCode(mac, MbbAppLayer.packageDualConnnSwitchStateSet((byte) (isOpen ? 1 : 0)), listener);
    }

    public void getDevicesBonded() {
        // The three overloads pick a builder by argument: none, an index, or a target device's
        // bytes. None of them waits, so the bonded list arrives only through notifications.
        sendOnly(currentMac(), MbbAppLayer.packageGetDeviceBonded());
    }

    public void getDevicesBonded(int index) {
        sendOnly(currentMac(), MbbAppLayer.packageGetDeviceBonded(index));
    }

    public void getDevicesBonded(byte[] targetDevice) {
        sendOnly(currentMac(), MbbAppLayer.packageGetDeviceBonded(targetDevice));
    }

    public void getLocalAddress(IRspListener<StringResult> listener) {
        send(currentMac(), MbbAppLayer.packageLocalAddressCheck(), listener, MbbAppLayer::parseLocalAddrResult);
    }

    public void connectDevice(String address) {
        // address is packed into the frame, and the frame itself always goes to the current
        // headset, not to address. The same holds for the five calls that follow.
        sendOnly(currentMac(), MbbAppLayer.packageConnectDevice(address));
    }

    public void disconnectDevice(String address) {
        sendOnly(currentMac(), MbbAppLayer.packageDisconnectDevice(address));
    }

    public void unPairDevice(String address) {
        sendOnly(currentMac(), MbbAppLayer.packageUnpairDevice(address));
    }

    public void allowPdlDeviceAutoConnect(String address) {
        sendOnly(currentMac(), MbbAppLayer.packageAllowAutoConnect(address));
    }

    public void notAllowPdlDeviceAutoConnect(String address) {
        sendOnly(currentMac(), MbbAppLayer.packageNotAllowAutoConnect(address));
    }

    public void setAudioAutoSwitchState(String address, boolean isAllowAutoSwitch) {
        sendOnly(currentMac(), MbbAppLayer.packageAllowAutoSwitch(address, isAllowAutoSwitch));
    }

    public void setDevicePrimaryConnect(String mac, String primaryAddress, IRspListener<ErrorCodeModel> listener) {
        // mac picks the headset that receives the frame, and primaryAddress is packed into it by
        // packageDevicePrimarySet; the reply goes through sendForCode.
        sendForCode(mac, MbbAppLayer.packageDevicePrimarySet(primaryAddress), listener);
    }

    public void openPairingMode(String mac, IRspListener<ErrorCodeModel> listener) {
        // Like querySupportPairDevice below, the headset's answer comes back only as a result
        // code, which the caller reads from the ErrorCodeModel.
        sendForCode(mac, MbbAppLayer.openPairingMode(), listener);
    }

    public void querySupportPairDevice(String mac, IRspListener<ErrorCodeModel> listener) {
        sendForCode(mac, MbbAppLayer.getPairDeviceRequest(), listener);
    }

    // ---- firmware update

    public void checkDeviceOTAState(String mac, String btDeviceMac, long versionId, byte upgradeType,
        byte deviceForceType, String voiceDataPackageName, String voiceDataPackageVersion,
        IRspListener<OTACheckResult> listener) {
        // versionId is sent as its decimal text in UTF-8, so 12345 becomes the five bytes of
        // "12345" and a negative id keeps its minus sign. A null btDeviceMac becomes an empty
        // array, and a null package name or version becomes an empty string, so the builder never
        // receives null for these four.
        byte[] command = MbbAppLayer.checkDeviceOTAState(
            String.valueOf(versionId).getBytes(StandardCharsets.UTF_8),
            btDeviceMac == null ? new byte[0] : btDeviceMac.getBytes(StandardCharsets.UTF_8),
            upgradeType, deviceForceType, voiceDataPackageName == null ? "" : voiceDataPackageName,
            voiceDataPackageVersion == null ? "" : voiceDataPackageVersion);
        send(mac, command, listener, MbbAppLayer::parseCheckOTA);
    }

    public void upgradeParamNegotiation(String mac, IRspListener<OTAParams> listener) {
        send(mac, MbbAppLayer.upgradeParamNegotiation(), listener, MbbAppLayer::parseOTAParams);
    }

    public void responseDeviceApplyData(int offset, int length, byte[] bitmaps) {
        // offset and length are each converted with ByteStringUtils.intToBytes before packing, and
        // bitmaps is passed as given. The frame goes to the current device, with no wait.
        sendOnly(currentMac(), MbbAppLayer.responseDeviceApplyData(ByteStringUtils.intToBytes(offset),
            ByteStringUtils.intToBytes(length), bitmaps));
    }

    public void sendFirmwareDataToDevice(String mac, byte[] otaData, int index, int amount, boolean isExtend) {
        // One firmware chunk per call, written without waiting; index, amount and isExtend go to
        // the builder unchanged, and spacing between chunks is left to the caller.
        sendOnly(mac, MbbAppLayer.sendFirmwareDataToDevice(otaData, index, amount, isExtend));
    }

    public void responseOTAFileCheckResult(String mac) {
        sendOnly(mac, MbbAppLayer.responseOTAFileCheckResult());
    }

    public void appUpgradeStatusNotification(String mac, byte state) {
        sendOnly(mac, MbbAppLayer.appUpgradeStatusNotification(state));
    }

    public void cancelOTAUpgrade(IRspListener<Integer> listener) {
        // parseCancelOTAUpgrade reduces the reply to its error code, after send's check has
        // already passed it.
        send(currentMac(), MbbAppLayer.cancelOTAUpgrade(), listener,
            data -> MbbAppLayer.parseCancelOTAUpgrade(data).getErrorCode());
    }

    public void getSilentUpgradeSwitch(String mac, IRspListener<OtaSilentSwitch> listener) {
        send(mac, MbbAppLayer.getSilentUpgradeSwitch(), listener, MbbAppLayer::parseGetSilentUpgradeSwitchResult);
    }

    public void setSilentUpgradeSwitch(String mac, int state, IRspListener<OtaSilentSwitch> listener) {
        send(mac, MbbAppLayer.setSilentUpgradeSwitch(state), listener,
            MbbAppLayer::parseSetSilentUpgradeSwitchResult);
    }

    // ---- hearing aid

    public void getHearingAidSwitch(String mac, IRspListener<HearingSwitchGetBean> listener) {
        // The hearing calls use HearingLayer for both building and parsing, and otherwise take the
        // same send path as the MbbAppLayer commands.
        send(mac, HearingLayer.getHearingAidSwitchState(), listener, HearingLayer::parseGetHearingSwitch);
    }

    public void setHearingAidSwitch(String mac, byte state, IRspListener<HearingSwitchSetBean> listener) {
        send(mac, HearingLayer.setHearingAidSwitchState(state), listener, HearingLayer::parseSetHearingSwitch);
    }

    public void getHearingCap(String mac, IRspListener<Integer> listener) {
        send(mac, HearingLayer.getHearingCap(), listener, data -> HearingLayer.parseGetHearingCap(data).getResult());
    }

    public void getHearingAidEnhanceEffect(String mac, IRspListener<HearingEnhanceEffectGetBean> listener) {
        send(mac, HearingLayer.getHearingEnhanceEffectState(), listener, HearingLayer::parseGetEnhanceEffectState);
    }

    /**
     * Uploads the enhance data in packets, 30 ms apart: the headset answers once the last packet
     * (number == total) is in, so that one waits for the reply, which reaches listener; the others
     * are written as they come (queued under the same tag, they would join the waiting request
     * unsent).
     */
    public void setHearingAidEnhanceEffect(String mac, byte type, byte[] data,
        IRspListener<HearingEnhanceEffectSetBean> listener) {
        // HearingLayer.setHearingEnhanceEffect hands each packet it builds to this callback.
        HearingLayer.setHearingEnhanceEffect(type, data, packet -> {
            // Looked up per packet. If the device goes away mid-upload, the remaining intermediate
            // packets are skipped without any report, while the final packet still reaches a
            // non-null listener as FAILED_MANGER through send.
            SPPDevice device = getDevice(mac);
            // Only a packet whose bytes 6 and 7 are equal is sent with a listener and a timeout.
            if (packet[6] == packet[7]) {
                send(mac, packet, listener, HearingLayer::parseSetEnhanceEffectState);
            } else if (device != null) {
                // Intermediate packets use the one-argument sendData, with no timeout and no
                // listener, and its boolean result is ignored here.
                device.sendData(packet);
            }
        });
    }

    public void getHearingAidEnvironment(String mac, IRspListener<HearingEnvironmentGetBean> listener) {
        send(mac, HearingLayer.getHearingEnvironmentState(), listener, HearingLayer::pareGetEnvironmentState);
    }

    public void setHearingAidEnvironment(String mac, byte state, IRspListener<HearingEnvironmentSetBean> listener) {
        send(mac, HearingLayer.setHearingEnvironmentState(state), listener, HearingLayer::parseSetEnvironmentState);
    }

    // ---- health

    public void getHeartRateMeasureSwitch(String mac, IRspListener<Integer> listener) {
        send(mac, MbbAppLayer.getHeartRateSwitch(), listener,
            data -> MbbAppLayer.parseByteResult(data, (byte) 0x01).getResult());
    }

    /**
     * Unlike the getter, which takes a mac and parses a byte result, this setter targets the
     * current device and goes through sendForCode, so a refusal from the headset reaches
     * onSuccess.
     */
    public void setHeartRateMeasureSwitch(int state, IRspListener<ErrorCodeModel> listener) {
        sendForCode(currentMac(), MbbAppLayer.setHeartRateSwitch(state), listener);
    }

    public void getHealthAlertsSwitch(IRspListener<WearTimeNotifyQueryResult> listener, String mac) {
        // The switch query and the threshold query share parseGetHealthAlertsSwitchResult and its
        // WearTimeNotifyQueryResult.
        send(mac, MbbAppLayer.getHealthAlertsSwitch(), listener, MbbAppLayer::parseGetHealthAlertsSwitchResult);
    }

    public void setHealthAlertsSwitch(int switchStatus, IRspListener<Integer> listener, String mac) {
        send(mac, MbbAppLayer.setHealthAlertsSwitch(switchStatus), listener,
            data -> MbbAppLayer.parseErrorCodeModel(data).getErrorCode());
    }

    public void getHealthAlertsThreshold(IRspListener<WearTimeNotifyQueryResult> listener, String mac) {
        send(mac, MbbAppLayer.getHealthAlertsThreshold(), listener, MbbAppLayer::parseGetHealthAlertsSwitchResult);
    }

    public void setHealthAlertsThreshold(int interval, int threshold, IRspListener<Integer> listener, String mac) {
        // The builder receives threshold first and interval second, the reverse of this method's
        // parameter order.
        send(mac, MbbAppLayer.setHealthAlertsThreshold(threshold, interval), listener,
            data -> MbbAppLayer.parseErrorCodeModel(data).getErrorCode());
    }
}
