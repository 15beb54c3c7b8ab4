/*
 * Resolves a service URL through the GRS SDK from a service name and a country key.
 * queryUrlDefault and queryUrlWithParams build a GrsBaseInfo from build fields and their
 * arguments, then hand it to queryUrl. queryUrl rejects calls on the main looper thread and null
 * arguments, fills in a missing app name, and passes a whitespace-stripped copy to a class-wide
 * synchronized step that initializes the SDK and looks the URL up synchronously. No URL comes back
 * as an empty string, never null.
 */
package grs.client;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

/**
 * Looks up service URLs through the GRS SDK. Must not be called on the UI thread.
 */
public class GrsUrlFetcher {

    /**
     * Used when the info has no app name, and as the app id for queryUrlDefault.
     */
    private static final String DEFAULT_APP_NAME = "hms";

    public String queryUrl(Context context, GrsBaseInfo grsBaseInfo, String service,
                           String country){
        // A thread with no looper gets null from myLooper, which is not the main looper, so such
        // threads pass this check.
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (grsBaseInfo == null || service == null || country == null) {
            throw new IllegalArgumentException("params, service, key must not be null");
        }
        // This writes into the caller's own object, so after the call the caller's info shows
        // "hms" as its app name.
        if (TextUtils.isEmpty(grsBaseInfo.getAppName())) {
            grsBaseInfo.setAppName(DEFAULT_APP_NAME);
        }
        // Only the stripped copy reaches the SDK, so the caller's object keeps its original
        // spacing.
        return fetchUrl(context, sanitizeInfo(grsBaseInfo), service, country);
    }

    public String queryUrlDefault(Context context, String grsCountry, String service,
                                  String country, String versionCode, String versionName){
        return queryUrlWithParams(context, DEFAULT_APP_NAME, grsCountry, service, country, versionCode, versionName);
    }

    public String queryUrlWithParams(Context context, String appId, String grsCountry, String service,
                                     String country , String versionCode, String versionName){
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (service == null || country == null) {
            throw new IllegalArgumentException("service, key must not be null");
        }
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAndroidVersion(Build.VERSION.RELEASE);
        grsBaseInfo.setDeviceModel(Build.MODEL);
        grsBaseInfo.setRomVersion(versionCode);
        grsBaseInfo.setAppName(appId);
        // A null or empty grsCountry becomes "CN".
        grsBaseInfo.setSerCountry(TextUtils.isEmpty(grsCountry) ? "CN" : grsCountry);
        grsBaseInfo.setVersionName(versionName);
        // Routing through queryUrl runs the thread check a second time and swaps a null or empty
        // appId for the default name.
        return queryUrl(context, grsBaseInfo, service, country);
    }

    /**
     * Static synchronized locks on the class, so each init-then-lookup pair runs whole, even
     * across instances.
     */
    private static synchronized String fetchUrl(Context context, GrsBaseInfo grsBaseInfo, String service,
                                   String country) {
        String url = "";
        // The SDK is initialized again on every call with this call's info.
        GrsApi.grsSdkInit(context, grsBaseInfo);
        String grsUrl = GrsApi.synGetGrsUrl(service, country);
        // A null or empty SDK answer leaves url as "".
        if (!TextUtils.isEmpty(grsUrl)) {
            url = grsUrl;
        }
        return url;
    }

    /**
     * Copies just these nine fields into a fresh object; any other field of the source is not
     * carried over.
     */
    private static GrsBaseInfo sanitizeInfo(GrsBaseInfo srcInfo) {
        GrsBaseInfo cleanInfo = new GrsBaseInfo();
        cleanInfo.setAndroidVersion(stripWhitespace(srcInfo.getAndroidVersion()));
        cleanInfo.setAppName(stripWhitespace(srcInfo.getAppName()));
        cleanInfo.setDeviceModel(stripWhitespace(srcInfo.getDeviceModel()));
        cleanInfo.setIssueCountry(stripWhitespace(srcInfo.getIssueCountry()));
        cleanInfo.setRegCountry(stripWhitespace(srcInfo.getRegCountry()));
        cleanInfo.setRomVersion(stripWhitespace(srcInfo.getRomVersion()));
        cleanInfo.setSerCountry(stripWhitespace(srcInfo.getSerCountry()));
        cleanInfo.setUid(stripWhitespace(srcInfo.getUid()));
        cleanInfo.setVersionName(stripWhitespace(srcInfo.getVersionName()));
        return cleanInfo;
    }

    private static String stripWhitespace(String str) {
        if (str != null) {
            // Removes every whitespace character, inner ones too: " Pixel 7 " becomes "Pixel7". A
            // null field becomes "".
            return str.replaceAll("\\s", "");
        }
        return "";
    }

}
