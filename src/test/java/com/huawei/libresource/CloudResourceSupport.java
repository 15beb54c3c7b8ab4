package com.huawei.libresource;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.api.bean.RequestCacheBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app's cloud resource check (init, then the network coming up) against the local server.
 * The manager is a singleton bound to the first test's application: one check per test class.
 */
public final class CloudResourceSupport {
    public static final String CONFIG = "AudioAppConfig";

    private CloudResourceSupport() {
    }

    public static File configFile(String fileId) {
        return new File(FileUtils.getMenuSaveMenuFilePath(CONFIG), CONFIG + "_" + fileId + ".json");
    }

    public static void setNetwork(boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
    }

    public static void checkResources() throws InterruptedException {
        CloudResourceManager.getInstance().init();
        setNetwork(false);
        setNetwork(true);
        StandInLink.idleUntil(() -> configFile("feature_config").isFile() && configFile("config_nearby_third_party").isFile()
                && CacheManager.get(CONFIG + "config_nearby_third_party", RequestCacheBean.class,
                        ContextUtils.getAppContext()) != null);
        // the manager goes idle 3 s after its last task and may start again on the next network change
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

}
