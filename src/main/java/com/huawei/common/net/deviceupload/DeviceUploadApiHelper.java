/*
 * Wraps the device-cloud REST calls: registering, unregistering, fetching one device or the whole
 * list, and renaming, plus fetching and filtering a headset-model list. Each public call except
 * getHiLinkDevices first needs a logged-in token and a network connection, and otherwise fails the
 * callback at once. It then builds a URL on the base from getRequestUrl, attaches the
 * RetrofitConfig headers and subscribes to the matching DeviceUploadApiService call on the io
 * scheduler. With no observeOn, callbacks run on that background thread. All members are static,
 * and the only state is constants.
 */
package com.huawei.common.net.deviceupload;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.model.DeviceNameBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterDevInfoBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterServicesBean;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.net.model.HomeIdBean;
import com.huawei.audiodevicekit.net.retrofit.RetrofitConfig;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.net.retrofit.deviceupload.DeviceUploadApiService;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.common.product.ProductHelper;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceUploadApiHelper {

    private static final String TAG = DeviceUploadApiHelper.class.getSimpleName();

    /**
     * Device type ids that getHiLinkDevices keeps. Matching is exact, case-sensitive string
     * equality.
     */
    private static final String[] DEVICE_TYPE_IDS = new String[]{"082", "0AE", "084"};

    private static final String VERSION_MASTER = "version_master";

    private static final String MAIN_HELP_JSON = "mainHelp.json";

    /**
     * Shared message passed to onFail when the login or network precondition is not met.
     */
    private static final String NOT_CONNECTED = "not login or network not connected";

    /**
     * Checks login and network before validating input, so an invalid model id only throws
     * IllegalArgumentException on the caller's thread once those checks pass. It also writes the
     * resolved product id back into deviceInfo.
     */
    public static void addDevice(DeviceInfo deviceInfo, CommonCallback<String> callback) {
        if (!TokenManager.getInstance().getIsLogin() || !NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.d(TAG, "addDevice:" + NOT_CONNECTED);
            return;
        }
        String deviceModelId = deviceInfo.getDeviceModel();
        if (TextUtils.isEmpty(deviceModelId)) {
            throw new IllegalArgumentException("addDevice ModelId is null");
        }
        if (deviceModelId.length() < 6) {
            throw new IllegalArgumentException("addDevice ModelId 长度小于6");
        }
        // Keeps only the last six characters, e.g. "XY001122" (length 8) becomes substring(2, 8) =
        // "001122". That suffix is the key for both the product lookup and the register bean.
        deviceModelId = deviceModelId.substring(deviceModelId.length() - 6, deviceModelId.length());

        String productId = ProductHelper.getProductIdByModelId(deviceModelId);
        if (TextUtils.isEmpty(productId)) {
            throw new IllegalArgumentException("addDevice productId is null");
        }

        deviceInfo.setDeviceProductId(productId);

        // The asset list is reloaded on every call and supplies the type, manufacturer and model
        // fields matched by product id.
        List<HeadsetModel> mHeadsetModeList = AssetJsonUtils.loadAssetObject(
            ContextUtils.getAppContext(), "headset_model.json", new TypeToken<List<HeadsetModel>>() {
            }.getType());

        if (mHeadsetModeList != null) {
            DeviceRegisterBean registerBean =
                getDeviceRegisterBean(deviceInfo, deviceModelId, productId, mHeadsetModeList);
            addDeviceRequest(callback, registerBean);
        } else {
            LogUtils.d(TAG, "mHeadsetModeList is null");
        }
    }

    /**
     * Posts the register bean to "<base>/device-register" and reports the returned "devId" string
     * to the callback.
     */
    private static void addDeviceRequest(final CommonCallback<String> callback,
        DeviceRegisterBean registerBean) {
        String requestUrl = getRequestUrl() + "/device-register";
        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();
        getApiService().addDevice(requestUrl, headers, registerBean)
            .subscribeOn(Schedulers.io())
            .subscribe(responseBody -> {
                    // If the body is not JSON or lacks "devId", the exception thrown here is
                    // routed by RxJava to the error consumer below, so the caller gets onFail with
                    // the JSON error message.
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String devId = jsonObject.getString("devId");
                    callback.onSuccess(devId);
                    LogUtils.d(TAG, "responseBody = ");
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "addDevice-error=");
                }
            );
    }

    public static void deleteDevice(String deviceId, CommonCallback<String> callback) {
        if (!TokenManager.getInstance().getIsLogin() || !NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "deleteDevice:" + NOT_CONNECTED);
            return;
        }
        // For example, deviceId "d1" gives "<base>/d1/device-unregister". The id is inserted as
        // given, without encoding.
        String requestUrl = getRequestUrl() + "/" + deviceId + "/device-unregister";
        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();

        HomeIdBean idBean = new HomeIdBean();
        idBean.setHomeId("1212");
        getApiService().deleteDevice(requestUrl, headers, idBean)
            .subscribeOn(Schedulers.io())
            .subscribe(response -> {
                    // Any successful emission counts as success. The message only reports whether
                    // the response object was null.
                    callback.onSuccess((response != null) ? "delete success res is not null" : "delete success res is null");
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "deleteDevice-error=");
                }
            );
    }

    private static DeviceUploadApiService getApiService() {
        return RetrofitHelper.getInstance().getApiService(DeviceUploadApiService.class);
    }

    /**
     * Fetches a single device by appending the id to the base path. File.separator is "/" on
     * Android, so this gives "<base>/<deviceId>".
     */
    public static void getDeviceInfo(String deviceId, CommonCallback<DeviceData> callback) {
        if (!TokenManager.getInstance().getIsLogin() || !NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "getDeviceInfo:" + NOT_CONNECTED);
            return;
        }
        String requestUrl = getRequestUrl() + File.separator + deviceId;
        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();
        getApiService().getDevInfo(requestUrl, headers)
            .subscribeOn(Schedulers.io())
            .subscribe(data -> {
                    callback.onSuccess(data);
                    LogUtils.d(TAG, "responseBody = ");
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "getDeviceInfo-error=");
                }
            );
    }

    /**
     * Lists devices with a GET on the base URL itself, with no suffix.
     */
    public static void getDeviceList(CommonCallback<List<DeviceInfoFromCloud>> callback) {
        if (!TokenManager.getInstance().getIsLogin() || !NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "getDeviceList:" + NOT_CONNECTED);
            return;
        }
        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();
        final String requestUrl = getRequestUrl();
        getApiService().getDeviceList(requestUrl, headers)
            .subscribeOn(Schedulers.io())
            .subscribe(deviceInfoFromClouds -> {
                    callback.onSuccess(deviceInfoFromClouds);
                    LogUtils.d(TAG, "responseBody = " + deviceInfoFromClouds.size());
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "getDeviceList-error=");
                }
            );
    }

    /**
     * Builds the register payload. The name falls back to the product name for the trimmed model
     * id when the device reports none, and device info is filled from both the connected device
     * and the matching asset model.
     */
    private static DeviceRegisterBean getDeviceRegisterBean(DeviceInfo deviceInfo, String deviceModelId,
        String productId, List<HeadsetModel> headsetModeList) {
        DeviceRegisterBean deviceRegisterBean = new DeviceRegisterBean();
        deviceRegisterBean.setHomeId("1212");
        if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            deviceRegisterBean.setDevName(ProductHelper.getProductNameByModelId(deviceModelId));
        } else {
            deviceRegisterBean.setDevName(deviceInfo.getDeviceName());
        }
        DeviceRegisterDevInfoBean devInfo = new DeviceRegisterDevInfoBean();
        devInfo.setMac(deviceInfo.getDeviceBtMac());
        devInfo.setProdId(productId);
        // The loop does not break, so if several entries share the product id, the last one wins.
        // With no match, devType, manu and model stay unset.
        for (HeadsetModel headsetModel : headsetModeList) {
            if (productId.equals(headsetModel.getDeviceId())) {
                devInfo.setDevType(headsetModel.getDeviceTypeId());
                devInfo.setManu(headsetModel.getManufacturerId());
                devInfo.setModel(headsetModel.getDeviceModel());
            }
        }
        devInfo.setSn(deviceInfo.getDeviceSn());
        devInfo.setProtType(4);
        devInfo.setFwv(deviceInfo.getDeviceSoftVersion());
        devInfo.setSwv(deviceInfo.getBtVersion());
        // A null or empty version is passed through unchanged; only a non-empty one is trimmed of
        // surrounding whitespace.
        String deviceVersion = deviceInfo.getDeviceVersion();
        if (!TextUtils.isEmpty(deviceVersion)) {
            deviceVersion = deviceVersion.trim();
        }
        devInfo.setHwv(deviceVersion);
        devInfo.setHiv("1.0");
        deviceRegisterBean.setDevInfo(devInfo);
        // A single service entry, with type "SPP" and the fixed UUID below, is always sent.
        DeviceRegisterServicesBean registerServicesBean = new DeviceRegisterServicesBean();
        registerServicesBean.setSt("SPP");
        registerServicesBean.setSid("00001101-0000-1000-8000-00805F9B34FB");
        List<DeviceRegisterServicesBean> registerServicesBeanList = new ArrayList<>();
        registerServicesBeanList.add(registerServicesBean);
        deviceRegisterBean.setServices(registerServicesBeanList);
        return deviceRegisterBean;
    }

    /**
     * Every endpoint path starts from this: the GRS-resolved address with
     * ":443/open-api/v1/devices" appended. The GRS value is expected to carry no port or trailing
     * slash.
     */
    private static String getRequestUrl() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.SMART_HOME) + ":443/open-api/v1/devices";
    }

    /**
     * Unlike the other calls, this one has no login or network check and sends no headers.
     */
    public static void getHiLinkDevices(String materialsUrlPrefix, CommonCallback<List<HeadsetModel>> callback) {
        // No separator is inserted after the prefix, so it must end with one. For example, "p/"
        // gives "p/version_master/mainHelp.json".
        String requestUrl = materialsUrlPrefix + VERSION_MASTER + File.separator + MAIN_HELP_JSON;
        getApiService().getHiLinkDevices(requestUrl)
            .subscribeOn(Schedulers.io())
            .subscribe(headsetModelList -> {
                    List<HeadsetModel> deviceList = new ArrayList<>();
                    List<String> typeList = Arrays.asList(DEVICE_TYPE_IDS);
                    // A null or empty response still reports success, with an empty list. Entries
                    // that match keep their original order.
                    if (headsetModelList != null && headsetModelList.size() > 0) {
                        for (int i = 0; i < headsetModelList.size(); i++) {
                            HeadsetModel model = headsetModelList.get(i);
                            if (typeList.contains(model.getDeviceTypeId())) {
                                deviceList.add(model);
                            }
                        }
                    }
                    callback.onSuccess(deviceList);
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "getHiLinkDevices-error=");
                }
            );
    }

    /**
     * Sends a PUT-style update to "<base>/<deviceId>" with the new name. Success is reported the
     * same way as in deleteDevice, based only on whether the response was null.
     */
    public static void modifyDeviceName(String deviceId, String deviceName, CommonCallback<String> callback) {
        if (!TokenManager.getInstance().getIsLogin() || !NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "modifyDeviceName:" + NOT_CONNECTED);
            return;
        }
        String requestUrl = getRequestUrl() + "/" + deviceId;
        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();

        DeviceNameBean deviceNameBean = new DeviceNameBean();
        deviceNameBean.setHomeId("1212");
        deviceNameBean.setDeviceName(deviceName);

        getApiService().modifyDeviceName(requestUrl, headers, deviceNameBean)
            .subscribeOn(Schedulers.io())
            .subscribe(response -> {
                    callback.onSuccess((response != null) ? "delete success res is not null" : "delete success res is null");
                }, error -> {
                    callback.onFail(error.getMessage());
                    LogUtils.e(TAG, "modifyDeviceName-error=");
                }
            );
    }
}
