package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtils2 {
    public interface ResourceProxy {
        int getResourceId(String str, String str2);
    }

    private static ResourceProxy resourceProxy = null;

    public static int getMipmapId(String str) {
        return fetchResourceId(ContextUtils.getAppContext(), "mipmap", str);
    }

    public static int getDrawableId(String str) {
        return fetchResourceId(ContextUtils.getAppContext(), "drawable", str);
    }

    public static int getLayoutId(String str) {
        return fetchResourceId(ContextUtils.getAppContext(), "layout", str);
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

    public static String getStringByName(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int stringId = getStringId(str);
        return stringId > 0 ? StringUtils2.getStringById(stringId) : "";
    }

    public static String getStringByNameDefault(String str) {
        return getStringByName(ContextUtils.getAppContext(), str);
    }

    public static int getStringId(String str) {
        return fetchResourceId(ContextUtils.getAppContext(), "string", str);
    }

    public static String getFormattedString(Context context, String str, Object... objArr) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int stringId = getStringId(str);
        if (stringId == -1) {
            return "";
        }
        if (context != null) {
            return context.getString(stringId, objArr);
        }
        return ContextUtils.getAppContext() == null ? "" : ContextUtils.getAppContext().getString(stringId, objArr);
    }

    private static int fetchResourceId(Context context, String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            LogUtils.e("ResourceUtils", "fetchResourceIdByName name is null !");
            return -1;
        } else if (context == null) {
            LogUtils.e("ResourceUtils", "fetchResourceIdByName context is null !");
            return -1;
        } else {
            int identifier = context.getResources().getIdentifier(str2, str, context.getPackageName());
            if (identifier == 0) {
                ResourceProxy resourceProxy2 = getResourceProxy();
                if (resourceProxy2 != null) {
                    identifier = resourceProxy2.getResourceId(str, str2);
                    LogUtils.i("ResourceUtils", "fetchResourceIdByName from RePluginResourceProxy ! id = " + identifier);
                } else {
                    LogUtils.e("ResourceUtils", "fetchResourceIdByName fail ! id == 0 and resourceProxy is null ");
                }
            }
            return identifier;
        }
    }
}
