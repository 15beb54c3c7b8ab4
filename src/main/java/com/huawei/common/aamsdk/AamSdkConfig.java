/*
 * Keeps one process-wide client to the audio-accessory management service and routes calls and
 * callbacks through it. init picks a bind action from the host app's package name, then registers
 * the inner listener before initialising the client. Only when the client reports its service
 * ready do the call wrappers forward a method byte and a Bundle; otherwise they return false, an
 * empty Bundle, null or nothing. Service events fan out to every ResultListener in one map, and
 * link changes go to every AamOnConnectStateChange in another before the cached connect flag is
 * updated. destroy clears both maps and drops the client, so init must run again before further
 * calls succeed.
 */
package com.huawei.common.aamsdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.aamsdk.listener.AamServiceListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AamSdkConfig {
    public static final String PARAM_KEY = "param";
    public static final String MAC_KEY = "mac";
    public static final String RESULT_KEY = "result";
    /**
     * Holds the same string as SET_RESULT, so either constant addresses the same Bundle entry;
     * setSystemConfig(byte, Bundle) logs the boolean stored under this key.
     */
    public static final String SET_RESULT_KEY = "setResult";
    public static final String EXTRA_CODE = "code";
    public static final String IS_ACTIVE = "isActive";
    public static final String HAS_BOUND = "hasBound";
    public static final String IS_OPEN = "isOpen";
    public static final String IS_SUPPORT = "isSupport";

    /**
     * METHOD KEY
     */
    public static final String METHOD_KEY = "method";

    public static final String SET_CODEC = "setCodec";
    public static final String SET_RESULT = "setResult";
    public static final String GET_KEY = "getKey";
    public static final String SET_KEY = "setKey";
    public static final String CLEAR_AUTH_KEY_INDEX_RESULT = "clearAuthKeyIndexResult";
    public static final String SPORT_STATUS = "SportStatus";
    public static final String AUTH_STATUS = "authStatus";
    public static final String MSG_KEY = "healthDataMsgKey";
    public static final String EXTRA_CODEC_TYPE = "codecType";
    public static final String SUB_METHOD_KEY = "subMethod";

    /**
     * Method bytes passed as the first argument of AamSdkClient.call or asyncCall; most GET/SET
     * pairs sit on consecutive values, e.g. METHOD_SMART_VOICE_GET 0x01 and METHOD_SMART_VOICE_SET
     * 0x02.
     */
    public static final byte METHOD_GET_CURRENT_MAC = (byte) 0x00;
    /**
     * method value 静音对讲获取开关状态
     */
    public static final byte METHOD_SMART_VOICE_GET = (byte) 0x01;
    /**
     * method value 静音对讲设置开关状态
     */
    public static final byte METHOD_SMART_VOICE_SET = (byte) 0x02;
    /**
     * method value 耳机麦克风录音参数增强，关闭
     */
    public static final byte METHOD_HQ_RECORD_GET = (byte) 0x03;
    public static final byte METHOD_HQ_RECORD_SET = (byte) 0x04;
    /**
     * method value 耳机输出音效参数增强，关闭
     */
    public static final byte METHOD_HQ_SOUND_GET = (byte) 0x05;
    public static final byte METHOD_HQ_SOUND_SET = (byte) 0x06;
    /**
     * method value 通话降噪增强，关闭
     */
    public static final byte METHOD_IN_CALL_VOICE_GET = (byte) 0x07;
    public static final byte METHOD_IN_CALL_VOICE_SET = (byte) 0x08;

    public static final byte METHOD_HI_VOICE_START_ACTIVITY = 0x0F;
    /**
     * method value 返回当前手机已连接的listener类型
     */
    public static final byte METHOD_CHECK_CONNECTED_DEVICE = (byte) 0x10;
    public static final byte METHOD_LISTEN_CONNECTED_DEVICE = (byte) 0x11;

    public static final byte METHOD_HI_VOICE_GET = (byte) 0x30;
    public static final byte METHOD_GET_HEARING_INFO = (byte) 0x3A;
    public static final byte METHOD_SET_HEARING_INFO = (byte) 0x3B;
    public static final byte METHOD_GET_AUDIO_OPERATION_INFO = (byte) 0x3C;

    /**
     * method value 返回当前监听Listener类型
     */
    public static final byte METHOD_LISTEN_ACTIVE_DEVICE = (byte) 0x3D;
    public static final byte METHOD_GET_NB_SWITCH = (byte) 0x40;
    public static final byte METHOD_SET_NB_SWITCH = (byte) 0x41;
    public static final byte METHOD_GET_APP_NB_PREFERENCE = (byte) 0x42;
    public static final byte METHOD_SET_APP_NB_PREFERENCE = (byte) 0x43;
    public static final byte METHOD_GET_ALL_APP_NB_PREFERENCE = (byte) 0x44;
    public static final byte METHOD_SET_APP_SYSTEM_NOTICE_OPEN = (byte) 0x45;
    public static final byte METHOD_SR_JUMPTO_SYSTEM_NOTIFICATION = (byte) 0x46;
    public static final byte METHOD_SET_NOTIFICATION_PERMISSION = (byte) 0x47;
    public static final byte METHOD_CHECK_NOTIFICATION_SERVICE_STATE = (byte) 0x48;
    public static final byte METHOD_FAFORM_MANAGER_REDIRECT = (byte) 0x4A;
    public static final byte METHOD_GET_NB_SUPPORT_DEVICE_LIST = (byte) 0x51;
    public static final byte METHOD_CHECK_DEVICE_BOUND_IN_HEALTH = (byte) 0x53;
    public static final byte METHOD_HEALTH_SPORT_STATUS_ASYNC = (byte) 0x54;
    public static final byte METHOD_ID_AUTH_STATUS_GET_ASYNC = (byte) 0x55;
    public static final byte METHOD_HEALTH_DATA_MSG_KEY_GET_ASYNC = (byte) 0x56;
    public static final byte METHOD_HEALTH_CLEAR_AUTH_KEY_INDEX_ASYNC = (byte) 0x57;
    /**
     * These codes are not declared in ascending order (0x59 comes before 0x58, and further down
     * 0x66 before 0x65), so look them up by name rather than by position.
     */
    public static final byte METHOD_HEALTH_RE_AUTH_ASYNC = (byte) 0x59;
    public static final byte METHOD_HEALTH_SPORT_STATUS_SYNC = (byte) 0x58;
    // 声音追踪同步privacy协议
    public static final byte METHOD_SET_PRIVACY_SIGNED_STATUS_SYNC = (byte) 0x60;
    // 设备支持声音追踪
    public static final byte METHOD_GET_SPATIAL_AUDIO = (byte) 0x5A;
    // 设备是否支持MeeTime
    public static final byte METHOD_MEE_TIME_SUPPORT = (byte) 0x62;
    // 设置开启关闭MeeTime
    public static final byte METHOD_MEE_TIME_SWITCH_SET = (byte) 0x63;
    // 查询当前MeeTime开关状态
    public static final byte METHOD_MEE_TIME_SWITCH_QUERY = (byte) 0x64;
    // 查下当前MeeTime提示音状态
    public static final byte METHOD_MEE_TIME_PWD_SWITCH_QUERY = (byte) 0x66;
    // 设置MeeTime提示音状态
    public static final byte METHOD_MEE_TIME_PWD_SWITCH_SET = (byte) 0x65;
    public static final byte METHOD_MEE_TIME_RECORD_SET_REPORT = (byte) 0x67;
    public static final byte METHOD_MEE_TIME_PLAY_QUERY = (byte) 0x68;
    public static final byte PINCH_CHAT_QUERY_BROADCAST = (byte) 0X69;

    /**
     * method 语音快提醒
     */
    public static final int SUPPORT_SMART_VOICE_FLIGHT = 0x01;

    /**
     * method 语音快提醒
     */
    public static final int SUPPORT_SMART_VOICE_CALLING = 0x07;

    /**
     * Integer values separate from the method bytes; SUPPER_TELEPHONE_VOICE and
     * SUPPORT_SMART_VOICE_CALLING both equal 0x07, so the two cannot be told apart by value alone.
     */
    public static final int SUPPORT_HIVOICE_PRIVACY_VIEW = 0x15;

    /**
     * method 手机支持类电话声，代表手机支持开启或者关闭类电话声
     */
    public static final int SUPPER_TELEPHONE_VOICE = 0x07;

    /**
     * method 手机支持超级提醒，代表手机支持开启或者关闭超级提醒
     */
    public static final int SUPPER_SUPER_REMIND = 0x58;

    /**
     * method 手机支持空间音效，代表手机支持开启或者关闭空间音效
     */
    public static final int SUPPER_SPATIAL_AUDIO = 0x63;

    public static final String VALUE_KEY = "value";
    public static final String NEW_VALUE = "newValue";
    public static final String SET_VALUE = "setValue";
    /**
     * Same string as SET_VALUE: the boolean setSystemConfig overloads write under SET_VALUE_KEY
     * and setTelephoneSpeech under SET_VALUE, and both land in the same Bundle entry.
     */
    public static final String SET_VALUE_KEY = "setValue";
    public static final byte PARAM_SPATIAL_AUDIO_STATE = 0x01;
    public static final byte PARAM_SPATIAL_AUDIO_ROOM = 0x02;

    /**
     * Sub-method numbering restarts at 0x01 for each group, so HQ sound and spatial audio
     * sub-methods reuse the same numbers.
     */
    public static final byte SUB_METHOD_HQ_SOUND_ACTIVE_GET = 0X01;
    public static final byte SUB_METHOD_HQ_SOUND_CODEC_SYNC = 0X02;

    // 空间音效 子方法
    public static final byte SUB_METHOD_SPATIAL_AUDIO_ABILITY = 0X01;
    public static final byte SUB_METHOD_SPATIAL_AUDIO_PARAM_QUERY = 0X02;
    public static final byte SUB_METHOD_SPATIAL_AUDIO_PARAM_MODIFY = 0X03;
    public static final byte SUB_METHOD_SPATIAL_AUDIO_PARAM_NOTIFY = 0X04;

    /**
     * return method value
     */
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    private static final String TAG = "AamSdkConfig";
    /**
     * Bind actions paired with host package names; getActionByPackage maps each package constant
     * below to its action, and any other package gets ACTION_INVALID.
     */
    private static final String ACTION_GENESIS = "ACTION_AUDIO_GENESIS_BIND";
    private static final String HW_AUDIO_GENESIS_PACKAGE = "com.huawei.audiogenesis";
    private static final String ACTION_SMART_HOME_BIND = "ACTION_SMART_HOME_BIND";
    private static final String HW_SMART_HOME_PACKAGE = "com.huawei.smarthome";
    private static final String ACTION_INVALID = "ACTION_INVALID";
    private static final String ACTION_XI_MA_BIND = "ACTION_XI_MA_BIND";
    private static final String XI_MA_LAYAOS_PACKAGE = "com.ximalayaos.app.sport";
    private static final String HW_MUSIC_BIND = "ACTION_HW_MUSIC1_BIND";
    private static final String HW_MUSIC_PACKAGE = "com.huawei.music";
    private static final String HW_MUSIC_KIT_BIND = "ACTION_HW_MUSIC0_BIND";
    private static final String HW_MUSIC_MEDIA_CENTER_BIND = "ACTION_HW_MUSIC2_BIND";
    private static final String HW_MUSIC_KIT_PACKAGE = "com.huawei.audiodevicekit";
    private static final String HW_MUSIC_MEDIA_CENTER_PACKAGE = "com.android.mediacenter";
    private static final String ACTION_HW_HEALTH_BIND = "ACTION_HW_HEALTH_BIND";
    private static final String HEALTH_PACKAGE = "com.huawei.health";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AamSdkConfig mInstance;
    /**
     * Null until registerAam or checkBindStatus obtains it, and set back to null by destroy; every
     * wrapper also checks isServiceReady before using it.
     */
    private AamSdkClient mClientManager;
    /**
     * Set by init and reused by checkBindStatus, so a rebind before any init passes null as the
     * action.
     */
    private String mActionBind;
    /**
     * The single listener handed to the client; it forwards events and state changes to the two
     * maps below.
     */
    private AamSdkListener mAamSdkListener = new AamSdkListener();
    /**
     * Mirrors the last state given to setConnectState, including from onConnectStateChange;
     * isClienctConnected does not read it and checks isServiceReady instead.
     */
    private boolean isConnect = false;

    /**
     * callback列表
     */
    private final Map<String, ResultListener> mCallbackMap = new ConcurrentHashMap<>();
    /**
     * Connection listeners keyed by caller id; ConcurrentHashMap lets callbacks iterate while
     * other threads register or remove, and re-registering an id replaces the earlier listener.
     */
    private final Map<String, AamOnConnectStateChange> mStateChangeListenerMap = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private AamSdkConfig() {
    }

    /**
     * 是否初始化成功
     *
     * @return true 服务连接成功
     */
    public boolean isClienctConnected() {
        // True only when a client exists and its service is ready; the isConnect flag is not
        // consulted.
        return mClientManager != null && mClientManager.isServiceReady();
    }

    /**
     * get current connect state
     *
     * @return connect state
     */
    public boolean getConnectState() {
        return isConnect;
    }

    private String getActionByPackage() {
        // Switches on the running app's package name; e.g. HW_MUSIC_KIT_PACKAGE yields
        // HW_MUSIC_KIT_BIND, while an unlisted package yields ACTION_INVALID, which init still
        // passes on to the client.
        switch (AppUtils.getPackageName()) {
            case HW_AUDIO_GENESIS_PACKAGE:
                return ACTION_GENESIS;
            case HW_SMART_HOME_PACKAGE:
                return ACTION_SMART_HOME_BIND;
            case HW_MUSIC_KIT_PACKAGE:
                return HW_MUSIC_KIT_BIND;
            case HW_MUSIC_PACKAGE:
                return HW_MUSIC_BIND;
            case HW_MUSIC_MEDIA_CENTER_PACKAGE:
                return HW_MUSIC_MEDIA_CENTER_BIND;
            case HEALTH_PACKAGE:
                return ACTION_HW_HEALTH_BIND;
            case XI_MA_LAYAOS_PACKAGE:
                return ACTION_XI_MA_BIND;
            default:
                return ACTION_INVALID;
        }
    }

    public static AamSdkConfig getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (AamSdkConfig.class) {
                if (mInstance == null) {
                    mInstance = new AamSdkConfig();
                }
            }
        }
        return mInstance;
    }

    private void registerAam(Context context, String actionBind) {
        // A ready client is left alone, so repeated init calls do not register the listener a
        // second time.
        if (mClientManager == null || !mClientManager.isServiceReady()) {
            try {
                // 获取单例AAMClientManager
                mClientManager = AamSdkClient.getInstance();
                // If the client singleton is null, registration stops here, leaving mClientManager
                // null so every wrapper keeps returning its default.
                if (mClientManager == null) {
                    LogUtils.e(TAG, "registerAam:mClientManager is null");
                    return;
                }
                // 注册监听器
                mClientManager.registerListener(mAamSdkListener);
                // AAMClient初始化
                mClientManager.init(context, actionBind);
            } catch (SecurityException e) {
                // A SecurityException from registration or init is logged and swallowed; the
                // client may stay assigned but not ready, and a later init or checkBindStatus
                // tries again.
                LogUtils.i(TAG, "AAMClientManager init SecurityException!");
            }
        }
    }

    /**
     * 初始化aam sdk
     *
     * @param context 上下文对象
     */
    public void init(Context context) {
        LogUtils.i(TAG, "AamSdkConfig:start init");
        // The action is recomputed on every init and kept for checkBindStatus to reuse.
        mActionBind = getActionByPackage();
        // Registration is skipped when the service is already ready, so calling init twice does
        // not rebind.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            LogUtils.i(TAG, "AamSdkConfig:init mClientManager.isConnected() is true");
        } else {
            LogUtils.i(TAG, "AamSdkConfig:init mClientManager.isConnected() is false");
            registerAam(context, mActionBind);
        }
    }

    /**
     * 注册监听aam,建议需要的时候才注册
     */
    public void addCallback(String id, ResultListener listener) {
        // A null or empty id, or a null listener, is ignored silently; an id already present is
        // overwritten.
        if (!TextUtils.isEmpty(id) && listener != null) {
            mCallbackMap.put(id, listener);
        }
    }

    /**
     * 取消注册监听aam
     */
    public void removeCallback(String id) {
        // Null must be screened because ConcurrentHashMap.remove throws on a null key; an empty id
        // simply matches nothing, since addCallback never stores one.
        if (id == null) {
            return;
        }
        mCallbackMap.remove(id);
    }

    /**
     * 注册连接监听器
     */
    public void registerConnectListener(String id, AamOnConnectStateChange listener) {
        if (!TextUtils.isEmpty(id) && listener != null) {
            mStateChangeListenerMap.put(id, listener);
        }
    }

    /**
     * 取消注册连接监听器
     */
    public void unregisterConnectListener(String id) {
        // Both null and empty ids are skipped, matching the checks in registerConnectListener.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mStateChangeListenerMap.remove(id);
    }

    /**
     * rebind the aam service when the device is connected but the client is not ready.
     *
     * @param macAddress mac address
     */
    public void checkBindStatus(String macAddress) {
        // Rebinding is attempted only while the Bluetooth device at this address is connected; the
        // address is logged only in its converted form.
        if (!AudioBluetoothApi.getInstance().isDeviceConnected(macAddress)) {
            LogUtils.i(TAG, "checkBindStatus but device disconnected | " + BluetoothUtils.convertMac(macAddress));
            return;
        }
        // 重新绑定一次aam进程
        if (mClientManager == null || !mClientManager.isServiceReady()) {
            // Binds with the application context and the action saved by the last init, so init
            // should have run first.
            try {
                mClientManager = AamSdkClient.getInstance();
                mClientManager.registerListener(mAamSdkListener);
                mClientManager.init(ContextUtils.getAppContext(), mActionBind);
                LogUtils.i(TAG, "checkBindStatus did init");
            } catch (SecurityException e) {
                LogUtils.w(TAG, "checkBindStatus SecurityException!");
            }
        }
    }

    /**
     * 读取系统配置
     *
     * @param typeKey 读取的参数类型
     * @return 成功或者失败
     */
    public boolean getSystemConfig(byte typeKey) {
        // Returns false both when the service is unavailable and when it answers false or omits
        // RESULT_KEY, so callers cannot tell a failure from a switch that is off.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            Bundle result = mClientManager.call(typeKey, null);
            if (result != null) {
                LogUtils.i(TAG, " Method" + result.getByte(METHOD_KEY));
                LogUtils.i(TAG, " Result" + result.getBoolean(RESULT_KEY));
                return result.getBoolean(RESULT_KEY);
            } else {
                LogUtils.i(TAG, "GET Failed");
            }
        }
        return false;
    }

    /**
     * get system config in bundle paramters
     */
    public Bundle getSystemConfig(byte typeKey, Bundle params) {
        // Never returns null: an unready service and a null reply both yield an empty Bundle, on
        // which getBoolean returns its default.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            Bundle result = mClientManager.call(typeKey, params);
            if (result != null) {
                LogUtils.i(TAG, "methodName:" + (int) typeKey + " get success");
                return result;
            } else {
                LogUtils.i(TAG, "get result is null ");
                return new Bundle();
            }
        } else {
            LogUtils.i(TAG, "mClientManager is null or disConnected");
            return new Bundle();
        }
    }

    /**
     * set in bundle paramters
     */
    public Bundle setSystemConfig(byte typeKey, Bundle params) {
        // Makes the same call as the get overload and differs only in logging; failures come back
        // as an empty Bundle whose SET_RESULT_KEY reads false.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            Bundle result = mClientManager.call(typeKey, params);
            if (result != null) {
                LogUtils.i(TAG, "METHOD: " + (int) typeKey + " set result is:"
                        + result.getBoolean(SET_RESULT_KEY));
                return result;
            } else {
                LogUtils.i(TAG, "call bundel is null ");
                return new Bundle();
            }
        } else {
            LogUtils.i(TAG, "mClientManager null or not connnected");
            return new Bundle();
        }
    }

    /**
     * set system config
     */
    public void setSystemConfig(byte typeKey, boolean params) {
        if (mClientManager != null && mClientManager.isServiceReady()) {
            // Wraps the boolean under SET_VALUE_KEY; the reply is only logged, so callers get no
            // success signal.
            Bundle inbunble = new Bundle();
            inbunble.putBoolean(SET_VALUE_KEY, params);
            Bundle result = mClientManager.call(typeKey, inbunble);
            if (result != null) {
                LogUtils.i(TAG, " Method" + result.getByte(METHOD_KEY));
                LogUtils.i(TAG, " Result" + result.getBoolean(RESULT_KEY));
            } else {
                LogUtils.i(TAG, "set Failed");
            }
        } else {
            LogUtils.i(TAG, "mClientManager is null or disconnect");
        }
    }

    /**
     * set system config
     */
    public void setSystemConfig(boolean params) {
        // Always sends METHOD_SMART_VOICE_SET; unlike the byte overload, it logs nothing when the
        // service is unavailable.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            Bundle inbunble = new Bundle();
            inbunble.putBoolean(SET_VALUE_KEY, params);
            Bundle result = mClientManager.call(METHOD_SMART_VOICE_SET, inbunble);
            if (result != null) {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Method" + result.getByte(AamSdkConfig.METHOD_KEY));
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Result" + result.getBoolean(AamSdkConfig.SET_RESULT_KEY));
            } else {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Failed");
            }
        }
    }

    /**
     * set system config and no callback
     */
    public Bundle setSyncSystemConfig(byte methodName, Bundle params) {
        // Returns null rather than an empty Bundle when the service is unavailable, and passes a
        // null reply from call straight through, so callers must null-check.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            return mClientManager.call(methodName, params);
        } else {
            return null;
        }
    }

    /**
     * set system config and have callback
     */
    public void setAsyncSystemConfig(byte methodName, Bundle params) {
        if (mClientManager != null && mClientManager.isServiceReady()) {
            // Requests made while the service is unavailable are logged and dropped, not queued
            // for later.
            mClientManager.asyncCall(methodName, params);
        } else {
            LogUtils.e(TAG, "mClientManager is null or disConnected");
        }
    }

    /**
     * 取消调用，停止监听
     */
    public void destroy() {
        // Clears the flag and both maps before unregistering and destroying the client; nulling
        // the field then makes every wrapper fall back to its default until init runs again. With
        // no client, nothing is cleared.
        if (mClientManager != null) {
            isConnect = false;
            mCallbackMap.clear();
            mStateChangeListenerMap.clear();
            mClientManager.unregisterListener(mAamSdkListener);
            mClientManager.destroy();
            mClientManager = null;
        }
    }

    /**
     * disConnectedOnly
     */
    public void disConnectedOnly() {
        if (mClientManager != null) {
            // Unlike destroy, this keeps the client reference, the listener and both maps, so
            // existing registrations survive.
            mClientManager.reset();
        }
    }

    /**
     * setConnectState
     */
    public void setConnectState(boolean state) {
        // Also called by onConnectStateChange after every connection listener has been notified.
        isConnect = state;
    }

    /**
     * 默认开启情况下返回true
     */
    public boolean isSelectedTelephoneSpeech() {
        // Reads the switch from IS_OPEN rather than RESULT_KEY; an unavailable service or a null
        // reply returns false.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            // 获取类电话声开关状态
            Bundle bundle = mClientManager.call(METHOD_IN_CALL_VOICE_GET, null);
            if (bundle != null) {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Method" + bundle.getByte(METHOD_KEY));
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Result" + bundle.getBoolean(IS_OPEN));
                // 返回当前类电话声的开关状态
                return bundle.getBoolean(IS_OPEN);
            } else {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Failed");
            }
        }
        // 默认关闭状态
        return false;
    }

    /**
     * 设置类电话声开关
     */
    public void setTelephoneSpeech(boolean params) {
        // The value goes under SET_VALUE, the same string as SET_VALUE_KEY; the reply is only
        // logged.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(SET_VALUE, params);
            LogUtils.i(TAG, "setTelephoneSpeech:" + params);
            // 设置类电话声开关状态返回结果，true：设置成功，false；设置失败
            Bundle result = mClientManager.call(METHOD_IN_CALL_VOICE_SET, bundle);
            if (result != null) {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Method" + result.getByte(METHOD_KEY));
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Result" + result.getBoolean(RESULT_KEY));
            } else {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Failed");
            }
        }
    }

    /**
     * 默认开启情况下返回true
     *
     * @return 默认开启情况下返回true
     */
    public boolean isSelectedQuickReminder() {
        // Reads RESULT_KEY from the METHOD_SMART_VOICE_GET reply; every failure path ends in the
        // false below.
        if (mClientManager != null && mClientManager.isServiceReady()) {
            // 获取语音快提醒开关状态，
            Bundle bundle = mClientManager.call(METHOD_SMART_VOICE_GET, null);
            if (bundle != null) {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Method" + bundle.getByte(METHOD_KEY));
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Result" + bundle.getBoolean(RESULT_KEY));
                // 返回语音快提醒的状态
                return bundle.getBoolean(RESULT_KEY);
            } else {
                LogUtils.i(TAG, "METHOD_SMART_VOICE_GET Failed");
            }
        }
        // 默认关闭语音快提醒
        return false;
    }

    /**
     * AamServiceListener
     */
    public class AamSdkListener implements AamServiceListener {

        @Override
        public void aamServiceCallback(byte event, Bundle bundle) {
            // Every registered listener receives every event; filtering by event byte is left to
            // each listener.
            for (ResultListener listener : mCallbackMap.values()) {
                listener.aamCallback(event, bundle);
            }
        }

        @Override
        public void onConnectStateChange(boolean state) {
            LogUtils.i(TAG, "onConnectStateChange:" + state);
            // Listeners run before isConnect is updated, so a listener that calls getConnectState
            // during the callback still sees the previous value.
            for (AamOnConnectStateChange listener : mStateChangeListenerMap.values()) {
                listener.connectState(state);
            }
            setConnectState(state);
        }
    }

    /**
     * callback
     */
    public interface ResultListener {
        void aamCallback(byte event, Bundle bundle);
    }

    /**
     * Told when the link to the system audio-accessory service comes up or goes down.
     */
    public interface AamOnConnectStateChange {
        void connectState(boolean isConnect);
    }
}
