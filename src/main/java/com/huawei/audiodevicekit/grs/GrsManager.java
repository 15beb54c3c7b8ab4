/*
 * Resolves the base URL for a service name and address key, trying the GrsApi routing SDK first
 * and then a bundled JSON asset. initGrs must run first for the remote path: it configures and
 * starts the SDK and sets grsReady, which getGrsUrl checks before calling getRemoteGrsUrl. If the
 * remote answer is empty, getLocalGrsUrl walks the asset in three steps. It first finds the
 * matching service entry, then uses the country code to pick a country group id, then reads the
 * address for the key from the serving with that group id. The asset text is cached in grsJson,
 * and every public method except isGrsReady locks on the class.
 */
package com.huawei.audiodevicekit.grs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grs服务器Url管理类
 *
 */
public class GrsManager {
    private static final String TAG = "GrsManager";
    private static final String GRS_CONFIG_FILE = "grs_audiodevicekit_global_route_config.json";
    private static final String GRS_NAME = "name";
    private static final String GRS_COUNTRIES_OR_AREAS = "countriesOrAreas";
    private static final String GRS_ID = "id";
    private static final String GRS_SERVINGS = "servings";
    private static final String GRS_COUNTRY_OR_AREA_GROUP = "countryOrAreaGroup";
    private static final String GRS_ADDRESSES = "addresses";
    /**
     * Group id used when no country group lists the current country code, so the lookup still
     * reaches the servings list instead of stopping.
     */
    private static final String GRS_DEFAULT_COUNTRIES_ID = "DR1";
    /**
     * Country code stored and passed to the SDK when initGrs receives an empty one.
     */
    private static final String GRS_DEFAULT_COUNTRY_CODE = "CN";
    /**
     * Asset text cached after the first read for the life of the class; null means it has not been
     * read yet.
     */
    private static String grsJson;
    /**
     * Shared by initGrs and getLocalGrsUrl. The local lookup overwrites it on every call with the
     * product or locale country before it does any matching.
     */
    private static String countryCode;
    /**
     * Set right after grsSdkInit returns; nothing in this class resets it to false.
     */
    private static boolean grsReady;

    static {
        countryCode = "";
    }

    /**
     * 获取Grs默认Url
     * 流程为：获取国家码-->获取grs文件-->获取对应应用的grs信息
     *         -->获取国家码所属的国家或区域-->获取对应国家码grsUrl
     *
     */
    public static synchronized String getLocalGrsUrl(GrsServiceName serviceName, GrsAddressKey addressKey) {
        String url = "";
        String countriesId;

        // The product's country code takes priority, then the display locale, then the default
        // locale. If Locale.getCountry also returns "", no group matches below and the default
        // group id is used.
        countryCode = ProductInfo.getInstance().getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = LocaleUtils.getDisplayLocale();
            if (locale == null) {
                locale = Locale.getDefault();
            }
            countryCode = locale.getCountry();
        }

        try {
            if (null == grsJson) {
                grsJson = FileIOUtils.readAssetFile(GRS_CONFIG_FILE, ContextUtils.getAppContext());
            }

            if (TextUtils.isEmpty(grsJson)) {
                LogUtils.e(TAG, "grsJson is null");
                return "";
            }
            // From here on, any missing field or wrong JSON type throws JSONException, which is
            // caught at the end and ends the lookup.
            JSONObject grsObject = new JSONObject(grsJson);

            JSONArray grsServicesArr = grsObject.getJSONArray("services");

            if (grsServicesArr.length() <= 0) {
                LogUtils.e(TAG, "grsServicesArr is null");
                return "";
            }

            String grsName;
            String countriesOrAreas;
            boolean isGrsValidation = true;
            JSONObject serviceObject;
            JSONArray countryArr;
            JSONArray servingsArr;
            // The loop does not stop at a matching service. Every entry is scanned, so a later
            // entry with the same name would overwrite url.
            for (int i = 0; i < grsServicesArr.length(); i++) {
                Object objectGrs = grsServicesArr.get(i);
                if (objectGrs instanceof JSONObject) {
                    LogUtils.d(TAG, "serviceObject instanceof JsonObject = true");
                    serviceObject = (JSONObject) objectGrs;
                } else {
                    LogUtils.e(TAG, "serviceObject instanceof JsonObject = false");
                    continue;
                }

                // get service name
                grsName = serviceObject.getString(GRS_NAME);
                // Reset for each service entry so that a group id matched for one entry does not
                // carry over to the next.
                countriesId = GRS_DEFAULT_COUNTRIES_ID;
                // An empty name on any entry, even one before the wanted service, ends the whole
                // lookup with the current url, normally "".
                if (TextUtils.isEmpty(grsName)) {
                    LogUtils.e(TAG, "grsName is null");
                    return url;
                }

                // Only the entry whose name equals the requested package name is searched further;
                // all others are skipped.
                if (grsName.equals(serviceName.getPackageName())) {
                    // get all the countries
                    countryArr = serviceObject.getJSONArray("countryOrAreaGroups");
                    if (countryArr.length() <= 0) {
                        LogUtils.e(TAG, "countryArr is null");
                        return url;
                    }

                    JSONObject countryObject;
                    // get match countries id
                    for (int j = 0; j < countryArr.length(); j++) {
                        objectGrs = countryArr.get(j);
                        if (objectGrs instanceof JSONObject) {
                            LogUtils.d(TAG, "countryObject instanceof JsonObject = true");
                            countryObject = (JSONObject) objectGrs;
                        } else {
                            LogUtils.e(TAG, "countryObject instanceof JsonObject = false");
                            continue;
                        }

                        countriesOrAreas = countryObject.getString(GRS_COUNTRIES_OR_AREAS);
                        if (TextUtils.isEmpty(countriesOrAreas)) {
                            LogUtils.e(TAG, "countriesOrAreas is null");
                            isGrsValidation = false;
                            break;
                        }

                        // The match is a substring test, and the first group in array order that
                        // matches wins. For example, with countryCode "CN", a countriesOrAreas
                        // value of "HK,CN" matches and its id becomes countriesId.
                        if (!TextUtils.isEmpty(countryCode) && countriesOrAreas.contains(countryCode)) {
                            countriesId = countryObject.getString(GRS_ID);
                            LogUtils.d(TAG, "countriesId = " + countriesId);
                            break;
                        }
                    }

                    // An empty countriesOrAreas in any group checked before a match ends the
                    // lookup, even if a later group would have matched.
                    if (!isGrsValidation) {
                        return url;
                    }

                    servingsArr = serviceObject.getJSONArray(GRS_SERVINGS);
                    if (servingsArr.length() <= 0) {
                        LogUtils.e(TAG, "servingsArr is null");
                        return url;
                    }

                    JSONObject servingsObject;
                    String countryOrAreaGroup;
                    JSONObject addressesObject;
                    // get url
                    for (int j = 0; j < servingsArr.length(); j++) {
                        objectGrs = servingsArr.get(j);
                        if (objectGrs instanceof JSONObject) {
                            LogUtils.d(TAG, "servingsObject instanceof JsonObject = true");
                            servingsObject = (JSONObject) objectGrs;
                        } else {
                            LogUtils.e(TAG, "servingsObject instanceof JsonObject = false");
                            continue;
                        }

                        countryOrAreaGroup = servingsObject.getString(GRS_COUNTRY_OR_AREA_GROUP);
                        // countriesId starts at the default, so it is empty only if the matched
                        // group's id field was empty.
                        if (TextUtils.isEmpty(countriesId)) {
                            LogUtils.e(TAG, "countriesId is null");
                            isGrsValidation = false;
                            break;
                        }
                        // The first serving whose group equals countriesId supplies the URL, read
                        // from its addresses object under the key. If no serving matches, url
                        // stays "".
                        if (countriesId.equals(countryOrAreaGroup)) {
                            addressesObject = servingsObject.getJSONObject(GRS_ADDRESSES);
                            url = addressesObject.getString(addressKey.getKey());
                            LogUtils.d(TAG, "url = " + url);
                            break;
                        }
                    }
                    if (!isGrsValidation) {
                        return url;
                    }
                }
            }
        } catch (JSONException e) {
            // Returns url as it stands: normally "", but it may hold a value already set from an
            // earlier matching entry.
            LogUtils.e(TAG, "JSONException error e = " + e);
            return url;
        }

        LogUtils.d(TAG, "getLocalGrsUrl:return url = " + url);
        return url;
    }

    /**
     * 获取Grs的Url
     * 如果远程Grs可用并且成功获取到Url，返回远程的Url；否则返回本地的Url
     */
    public static synchronized String getGrsUrl(GrsServiceName serviceName,
                                                GrsAddressKey addressKey) {
        String url = "";
        // The remote lookup is tried only after initGrs. An empty or null SDK answer
        // (TextUtils.isEmpty covers both) falls through to the asset.
        if (isGrsReady()) {
            url = getRemoteGrsUrl(serviceName, addressKey);
        }

        if (TextUtils.isEmpty(url)) {
            url = getLocalGrsUrl(serviceName, addressKey);
        }
        LogUtils.d(TAG, "getLocalGrsUrl:url = " + url);
        return url;
    }

    /**
     * 安照grs机制初始化
     */
    public static synchronized void initGrs(@NonNull String packageName, @NonNull Context appContext,
                                            @NonNull String countryCode) {
        // An empty code is replaced by the default before it is both stored and passed to the SDK.
        if (TextUtils.isEmpty(countryCode)) {
            GrsManager.countryCode = GRS_DEFAULT_COUNTRY_CODE;
        } else {
            // 处理静态国家码
            GrsManager.countryCode = countryCode;
        }
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(packageName);
        grsBaseInfo.setSerCountry(GrsManager.countryCode);
        grsBaseInfo.setCountrySource("APP");
        GrsApi.grsSdkInit(appContext, grsBaseInfo);
        grsReady = true;
    }

    /**
     * 获取grs初是否初始化成功
     */
    public static boolean isGrsReady() {
        return grsReady;
    }


    /**
     * 安照grs机制远程获取每个接口的Url
     *
     */
    private static synchronized String getRemoteGrsUrl(GrsServiceName serviceName,
                                                       GrsAddressKey grsAddressKey) {
        String packageName = serviceName.getPackageName();
        String key = grsAddressKey.getKey();
        LogUtils.d(TAG, "synGetGrsUrl:" + packageName + "---Key = " + key);
        // The SDK call runs synchronously while the class lock is held, so every other
        // synchronized GrsManager call waits for it.
        String result = GrsApi.synGetGrsUrl(packageName, key);
        LogUtils.d(TAG, "synGetGrsUrl:return url = " + result);
        return result;
    }
}
