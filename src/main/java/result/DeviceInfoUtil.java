/*
 * Builds a JSON string holding a "deviceInfo" array, with one entry per non-empty identifier. Each
 * entry pairs a deviceType code with the identifier as deviceID. The entries are added in the
 * order udid, oaid, wise, uniqueId.
 */
package result;

import android.text.TextUtils;

import log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "deviceInfo" JSON from the given device identifiers.
 */
public class DeviceInfoUtil {

    private static final String TAG = "DeviceUtil";

    private static final String DEVICE_TYPE_UDID = "0";

    private static final String DEVICE_TYPE_OAID = "6";

    private static final String DEVICE_TYPE_WISEID = "8";

    private static final String DEVICE_TYPE_UNIQUEID = "9";

    public static String buildDeviceInfo(String udid, String oaid, String wise, String uniqueId) {

        // With all four identifiers null or empty, the method returns null rather than an empty
        // array.
        if (TextUtils.isEmpty(udid) && TextUtils.isEmpty(oaid)
            && TextUtils.isEmpty(wise) && TextUtils.isEmpty(uniqueId) ) {
            return null;
        }
        JSONObject deviceInfoObject = new JSONObject();
        JSONArray deviceInfoArray = new JSONArray();
        try {
            // Example: udid "a" with the other three empty gives one entry, deviceType "0" and
            // deviceID "a", inside the "deviceInfo" array.
            if (!TextUtils.isEmpty(udid)) {
                JSONObject udidJson = new JSONObject();
                udidJson.put("deviceType", DEVICE_TYPE_UDID);
                udidJson.put("deviceID", udid);
                deviceInfoArray.put(udidJson);
            }
            if (!TextUtils.isEmpty(oaid)) {
                JSONObject oaidJson = new JSONObject();
                oaidJson.put("deviceType", DEVICE_TYPE_OAID);
                oaidJson.put("deviceID", oaid);
                deviceInfoArray.put(oaidJson);
            }
            if (!TextUtils.isEmpty(wise)) {
                JSONObject wiseJson = new JSONObject();
                wiseJson.put("deviceType", DEVICE_TYPE_WISEID);
                wiseJson.put("deviceID", wise);
                deviceInfoArray.put(wiseJson);
            }
            if (!TextUtils.isEmpty(uniqueId)) {
                JSONObject wiseJson = new JSONObject();
                wiseJson.put("deviceType", DEVICE_TYPE_UNIQUEID);
                wiseJson.put("deviceID", uniqueId);
                deviceInfoArray.put(wiseJson);
            }

            deviceInfoObject.put("deviceInfo", deviceInfoArray);
        } catch (JSONException e) {
            Logger.d(TAG, "getDeviceInfo JSONException", true);
        }
        return deviceInfoObject.toString();
    }
}
