/*
 * Routes are read and parsed anew from the asset on each synGetGrsUrl call, and a missing asset or
 * malformed JSON also gives an empty string.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HMS GRS SDK (com.huawei.hms.framework.network.grs). There is no route server here:
 * routes come from the SDK's local route file in the app's assets,
 * grs_sdk_global_route_config_&lt;appName&gt;.json (same format as the app's own route asset); a
 * service or key it does not hold gives "".
 */
public final class GrsApi {
    private static Context appContext;

    private static GrsBaseInfo baseInfo;

    private GrsApi() {
    }

    public static synchronized int grsSdkInit(Context context, GrsBaseInfo info) {
        appContext = context == null ? null : context.getApplicationContext();
        baseInfo = info;
        return appContext == null || info == null ? -1 : 0;
    }

    public static synchronized String synGetGrsUrl(String serviceName, String key) {
        if (appContext == null || baseInfo == null) {
            return "";
        }
        try (InputStream in = appContext.getAssets().open(
            "grs_sdk_global_route_config_" + baseInfo.getAppName() + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return lookup(new JSONObject(out.toString(StandardCharsets.UTF_8.name())), serviceName, key);
        } catch (IOException | JSONException e) {
            return "";
        }
    }

    private static String lookup(JSONObject config, String serviceName, String key) throws JSONException {
        JSONArray services = config.getJSONArray("services");
        String country = baseInfo.getSerCountry() == null ? "" : baseInfo.getSerCountry();
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            if (!service.optString("name").equals(serviceName)) {
                continue;
            }
            String group = null;
            JSONArray groups = service.getJSONArray("countryOrAreaGroups");
            for (int j = 0; j < groups.length() && group == null; j++) {
                JSONObject g = groups.getJSONObject(j);
                // Countries match by substring; with no country or no match, group stays null and
                // the first serving answers.
                if (!country.isEmpty() && g.optString("countriesOrAreas").contains(country)) {
                    group = g.optString("id");
                }
            }
            JSONArray servings = service.getJSONArray("servings");
            for (int j = 0; j < servings.length(); j++) {
                JSONObject serving = servings.getJSONObject(j);
                if (group == null || group.equals(serving.optString("countryOrAreaGroup"))) {
                    return serving.getJSONObject("addresses").optString(key, "");
                }
            }
        }
        return "";
    }
}
