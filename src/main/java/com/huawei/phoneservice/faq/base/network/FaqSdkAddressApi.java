package com.huawei.phoneservice.faq.base.network;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.a;
import com.huawei.hms.framework.network.restclient.hwhttp.k;
import com.huawei.phoneservice.faq.base.entity.ModuleConfigRequest;
import com.huawei.phoneservice.faq.base.entity.RoutesInfoRequest;
import com.huawei.phoneservice.faq.base.util.FaqUtil;

public final class FaqSdkAddressApi extends FaqRestClient {

    private static volatile FaqSdkAddressApi instance;
    private static Context appContext;
    public static final Companion Companion = new Companion();
    private final String routesInfoUrl;
    private final String moduleListUrl;

    private Context context;

    public FaqSdkAddressApi(Context context) {
        super(context);
        this.context = context;
        // Paths are resolved once here. Each request prefixes them with a host address read at
        // call time.
        routesInfoUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryRoutesInfo/");
        moduleListUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryModuleList/");
    }

    /**
     * get single instance of FaqSdkAddressApi.
     *
     * @return single {@link FaqSdkAddressApi} instance.
     */
    public static final FaqSdkAddressApi getInstance() {
        // Null until Companion.init has run at least once.
        return instance;
    }

    /**
     * Creates and holds the single {@link FaqSdkAddressApi} instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * initialize single FaqSdkAddressApi instance.
         *
         * @param context application context.
         * @return single {@link FaqSdkAddressApi} instance.
         */
        public FaqSdkAddressApi init(Context context) {
            // Stores the application context, not the caller's own, in the static field; a null
            // argument stores null.
            FaqSdkAddressApi.setAppContext(context != null ? context.getApplicationContext() : null);
            // Only the first call creates the instance. Later calls replace appContext, but the
            // instance keeps the context it was built with.
            if (getInstance() == null) {
                instance = new FaqSdkAddressApi(getAppContext());
            }
            return ((FaqSdkAddressApi) getInstance());
        }
    }

    public final k requestModuleList(ModuleConfigRequest body, a callback) {
        FaqRestClient client = FaqRestClient.Companion.initRestClientAnno(context);

        // The module list goes to the md address, while requestRoutesInfo uses the base address.
        // Both pass the static appContext, not this instance's context.
        return client.asyncRequest(
                appContext, FaqUtil.getMdAddress() + moduleListUrl, getGson().toJson(body), callback);
    }

    public final k requestRoutesInfo(RoutesInfoRequest body, a callback) {
        FaqRestClient client = FaqRestClient.Companion.initRestClientAnno(context);

        String faqCenterUrl = FaqUtil.getBaseAddress();
        return client.asyncRequest(appContext, faqCenterUrl + routesInfoUrl,
            getGson().toJson(body), callback);
    }


    /**
     * set single {@link FaqSdkAddressApi} instance.
     *
     * @param instance single {@link FaqSdkAddressApi} instance.
     */
    public static final void setInstance(FaqSdkAddressApi instance) {
        FaqSdkAddressApi.instance = instance;
    }

    /**
     * application context {@link Context} instance.
     *
     * @return application context {@link Context} instance.
     */
    public static final Context getAppContext() {
        return appContext;
    }

    /**
     * set application context {@link Context} instance.
     *
     * @param appContext application context {@link Context} instance.
     */
    public static final void setAppContext(Context appContext) {
        FaqSdkAddressApi.appContext = appContext;
    }

}
