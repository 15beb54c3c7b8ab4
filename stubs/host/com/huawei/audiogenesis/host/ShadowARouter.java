package com.huawei.audiogenesis.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stands in for the process start around ARouter.init: on a device each app process starts with
 * ARouter uninitialised; the Robolectric host runs many app starts in one JVM and keeps static state
 * between tests, so each init first drops what the previous start loaded, then runs ARouter's own init.
 * Registered for every test in robolectric.properties.
 */
@Implements(ARouter.class)
public class ShadowARouter {
    /**
     * ARouter.init on a fresh process.
     *
     * @param application application
     */
    @Implementation
    protected static void init(Application application) {
        ClassLoader loader = ShadowARouter.class.getClassLoader();
        try {
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            ReflectionHelpers.setStaticField(
                    loader.loadClass("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            ReflectionHelpers.callStaticMethod(loader.loadClass("com.alibaba.android.arouter.core.Warehouse"), "clear");
            ReflectionHelpers.setStaticField(
                    loader.loadClass("com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        reflector(ARouterReflector.class).init(application);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
