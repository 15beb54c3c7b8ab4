/*
 * Sets up the app's SDKs once, in the main process, and keeps some of them in step with whether
 * the app is visible. onCreate runs init(), which returns early unless the process is named
 * com.huawei.audiogenesis. Otherwise init() sets up context, the data router, crypto keys,
 * certificates, logging, analytics, accounts and device management in a fixed order; the
 * ServiceLocator lookups in initSdkVersion and initBetaClub rely on initCertificate having called
 * ServiceLocator.init first. A foreground listener starts and stops the data router and reconnects
 * or drops the AAM client as the app moves between foreground and background. Activity lifecycle
 * callbacks log each transition and remove the title bar from the login bridge activity.
 */
package com.huawei.audiogenesis.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.multidex.MultiDex;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.cloudbase.Environment;
import com.huawei.audiodevicekit.cloudbase.server.ServerType;
import com.huawei.audiodevicekit.core.betaclub.BetaClubService;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.datarouter.base.DataRouterManager;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.NetworkStatusManager;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.log.ConsoleLogSink;
import com.huawei.audiodevicekit.utils.log.FileLogSink;
import com.huawei.audiodevicekit.utils.log.LogConfig;
import com.huawei.audiodevicekit.utils.log.LogOptions;
import com.huawei.audiodevicekit.utils.log.LogWriter;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.secret.KeyConstants;
import com.huawei.audiodevicekit.utils.secret.SecretKeyUtils;
import com.huawei.audiogenesis.api.DeviceManageApi;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.language.MultiLangStyleHelper;
import com.huawei.common.permission.BtPermissionUtils;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.mvp.lifecycle.ForegroundTracker;

import base.app.config.api.AppConfigApi;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * MyApplication
 *
 */
public class MyApplication extends Application {
    /**
     * 全局的tag
     */
    private static final String GLOBAL_TAG = "audio_genesis_app";

    /**
     * 账号登录页面中隐藏actionbar使用
     */
    private static final String LOGIN_ACTIVITY_LOCAL_NAME = "com.huawei.hms.activity.BridgeActivity";

    /**
     * Tag
     */
    private static final String TAG = "MyApplicationTag";

    /**
     * Resolved by route path in initBetaClub; if the lookup returns nothing it stays null, an
     * error is logged and the club is never opened.
     */
    private BetaClubService betaClubApiService;

    /**
     * Set in initSdkVersion from the ServiceLocator; when the route resolves to null, protocol
     * upload support is not switched on.
     */
    private PrivacyStatementApiService privacyStatementApiService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before providers and onCreate so classes in secondary dex files resolve during
        // the SDK setup.
        MultiDex.install(this);
    }

    /**
     * init() runs first and the callbacks are registered afterwards in every process, so the
     * logging and title-bar handling also apply where init() returned early.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化
        init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.i(TAG, activity.getLocalClassName() + " onActivityCreated");
                // requestWindowFeature has to run before the activity sets its content view; the
                // created callback is dispatched from the activity's own onCreate, the earliest
                // point the application can reach it.
                hideHwLoginActivityActionBar(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d(TAG, "onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d(TAG, "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d(TAG, "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d(TAG, "onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.d(TAG, "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.i(TAG, activity.getLocalClassName() + "onActivityDestroyed");
            }
        });
    }

    @Override
    public void onTerminate() {
        // Releases the AAM client, account API, device manager and data router that init()
        // started, then defers to the superclass.
        AamSdkConfig.getInstance().destroy();
        HwAccountApi.getInstance().destroy(this);
        DeviceManageApi.getInstance().destroy();
        DataRouterManager.getInstance().onDestroy(getApplicationContext());
        super.onTerminate();
    }

    private void init() {
        // Only the process named exactly com.huawei.audiogenesis gets the SDK setup; any other
        // name, including a null lookup result, logs a warning and skips all of it.
        String processName = AppUtils.getProcessName(this);
        if (!TextUtils.equals("com.huawei.audiogenesis", processName)) {
            LogUtils.w(TAG, "no genesis app processName: " + processName);
            return;
        }
        // Stored before any other setup; the foreground listener later reads it back through
        // ContextUtils.getAppContext() when it reinitialises AAM.
        ContextUtils.setAppContext(this);

        DataRouterManager.getInstance().onCreate(getApplicationContext());

        // 本地加密密钥
        localEncrypt();

        // Must stay ahead of the service lookups below, because it calls ServiceLocator.init and
        // also sets the LocaleUtils context and the product type and country.
        initCertificate();

        ImageLoader.getInstance().initMemoryCache();

        ParallelSupportApi.setIsPhoneOnlyPartial(true);

        // GRS for the current country, cloud resources and the resource-manager clear happen only
        // once the user has agreed to the statement; otherwise all three are skipped on this
        // start.
        if (ProtocolUploadApi.getInstance().isAgreeHwStatement()) {
            GrsManager.initGrs("audioDeviceKit", this, LocaleUtils.getCountryCode());
            CloudResourceManager.getInstance().init();
            ResourceManager.getInstance().clear();
        }
        AamSdkConfig.getInstance().init(this);
        DeviceAbilityManager.getInstance().setEnabled(false);
        SpUtils.init("Genesis");
        // The working thread is started before the statement listener and the device center; the
        // device center is set up only if Bluetooth permissions are already granted at startup.
        DeviceManageApi.getInstance().initWorkingThread();
        DeviceManageApi.getInstance().signStatementListener();
        if (BtPermissionUtils.isBtPermissionsGranted(this)) {
            DeviceManageApi.getInstance().initDeviceCenter();
        }
        initLogger();
        initSdkVersion();
        MultiLangStyleHelper.getInstance().init(this);
        initHWaccountApi();
        initBetaClub();
        NetworkStatusManager.getInstance().init(this);
        initUpgrade();
        AppConfigApi.getInstance().setEnabled(true);
        CryptoUtils.init();
        // Registered last, so foreground and background events only start driving the data router
        // and AAM after everything above is in place.
        initAppForegroundListener();
    }

    private void initAppForegroundListener() {
        // register(this) attaches the tracker to the application; the listener is stored under
        // TAG.
        ForegroundTracker.getInstance().register(this);
        ForegroundTracker.getInstance().addListener(TAG, new com.huawei.mvp.lifecycle.ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                LogUtils.i(TAG, "app is active");
                DataRouterManager.getInstance().onStart(getApplicationContext());
                // On each return to the foreground the data router is started, and AAM is
                // reinitialised only if its client reports no connection, so a connected client is
                // left as it is.
                if (!AamSdkConfig.getInstance().isClienctConnected()) {
                    LogUtils.i(TAG, "reinit aam");
                    AamSdkConfig.getInstance().init(ContextUtils.getAppContext());
                }
            }

            @Override
            public void onBackground() {
                LogUtils.i(TAG, "app is not active");
                DataRouterManager.getInstance().onStop(getApplicationContext());
                // On going to the background the data router is stopped; AAM is dropped only when
                // the device at the current MAC is not connected, so a connected device keeps its
                // AAM link while the app is hidden.
                if (!AudioBluetoothApi.getInstance().isDeviceConnected(AudioBluetoothApi.getInstance().getCurrentDeviceMac())) {
                    // 没有设备在连接，断开AAM
                    LogUtils.i(TAG, "destroy aam");
                    AamSdkConfig.getInstance().disConnectedOnly();
                }
            }
        });
    }

    private void initBetaClub() {
        // The result of the route lookup is cast to BetaClubService; if it is null, the club is
        // not opened.
        betaClubApiService = (BetaClubService) ServiceLocator.getService("/betaclub/service/BetaClubApi");
        if (betaClubApiService != null) {
            betaClubApiService.openClub(this, GLOBAL_TAG);
        } else {
            LogUtils.e(TAG, "betaClubApiService is null");
        }
    }

    private void initCertificate() {
        // Times only NetConfig.initCerts; Math.abs keeps the logged duration non-negative even if
        // the wall clock steps backwards between the two reads.
        long start = System.currentTimeMillis();
        NetConfig.initCerts(getApplicationContext());
        LogUtils.d(TAG, "initCerts:time = " + Math.abs(System.currentTimeMillis() - start));

        OtaHelper.setUseCustomServer(false);

        LocaleUtils.setAppContext(this);
        // AUDIO_GENESIS supplies the app id passed to ServiceLocator.init and is also set on
        // ProductInfo; the country code is read after LocaleUtils gets its context on the line
        // above.
        ServiceLocator.init(this, ProductInfo.ProductType.AUDIO_GENESIS.getAppId(), true, false, true);
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        ProductInfo.getInstance().setCountryCode(LocaleUtils.getCountryCode());
    }

    private void initHWaccountApi() {
        initHwAccount();
        // cloudEnv starts as RELEASE, and the loop replaces it with the first constant whose name
        // equals "RELEASE" ignoring case; Environment.switchTo receives that value.
        ServerType cloudEnv = ServerType.RELEASE;
        for (ServerType serverType : ServerType.values()) {
            if (serverType.name().equalsIgnoreCase("RELEASE")) {
                cloudEnv = serverType;
                break;
            }
        }

        LogUtils.w(TAG, "cloudEnv switchTo: " + cloudEnv.name());
        Environment.switchTo(cloudEnv);
    }

    private void initHwAccount() {
        HwAccountApi api = HwAccountApi.getInstance();
        api.init(MyApplication.this, null);
    }

    /**
     * 初始化日志
     */
    private void initLogger() {
        // 配置存储为文件的日志
        LogConfig.Builder builder = LogConfig.newBuilder();
        // 指定Tag
        builder.setTag(GLOBAL_TAG);
        // LogWriter gets two sinks, this file sink built with the application context and the
        // console sink below, both tagged GLOBAL_TAG.
        LogConfig logConfig = builder.build(this);
        LogWriter.addSink(new FileLogSink(logConfig));

        // 配置控制台日志
        LogOptions.Builder oBuilder = LogOptions.newBuilder();
        // Console output leaves out the thread name; the method offset and method count are passed
        // as 0 and 7.
        oBuilder.setShowThread(false);
        oBuilder.setMethodOffset(0);
        oBuilder.setMethodCount(7);
        oBuilder.setTag(GLOBAL_TAG);
        LogOptions options = oBuilder.build();
        LogWriter.addSink(new ConsoleLogSink(options));
    }

    private void initSdkVersion() {
        // The version literal is logged and stored in VersionUtils; big-data support is turned on
        // before the privacy-statement service is looked up and before HiAnalyticsUtils.init runs.
        final String sdkVersion = "1.0.9.305";
        LogUtils.i(TAG, "sdkVersion: " + sdkVersion);
        VersionUtils.setVersion(sdkVersion);

        // 初始化大数据
        HiAnalyticsUtils.setIsSupportBigData(true);

        privacyStatementApiService = (PrivacyStatementApiService) ServiceLocator.getService("/privacystatement/service/PrivacyStatementHelper");
        if (null != privacyStatementApiService) {
            privacyStatementApiService.setIsSupportProtocolUpload(true);
        } else {
            LogUtils.e(TAG, "privacyStatementApiService is null");
        }

        HiAnalyticsUtils.init("");
    }

    private void initUpgrade() {
        // Only this app's own package is registered with the upgrade API, together with the value
        // 1.
        List<String> packageNameList = new ArrayList<>();
        packageNameList.add("com.huawei.audiogenesis");
        AppUpgradeApi.getInstance().setConfig(packageNameList, 1);
    }

    private void localEncrypt() {
        // Key setup runs on the shared executor so onCreate does not block on it; init() carries
        // on without waiting for the keys.
        ExecutorHolder.getInstance().execute(() -> {
            SecretKeyUtils.initKeys(KeyConstants.getPrimaryKey(), KeyConstants.getBackupKey(), MyApplication.this);
        });
    }

    private void hideHwLoginActivityActionBar(Activity activity) {
        // For an activity outside the app's package, getLocalClassName returns the fully qualified
        // name, which is what the constant holds; only an exact match requests FEATURE_NO_TITLE.
        if (LOGIN_ACTIVITY_LOCAL_NAME.equals(activity.getLocalClassName())) {
            LogUtils.i(TAG, "is hw account activity");
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
