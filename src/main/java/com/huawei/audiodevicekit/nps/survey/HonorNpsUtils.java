/*
 * Talks to a survey service and keeps per-device survey state. requestCountry posts to an address
 * looked up through GrsManager. requestNps, getIntervals and submitNps post to serverUrl, so
 * setServerUrl must run before them or they fail at once with code 201. Each call serializes a
 * bean with Gson, posts it with OkHttpUtil.jsonFormPost, and hands the reply to a matching handle
 * method. That method parses the reply into a static field, which the get methods return, and then
 * reports the result to the caller's callback. Per-device flags and counters are stored in SpUtils
 * under keys derived from the MAC address, and the survey bean is cached through CacheManager.
 */
package com.huawei.audiodevicekit.nps.survey;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean;
import com.huawei.audiodevicekit.nps.bean.HonorNpsRequestBean;
import com.huawei.audiodevicekit.nps.bean.HonorNpsSubmitBean;
import com.huawei.audiodevicekit.nps.bean.NpsCountryBean;
import com.huawei.audiodevicekit.nps.bean.NpsCountryResponseBean;
import com.huawei.audiodevicekit.nps.bean.NpsIntervalsBean;
import com.huawei.audiodevicekit.nps.bean.NpsIntervalsResponseBean;
import com.huawei.audiodevicekit.nps.bean.NpsSubmitResponseBean;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.UUID;

/**
 * Honor nps survey utils
 */
public class HonorNpsUtils {
    private static final String TAG = "HonorNpsUtils";

    /**
     * Sent as appId in the survey request and submit bodies and as npsId in the intervals body.
     */
    private static final String NPS_ID = "26";

    private static final String CHANNEL_ID = "100001";

    /**
     * Unlike the three paths below, this one is appended to the GRS-resolved address, not to
     * serverUrl.
     */
    private static final String NPS_COUNTRY_URL =
            "/ccpcmd/services/dispatch/secured/CCPC/EN/ccpcnps/getCountryInfo/4010";

    private static final String NPS_INTERVAL_URL =
            "/secured/CCPC/EN/ccpcnps/getIntervals/4010";

    private static final String NPS_REQUEST_URL =
            "/secured/CCPC/EN/ccpcnps/getSurveyV2/1";

    private static final String NPS_SUBMIT_URL =
            "/secured/CCPC/EN/ccpcnps/submitSurveyV2/1";

    /**
     * Set by handleRequestResponse whenever a 200 reply parses, before its resCode is checked, so
     * it can hold a reply whose request was reported as failed; null until the first such reply.
     */
    private static HonorNpsBean npsBean;

    /**
     * honor nps request callback
     */
    public interface RequestCallback {
        /**
         * request successful callback
         */
        void onSuccess();

        /**
         * request failed callback
         */
        void onFailure(int code);
    }

    /**
     * honor nps intervals callback
     */
    public interface IntervalsCallback {
        /**
         * intervals successful callback
         */
        void onSuccess();

        /**
         * intervals failed callback
         */
        void onFailure(int code);
    }

    /**
     * honor nps submit callback
     */
    public interface SubmitCallback {
        /**
         * submit successful callback
         */
        void onSuccess();

        /**
         * submit failed callback
         */
        void onFailure(int code);
    }

    /**
     * honor nps country callback
     */
    public interface CountryCallback {
        /**
         * country info get successful
         */
        void onSuccess();

        /**
         * country info get failed
         */
        void onFailure(int code);
    }

    /**
     * Appended to the raw MAC for the CacheManager key, whereas the four suffixes below are
     * combined with the MAC and then encrypted to form SpUtils keys.
     */
    private static final String NPS_BEAN_KEY = "honor_nps_bean_key";

    private static final String NPS_TIME_KEY = "honor_nps_first_time_key";

    private static final String NPS_TIMES_KEY = "honor_nps_times_key";

    private static final String NPS_PARTICIPATED_STATE_KEY = "honor_nps_participated_state_key";

    private static final String NPS_CANCELED_STATE_KEY = "honor_nps_canceled_state_key";

    /**
     * Base address for requestNps, submitNps and getIntervals; while it is null or empty those
     * calls report 201 without posting.
     */
    private static String serverUrl;

    /**
     * Like npsBean, these three hold the last parsed reply of their call even when its result code
     * was a failure, and they stay null until one arrives.
     */
    private static NpsSubmitResponseBean submitResponse;

    private static NpsIntervalsResponseBean intervalsResponse;

    private static NpsCountryResponseBean countryResponse;

    /**
     * Submit nps survey
     *
     * @param callback   submit result call back
     * @param mDeviceInfo device info for upload
     * @param answer     request answer
     * @param mSurveyId  current survey id
     * @param mac        target device address
     */
    public static void submitNps(final HonorNpsUtils.SubmitCallback callback, DeviceInfo mDeviceInfo,
        String answer, String mSurveyId, String mac) {
        // Builds the submit payload from locale, app version and device info, then posts it.
        // Failure code 0 means the post failed or its response could not be read; any other code
        // comes from the response.
        HonorNpsSubmitBean submitBean = new HonorNpsSubmitBean();
        submitBean.setAppId(NPS_ID);
        submitBean.setChannel(CHANNEL_ID);
        // The stored counter for this device, read with getTimes; it is 0 for an invalid MAC or
        // when nothing was saved.
        submitBean.setTimes(Integer.toString(HonorNpsUtils.getTimes(mac)));
        Locale overrideLocale = LocaleUtils.getOverrideLocale();
        // Uses the override locale's language when one is set, otherwise the fixed "zh-CN".
        submitBean
                .setLanguage(overrideLocale != null ? overrideLocale.getLanguage() : "zh-CN");
        submitBean.setCountryCode(LocaleUtils.getCountryCode());
        submitBean.setSn(mDeviceInfo.getDeviceSn());
        submitBean.setFirmware(mDeviceInfo.getDeviceSoftVersion());
        submitBean.setcVer(Integer.toString(AppUtils.getVersionCode(ContextUtils.getAppContext())));
        submitBean.setModel(mDeviceInfo.getDeviceModel());
        submitBean.setSurveyId(mSurveyId);
        // formatAnswers rewrites the answer array so the device-info answer is prefixed with the
        // phone's brand and model.
        submitBean.setAnswers(formatAnswers(answer));
        submitBean.setEmuiVersion(SystemUtils.extractSecondField(Build.DISPLAY));
        // The device serial number fills both the sn and the imeiEnc fields.
        submitBean.setImeiEnc(mDeviceInfo.getDeviceSn());

        String data = GsonUtils.getInstance().serialize(submitBean);
        // The payload is built before this check, so missing device info fails here before the
        // address is checked.
        if (StringUtils.isEmpty(serverUrl)) {
            // no server address configured
            callback.onFailure(201);
            return;
        }
        String url = serverUrl + NPS_SUBMIT_URL;
        OkHttpUtil.getInstance().jsonFormPost(url, data, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                callback.onFailure(0);
            }

            @Override
            public void onResult(Response response) {
                handleSubmitResponse(callback, response);
            }
        });
    }

    /**
     * Checks in order: HTTP status, then body presence, then parse, then resCode. Only HTTP 200
     * with a body that parses to resCode 0 reaches onSuccess. A non-200 status is passed on as the
     * failure code.
     */
    private static void handleSubmitResponse(HonorNpsUtils.SubmitCallback callback, Response response) {
        if (response.code() != 200) {
            LogUtils.i(TAG, "response code ==" + response.code());
            callback.onFailure(response.code());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, " Submit onResult: response body is empty");
            return;
        }

        try {
            // An OkHttp body can be read only once, and string() reads all of it; a read error
            // falls into the catch and reports 0.
            String responser = response.body().string();
            Type type = new TypeToken<NpsSubmitResponseBean>() {}.getType();
            // Stored before the resCode check, so getSubmitResponse also returns replies with a
            // nonzero resCode.
            submitResponse = GsonUtils.getInstance().parseObjectType(responser, type);
            int resCode = submitResponse.getResCode();
            LogUtils.i(TAG, "submitNps ResCode =" + resCode);
            if (resCode != 0) {
                callback.onFailure(resCode);
                return;
            }
        } catch (IOException | JsonSyntaxException res) {
            LogUtils.e(TAG, "GSON/JSON error:" + res);
            callback.onFailure(0);
            return;
        }
        callback.onSuccess();
    }

    /**
     * formatAnswers string for submit
     *
     * @param answer answer string
     * @return target answer
     */
    public static String formatAnswers(String answer) {
        // Null input gives "". An empty array is returned unchanged. Otherwise, the answer of one
        // element gets the prefix "BRAND:MODEL@//", and the array is reserialized.
        try {
            if (answer == null) {
                return "";
            }
            // getAsJsonArray throws IllegalStateException when the input is not a JSON array;
            // getAsJsonObject does the same for a non-object element, and both lead to the catch
            // below.
            JsonArray arr = new JsonParser().parse(answer).getAsJsonArray();
            if (arr.size() < 1) {
                return answer;
            }
            // If no element has questionId "900004", the last element is the one prefixed.
            int device = arr.size() - 1;
            // There is no break, so when several elements match, the last match wins.
            for (int i = 0; i < arr.size(); i++) {
                if (TextUtils.equals("900004", arr.get(i).getAsJsonObject().get("questionId").getAsString())) {
                    device = i;
                }
            }
            JsonObject deviceDes = arr.get(device).getAsJsonObject();
            String deviceAnswer = deviceDes.get("answer").getAsString();
            // Example: [{"questionId":"1","answer":"9"},{"questionId":"900004","answer":"ok"}]
            // becomes [...,{"questionId":"900004","answer":"Brand:Model@//ok"}], with Build.BRAND
            // and Build.MODEL filled in.
            deviceDes.addProperty("answer", Build.BRAND + ":" + Build.MODEL + "@//" + deviceAnswer);
            arr.set(device, deviceDes);
            return arr.toString();
        } catch (IllegalStateException es) {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            JsonArray arr = new JsonParser().parse(answer).getAsJsonArray();
            JsonObject deviceDes = new JsonParser().parse("{\"questionId\":\"900004\",\"answer\":\" \"}").getAsJsonObject();
            String deviceAnswer = deviceDes.get("answer").getAsString();
            deviceDes.addProperty("answer", brand + ":" + model + "@//" + deviceAnswer);
            arr.set(arr.size() - 1, deviceDes);
            return arr.toString();
        }
    }

    /**
     * Reads the survey bean that saveNpsBean cached for this MAC; the key is the MAC joined with
     * NPS_BEAN_KEY, without encryption.
     */
    public static HonorNpsBean loadNpsBean(String mac,Context context) {
        String key = mac + NPS_BEAN_KEY;
        return CacheManager.getObject(key, HonorNpsBean.class, context);
    }

    /**
     * Fetches interval data into intervalsResponse. Unlike the other calls, the sn field is a
     * fresh random UUID on each call, not a device serial.
     */
    public static void getIntervals(final HonorNpsUtils.IntervalsCallback callback) {
        NpsIntervalsBean mBean = new NpsIntervalsBean();
        mBean.setNpsId(NPS_ID);
        mBean.setSn(UUID.randomUUID().toString());

        String data = GsonUtils.getInstance().serialize(mBean);
        if (StringUtils.isEmpty(serverUrl)) {
            callback.onFailure(201);
            return;
        }
        String url = serverUrl + NPS_INTERVAL_URL;
        OkHttpUtil.getInstance().jsonFormPost(url, data, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.d(TAG, "Get Intervals onFailure" + exception);
                callback.onFailure(0);
            }

            @Override
            public void onResult(Response response) {
                handleIntervalsResponse(callback, response);
            }
        });
    }

    private static void handleIntervalsResponse(HonorNpsUtils.IntervalsCallback callback, Response response) {
        if (response.code() != 200) {
            LogUtils.i(TAG, "Get interval responseCode =" + response.code());
            callback.onFailure(response.code());
            return;
        }
        if (response.body() == null) {
            LogUtils.i(TAG, "Get intervals onResult: response body is empty");
            return;
        }

        try {
            int responseCode;
            String responseString = response.body().string();
            Type type = new TypeToken<NpsIntervalsResponseBean>() {}.getType();
            intervalsResponse = GsonUtils.getInstance().parseObjectType(responseString, type);
            responseCode = intervalsResponse.getResponseCode();
            LogUtils.i(TAG, "getIntervals ResCode =" + responseCode);
            // Success here is responseCode 200, while the country, request and submit replies
            // treat resCode 0 as success.
            if (responseCode != 200) {
                callback.onFailure(responseCode);
                return;
            }
        } catch (IOException | JsonSyntaxException res) {
            LogUtils.e(TAG, "getIntervals onResult:error");
            callback.onFailure(0);
            return;
        }
        callback.onSuccess();
    }

    public static HonorNpsBean getNpsBean() {
        return npsBean;
    }

    /**
     * get if current device has canceled its nps
     *
     * @param macAddress target device address
     * @return true if current device has canceled nps or false if hasn't
     */
    public static boolean isCanceled(String macAddress) {
        // Each flag key is MAC plus suffix, encrypted with the simplified MAC, so every device has
        // its own key; the setters derive it the same way, which is why reads find their writes.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return false;
        }
        // An empty encryption result is treated like an invalid MAC, and the default false is
        // returned.
        String key =
            CryptoUtils.encrypt(macAddress + NPS_CANCELED_STATE_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return SpUtils.getInstance().getBoolean(key, false);
    }

    /**
     * Get first time when the device was connected
     *
     * @param macAddress target device address
     * @return timestamp when the device was connected first
     */
    public static long getFirstTime(String macAddress) {
        // Returns 0L for an invalid MAC, an empty derived key, or a device with no stored time.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return 0L;
        }
        String key = CryptoUtils.encrypt(macAddress + NPS_TIME_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        return SpUtils.getInstance().getLong(key, 0L);
    }

    public static NpsIntervalsResponseBean getIntervalsResponse() {
        return intervalsResponse;
    }

    /**
     * get if current device has participated its nps
     *
     * @param macAddress target device address
     * @return true if current device has participated nps or false if hasn't
     */
    public static boolean isParticipated(String macAddress) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return false;
        }
        String key =
            CryptoUtils.encrypt(macAddress + NPS_PARTICIPATED_STATE_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return SpUtils.getInstance().getBoolean(key, false);
    }

    public static NpsSubmitResponseBean getSubmitResponse() {
        return submitResponse;
    }

    /**
     * Counter saved by setTimes and sent as the times field by requestNps and submitNps; it falls
     * back to 0 the same way as getFirstTime.
     */
    public static int getTimes(String macAddress) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return 0;
        }
        String key = CryptoUtils.encrypt(macAddress + NPS_TIMES_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return SpUtils.getInstance().getInt(key, 0);
    }

    public static NpsCountryResponseBean getCountryResponse() {
        return countryResponse;
    }

    /**
     * Request country info for nps
     *
     * @param callback call back handler
     */
    public static void requestCountry(final HonorNpsUtils.CountryCallback callback) {
        // This call does not depend on serverUrl; an empty GRS lookup result reports 201 without
        // posting.
        String mSupportGrsUrl =
            GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HONOR_NPS);
        if (StringUtils.isEmpty(mSupportGrsUrl)) {
            callback.onFailure(201);
            return;
        }
        String url = mSupportGrsUrl + NPS_COUNTRY_URL;

        NpsCountryBean npsCountryBean = new NpsCountryBean();
        // The body carries only country code and language, with the same "zh-CN" fallback as the
        // survey request.
        npsCountryBean.setCountryCode(LocaleUtils.getCountryCode());
        Locale overrideLocale = LocaleUtils.getOverrideLocale();
        npsCountryBean
                .setLangCode(overrideLocale != null ? overrideLocale.getLanguage() : "zh-CN");

        String data = GsonUtils.getInstance().serialize(npsCountryBean);
        LogUtils.i(TAG, "Get country==" + data);
        OkHttpUtil.getInstance().jsonFormPost(url, data, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                callback.onFailure(0);
            }

            @Override
            public void onResult(Response response) {
                handleCountryResponse(callback, response);
            }
        });
    }

    private static void handleCountryResponse(HonorNpsUtils.CountryCallback callback, Response response) {
        if (response.code() != 200) {
            LogUtils.i(TAG, "response code ==" + response.code());
            callback.onFailure(response.code());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "Get Country onResult: response body is empty");
            return;
        }

        try {
            String responser = response.body().string();
            Type type = new TypeToken<NpsCountryResponseBean>() {}.getType();
            countryResponse = GsonUtils.getInstance().parseObjectType(responser, type);
            int resCode = countryResponse.getResCode();
            LogUtils.i(TAG, "requestCountryNps ResCode =" + resCode);
            if (resCode != 0) {
                callback.onFailure(resCode);
                return;
            }
        } catch (IOException | JsonSyntaxException res) {
            LogUtils.e(TAG, "GSON/JSON error:" + res);
            callback.onFailure(0);
            return;
        }
        callback.onSuccess();
    }

    /**
     * Request for nps survey
     *
     * @param callback call back handler
     */
    public static void requestNps(final HonorNpsUtils.RequestCallback callback, DeviceInfo mDeviceInfo,
        String deviceMac) {
        // This local request bean hides the static npsBean field; the static field is set only
        // from the reply in handleRequestResponse.
        HonorNpsRequestBean npsBean = new HonorNpsRequestBean();
        npsBean.setAppId(NPS_ID);
        npsBean.setChannel(CHANNEL_ID);
        npsBean.setTimes(Integer.toString(HonorNpsUtils.getTimes(deviceMac)));
        Locale overrideLocale = LocaleUtils.getOverrideLocale();
        npsBean
                .setLanguage(overrideLocale != null ? overrideLocale.getLanguage() : "zh-CN");
        npsBean.setCountryCode(LocaleUtils.getCountryCode());
        npsBean.setSn(mDeviceInfo.getDeviceSn());
        npsBean.setFirmware(mDeviceInfo.getDeviceSoftVersion());
        npsBean.setcVer(Integer.toString(AppUtils.getVersionCode(ContextUtils.getAppContext())));
        npsBean.setModel(mDeviceInfo.getDeviceModel());
        npsBean.setImeiEnc(mDeviceInfo.getDeviceSn());

        String data = GsonUtils.getInstance().serialize(npsBean);
        if (StringUtils.isEmpty(serverUrl)) {
            callback.onFailure(201);
            return;
        }
        String url = serverUrl + NPS_REQUEST_URL;
        OkHttpUtil.getInstance().jsonFormPost(url, data, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.d(TAG, "onFailure" + exception);
                callback.onFailure(0);
            }

            @Override
            public void onResult(Response response) {
                handleRequestResponse(callback, response);
            }
        });
    }

    private static void handleRequestResponse(HonorNpsUtils.RequestCallback callback, Response response) {
        if (response.code() != 200) {
            LogUtils.i(TAG, "response code ==" + response.code());
            callback.onFailure(response.code());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "Request onResult: response body is empty");
            return;
        }

        try {
            String responser = response.body().string();
            Type type = new TypeToken<HonorNpsBean>() {}.getType();
            // The parsed survey is kept in the static field that getNpsBean returns, even when
            // resCode turns out nonzero.
            npsBean = GsonUtils.getInstance().parseObjectType(responser, type);
            int resCode = npsBean.getResCode();
            LogUtils.i(TAG, "requestNps ResCode =" + resCode);
            if (resCode != 0) {
                callback.onFailure(resCode);
                return;
            }
        } catch (IOException | JsonSyntaxException res) {
            LogUtils.e(TAG, "GSON/JSON error:" + res);
            callback.onFailure(0);
            return;
        }
        callback.onSuccess();
    }

    /**
     * Counterpart of loadNpsBean under the same unencrypted key; it does nothing with the survey
     * fields itself.
     */
    public static void saveNpsBean(String mac,Context context, HonorNpsBean bean) {
        String key = mac + NPS_BEAN_KEY;
        CacheManager.putObject(key, bean, context);
    }

    /**
     * set if current device has canceled its nps
     *
     * @param macAddress target device address
     * @param cancel true if current device has canceled nps or false if hasn't
     */
    public static void setCanceled(String macAddress, boolean cancel) {
        // Writes are skipped without notice when the MAC fails checkMac or the derived key is
        // empty, so a later isCanceled returns false.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return;
        }
        String key =
            CryptoUtils.encrypt(macAddress + NPS_CANCELED_STATE_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SpUtils.getInstance().putBoolean(key, cancel);
    }

    /**
     * Save connect time when the device was connected first
     *
     * @param macAddress target device address
     * @param mTimeStamp timestamp when the device was connected first
     */
    public static void setFirstTime(String macAddress, long mTimeStamp) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return;
        }
        String key = CryptoUtils.encrypt(macAddress + NPS_TIME_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SpUtils.getInstance().putLong(key, mTimeStamp);
    }

    /**
     * Must be called before requestNps, submitNps or getIntervals, which read this value on every
     * call; requestCountry does not use it.
     */
    public static void setServerUrl(String mServerUrl) {
        HonorNpsUtils.serverUrl = mServerUrl;
    }

    /**
     * set if current device has participated its nps
     *
     * @param macAddress target device address
     * @param participate true if current device has participated nps or false if hasn't
     */
    public static void setParticipated(String macAddress, boolean participate) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return;
        }
        String key =
            CryptoUtils.encrypt(macAddress + NPS_PARTICIPATED_STATE_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SpUtils.getInstance().putBoolean(key, participate);
    }

    /**
     * Stores the counter that getTimes reads back into the request and submit payloads; invalid
     * MACs and empty keys are ignored.
     */
    public static void setTimes(String macAddress, int times) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return;
        }
        String key = CryptoUtils.encrypt(macAddress + NPS_TIMES_KEY, ConvertUtils.getSimplifiedMac(macAddress));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SpUtils.getInstance().putInt(key, times);
    }
}
