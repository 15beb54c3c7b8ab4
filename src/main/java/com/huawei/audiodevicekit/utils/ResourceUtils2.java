/*
 * Looks up resource ids by type and name in the app package through ContextUtils' application
 * context, falling back to a ResourceProxy when the package lookup gives 0, and builds string
 * lookups on the ids found. Lookups that reach the app context throw IllegalStateException if it
 * was never set.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtils2 {
    public interface ResourceProxy {
        int getResourceId(String type, String name);
    }

    private static ResourceProxy resourceProxy = null;

    public static int getMipmapId(String name) {
        return fetchResourceId(ContextUtils.getAppContext(), "mipmap", name);
    }

    public static int getDrawableId(String name) {
        return fetchResourceId(ContextUtils.getAppContext(), "drawable", name);
    }

    public static int getLayoutId(String name) {
        return fetchResourceId(ContextUtils.getAppContext(), "layout", name);
    }

    /**
     * A drawable named name; -1 or 0 when there is none.
     */
    public static int getResIdByName(String name) {
        return getDrawableId(name);
    }

    /**
     * The same name looked up among the mipmaps, where getResIdByName found no drawable.
     */
    public static int getAltResIdByName(String name) {
        return getMipmapId(name);
    }

    public static ResourceProxy getResourceProxy() {
        return resourceProxy;
    }

    public static String getStringByName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int stringId = getStringId(name);
        // Only a positive id is used; the -1 from getStringId and any non-positive proxy answer
        // give an empty string.
        return stringId > 0 ? StringUtils.getStringById(stringId) : "";
    }

    public static String getStringByNameDefault(String name) {
        return getStringByName(ContextUtils.getAppContext(), name);
    }

    /**
     * The string named name; -1 when there is none, as its callers check.
     */
    public static int getStringId(String name) {
        int stringId = fetchResourceId(ContextUtils.getAppContext(), "string", name);
        // getIdentifier reports a missing name as 0, which is mapped to -1 here; the -1 from
        // fetchResourceId for an empty name passes through unchanged.
        return stringId == 0 ? -1 : stringId;
    }

    public static String getFormattedString(Context context, String name, Object... formatArgs) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int stringId = getStringId(name);
        if (stringId == -1) {
            return "";
        }
        // A given context resolves and formats the string; otherwise the application context does.
        if (context != null) {
            return context.getString(stringId, formatArgs);
        }
        return ContextUtils.getAppContext() == null ? "" : ContextUtils.getAppContext().getString(stringId, formatArgs);
    }

    private static int fetchResourceId(Context context, String type, String name) {
        // Returns -1 for an empty name or null context, 0 when neither the package nor a proxy
        // knows the name, or whatever id the proxy returns.
        if (TextUtils.isEmpty(name)) {
            LogUtils.e("ResourceUtils", "fetchResourceIdByName name is null !");
            return -1;
        } else if (context == null) {
            LogUtils.e("ResourceUtils", "fetchResourceIdByName context is null !");
            return -1;
        } else {
            int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (identifier == 0) {
                ResourceProxy proxy = getResourceProxy();
                // With no proxy set, the 0 from getIdentifier is returned as is.
                if (proxy != null) {
                    identifier = proxy.getResourceId(type, name);
                    LogUtils.i("ResourceUtils", "fetchResourceIdByName from RePluginResourceProxy ! id = " + identifier);
                } else {
                    LogUtils.e("ResourceUtils", "fetchResourceIdByName fail ! id == 0 and resourceProxy is null ");
                }
            }
            return identifier;
        }
    }
}
