package router.core.service.api;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * ServiceLocator: finds the app's services at run time, by route path or by service interface,
 * through ARouter. init must run once (MyApplication) before the first lookup.
 */
public final class ServiceLocator {
    private static final String TAG = "ServiceLocator";

    private ServiceLocator() {
    }

    /**
     * Sets ARouter's switches and loads its route tables.
     *
     * @param context context
     * @param appId appId
     * @param isOpenLog ARouter log
     * @param isOpenDebug ARouter debug mode
     * @param isPrintStackTrace ARouter logs stack traces
     */
    public static synchronized void init(Context context, String appId, boolean isOpenLog, boolean isOpenDebug,
        boolean isPrintStackTrace) {
        if (isOpenLog) {
            ARouter.openLog();
        }
        if (isOpenDebug) {
            ARouter.openDebug();
        }
        if (isPrintStackTrace) {
            ARouter.printStackTrace();
        }
        ARouter.init((Application) context.getApplicationContext());
        LogUtils.i(TAG, "init appId = " + appId);
    }

    /**
     * The service registered under a route path.
     *
     * @param path route path
     * @return the service, or null when no route serves the path
     */
    public static Object getService(String path) {
        Object service = null;
        try {
            service = ARouter.getInstance().build(path).navigation();
        } catch (InitException e) {
            LogUtils.e(TAG, "not initialised, path = " + path);
            return null;
        }
        if (service == null) {
            LogUtils.w(TAG, "no service for path " + path);
        }
        return service;
    }

    /**
     * The service that implements an interface.
     *
     * @param type service interface
     * @param <T> service type
     * @return the service, or null when no route serves the interface
     */
    public static <T> T getService(Class<T> type) {
        T service = null;
        try {
            service = ARouter.getInstance().navigation(type);
        } catch (InitException e) {
            LogUtils.e(TAG, "not initialised, type = " + type.getName());
            return null;
        }
        if (service == null) {
            LogUtils.w(TAG, "no service for type " + type.getName());
        }
        return service;
    }
}
