/*
 * Lazily builds one shared SdkAppInfo, whose construction hands the application to c_2.a().b and
 * FaqTrack.init (tracking flag false); initAppInfo delegates to Companion.getOrCreate, which also
 * initializes FaqLogger.
 */
package com.huawei.phoneservice.faq.base.network;

import android.app.Application;

import com.huawei.hms.framework.network.restclient.hwhttp.c_2;
import com.huawei.phoneservice.faq.base.tracker.FaqTrack;
import com.huawei.phoneservice.faq.base.util.FaqLogger;

public final class SdkAppInfo {
    private static volatile SdkAppInfo INSTANCE;
    public static final Companion Companion = new Companion();

    private SdkAppInfo(Application application) {
        c_2.a().b(application);
        FaqTrack.init(application, false);
    }

    public static final SdkAppInfo initAppInfo(Application application) {
        return Companion.getOrCreate(application);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SdkAppInfo getOrCreate(Application application) {
            // Only the first call constructs and initializes FaqLogger; later calls return the
            // existing instance and ignore their application argument.
            if (INSTANCE == null) {
                INSTANCE = new SdkAppInfo(application);
                FaqLogger.init(application);
            }
            return INSTANCE;
        }
    }
}
