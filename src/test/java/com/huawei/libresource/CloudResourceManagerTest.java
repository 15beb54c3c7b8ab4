/*
 * Runs CloudResourceManager's resource check against the local server and then reads what it
 * stored: the ETag and interval for feature_config, the overdue rule after an app upgrade, and one
 * download for a nearby pack asked for twice. Requests are ResourceObservable tasks whose results
 * reach the listeners by task id, so each test adds a listener, posts a task, waits for its id,
 * then removes the listener.
 */
package com.huawei.libresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.libresource.api.bean.RequestCacheBean;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.JsonConfigRequest;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.task.ResourceTaskType;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Cloud resource check (CloudResourceManager.init, then a network change) against the local resource
 * server: files downloaded, ETag and re-check time kept, an unchanged file not fetched again.
 */
public class CloudResourceManagerTest extends LocalCloudFixture {
    /**
     * Shared with CloudResourceSupport so the cache keys match.
     */
    private static final String CONFIG = CloudResourceSupport.CONFIG;

    @Test
    public void resourceCheckDownloadsFilesKeepsETagAndSkipsUnchangedFiles() throws Exception {
        CloudResourceSupport.checkResources();

        // The cache key is the resource name joined directly to the file id, with no separator.
        RequestCacheBean cache = CacheManager.get(CONFIG + "feature_config", RequestCacheBean.class,
                ContextUtils.getAppContext());
        // The ETag is stored with its quotes included.
        assertEquals("\"AudioAppConfig-20240101\"", cache.getETag());
        // 168 * 3600 = 604800 seconds, which is one week.
        assertEquals(168 * 3600, cache.getSecondInterval());
        // A new request for the same file puts the saved ETag into its ETag header.
        assertEquals(cache.getETag(), new JsonConfigRequest(1L, CONFIG, "feature_config").getHeaders().get("ETag"));

        // Checked again before the re-check time: answered from the saved file, the server is not asked.
        servers.failWith(500);
        // The server now answers 500, so a ready result shows the text came from the saved file.
        AtomicReference<Object> result = new AtomicReference<>();
        ResourceCallback listener = (taskId, status, paramId, fileId, data) -> {
            // Filtering on task id 7 keeps events from other tasks out, and data is taken only on
            // JSON_CONFIG_READY.
            if (taskId == 7L && status == ResourceStatus.JSON_CONFIG_READY) {
                result.set(data);
            }
        };
        ResourceObservable.getInstance().addListener(listener);
        ResourceObservable.getInstance().addRequestTask(new JsonConfigRequest(7L, CONFIG, "feature_config"));
        StandInLink.idleUntil(() -> result.get() != null);
        // The listener is removed after the wait so the singleton observable does not keep it for
        // later tests.
        ResourceObservable.getInstance().removeListener(listener);
        // The text comes from the downloaded file, which marks its source as cloud.
        assertTrue(((String) result.get()).contains("cloud"));
    }

    @Test
    public void checkMadeBeforeAnAppUpgradeIsOverdue() {
        // just checked by the previous release (versionCode 99999; the app is now 109305)
        RequestCacheBean cache = new RequestCacheBean();
        cache.setLastCheckTime(DateUtils.getCurrentDateTime());
        cache.setSecondInterval(168 * 3600);
        // The last check is now and the interval is a week, so by time alone nothing is due; only
        // the stored app version differs from the running one.
        cache.setApkVersionAtRequest("99999");
        CacheManager.saveObject(CONFIG + "feature_config", cache, app);

        // The check counts as overdue with no time passed, because it was made by a different app
        // version.
        assertTrue(ResourceObservable.getInstance().isLastCheckOverdue(CONFIG, "feature_config",
                ResourceTaskType.JSON_CONFIG_CHECK.name()));
    }

    @Test
    public void nearbyResourceAlreadyDownloadedIsNotDownloadedAgain() throws Exception {
        String res = "AudioAppRes";
        String fileId = "000129_00_nearby_v2";
        CloudResourceSupport.setNetwork(true);
        // Wi-Fi is set first and the policy refreshed, so the manager sees a connected network
        // before any task is posted.
        CloudResourceManager.getInstance().getPolicy().refreshNetworkState();
        // Two rounds, with task ids 8 and 9.
        for (long taskId = 8L; taskId < 10L; taskId++) {
            // the server's list has changed since the last check (another ETag)
            CacheManager.saveObject(res + fileId, null, app);
            // The id is copied into an effectively final local so the lambda can capture it.
            long id = taskId;
            AtomicReference<ResourceStatus> result = new AtomicReference<>();
            ResourceCallback listener = (tid, status, paramId, fid, data) -> {
                if (tid == id) {
                    result.set(status);
                }
            };
            ResourceObservable.getInstance().addListener(listener);
            ResourceObservable.getInstance().addRequestTask(
                    new NetworkRequest(id, res, fileId, ResourceTaskType.NEARBY_RESOURCE_CHECK).setNeedsRefresh(true));
            StandInLink.idleUntil(() -> result.get() != null);
            ResourceObservable.getInstance().removeListener(listener);
            // Both rounds must end in RESOURCE_READY.
            assertEquals(ResourceStatus.RESOURCE_READY, result.get());
        }
        // Only one request reaches the zip over both rounds: even with the cache entry cleared
        // each time, the pack already on disk is not fetched again.
        assertEquals(1, servers.requests("/resource/files/" + res + "/" + fileId + ".zip"));
    }
}
