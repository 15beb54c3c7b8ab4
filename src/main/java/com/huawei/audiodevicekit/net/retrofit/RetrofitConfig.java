/*
 * Holds header values and string constants used to build requests, in one lazily created
 * process-wide instance. getHeaders builds a fresh map on every call from the token manager, the
 * device id, the app version, the stored product id and a new transaction id. The product id stays
 * empty until setProductId receives a non-empty value, and only a non-empty value can replace it
 * later.
 */
package com.huawei.audiodevicekit.net.retrofit;

import android.os.Build;

import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * RetrofitConfig
 */
public class RetrofitConfig {
    private static final String TAG = "RetrofitConfig";

    public static final String HEADSET_MODEL = "headset_model.json";

    public static final String SID = "00001101-0000-1000-8000-00805F9B34FB";

    public static final String ST = "SPP";

    public static final int PROT_TYPE = 4;

    public static final String DEVICE_ID = "deviceId";

    public static final String CLIENT_VERSION = "clientVersion";

    public static final String GRAY_VERSION = "grayVersion";

    public static final String HI_LINK_VERSION = "1.0";

    public static final String AUDIO_CLOUD_GRAY_VERSION = "2021100300";

    public static final String UNAUTHORIZED = "Authorization";

    private String mProductId = "";

    private RetrofitConfig() {

    }

    /**
     * Class initialisation of the holder creates INSTANCE on the first getInstance call and never
     * again.
     */
    private static class SingletonHolder {
        private static final RetrofitConfig INSTANCE = new RetrofitConfig();
    }

    public static final RetrofitConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a 17-character local-time stamp followed by 7 random digits, 24 characters in all. On
     * API levels below 24 the random part is empty and only the 17 stamp characters remain.
     */
    public String getHeaderSrcTranId() {
        String yyyy = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        String headersrcid = generateRandomArray(7, 0, 9);
        return yyyy + headersrcid;
    }

    /**
     * 生成由随机数字组成的字符串
     */
    private String generateRandomArray(int n, int min, int max) {
        // SecureRandom.ints returns an IntStream, which needs API 24 (VERSION_CODES.N).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        // n of 0 passes these checks but produces an empty string through the empty loop.
        if (n < 0) {
            return "";
        } else if (max <= min) {
            return "";
        }
        // The upper bound of ints is exclusive, so the call with arguments 7, 0, 9 yields 7
        // digits, each from 0 to 8.
        int[] array = new SecureRandom().ints(min, max).limit(n).toArray();
        LogUtils.i(TAG, "" + Arrays.toString(array));
        StringBuilder sb = new StringBuilder();
        for (int num : array) {
            sb.append(num);
        }
        return sb.toString();
    }

    public static final String AND = "&";

    public static final String EQUALS = "=";

    public static final String HOME_ID = "1212";

    public static final String SLASH = "/";

    public static final String UNREGISTER = "/device-unregister";

    public static final String REGISTER = "device-register";

    public static final String INTERROGATION = "?";

    public static final String UNAUTHORIZED_401 = "401";

    public Map<String, String> getHeaders() {
        // map大小默认12个键值对
        int defaultNum = 12;
        Map<String, String> headerMap = new HashMap<>(defaultNum);
        // The token manager's values are stored as returned, and HashMap accepts null.
        headerMap.put(UNAUTHORIZED, TokenManager.getInstance().getAccessToken());
        headerMap.put("Content-Type", "application/json");
        headerMap.put("x-phoneOs", "Other");
        headerMap.put("Accept", "application/json");
        // x-requestId and srcTranID are newly generated for every call.
        headerMap.put("x-requestId", UUID.randomUUID().toString());
        headerMap.put("x-client-version", "9.0.3.105");
        headerMap.put("srcTranID", getHeaderSrcTranId());
        // deviceType stays "" until setProductId stores a non-empty id.
        headerMap.put("deviceType", getProductId());
        headerMap.put("x-huid", TokenManager.getInstance().getHUid());
        headerMap.put(CLIENT_VERSION, VersionUtils.getVersion());
        headerMap.put(GRAY_VERSION, AUDIO_CLOUD_GRAY_VERSION);
        headerMap.put(DEVICE_ID, DeviceIdUtils.getDeviceId());
        return headerMap;
    }

    /**
     * 获取产品ID
     */
    public String getProductId() {
        LogUtils.i(TAG, "getProductId: " + mProductId);
        return mProductId;
    }

    /**
     * 设置产品ID
     */
    public void setProductId(String productId) {
        // Empty input is ignored, so the previous id is kept and cannot be cleared back to "".
        if (StringUtils.isEmpty(productId)) {
            return;
        }
        mProductId = productId;
    }
}
