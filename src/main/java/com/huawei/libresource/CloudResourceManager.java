/*
 * Singleton that drives the startup check of cloud resources and routes the results to registered
 * listeners. init subscribes it to ResourceObservable and registers a network receiver; a connect
 * event calls retryInit, which runs startResourceInit once the ConfigStore allows downloads. Each
 * queued request gets a task id in pendingTaskIds, and onResult handles only those ids, forwards
 * the status to the managers and drops the id. When the set is empty at a 3 second check on the
 * main thread, onIdle reports completion once and resets startTime so a later pass can run.
 * checkNearby queues extra nearby resource requests on demand.
 */
package com.huawei.libresource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SwitchState;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.ResourceCheckBean;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.JsonConfigRequest;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.CompletionListener;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.libresource.policy.ConfigStore;
import com.huawei.libresource.policy.ConfigStoreImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class CloudResourceManager implements ResourceCallback {
    private static final String TAG = "CloudResourceManager";
    private static final String APP_NAME = "MyApplication";
    private static final String NAME_CONVENTION_RULE_JSONCFG = "AudioAppConfig";
    private static final String NAME_CONVENTION_RULE_NEARBY = "AudioAppRes";
    private static final String CONFIG_NEARBY_THIRD_PARTY = "config_nearby_third_party";
    private static final String FILE_RESOURCE_CONFIG = "resource_config.json";
    private static final String FILE_RESOURCE_CONFIG_NEARBY_EXT = "resource_config_nearby_ext.json";
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Product ids whose nearby field name differs from the default; filled in init and read by
     * getFieldName.
     */
    private final HashMap<String, String> fieldNames = new HashMap<>();
    private List<ResourceCheckBean> resourceCheckBeans;
    /**
     * Holds -1 while idle; otherwise it is the time the current startup pass began. This blocks a
     * second concurrent pass and is the base for that pass's task ids.
     */
    private volatile long startTime = -1;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Told through onComplete when a pass goes idle; may be null.
     */
    private CompletionListener listener;
    /**
     * Ids of requests this manager queued and is still waiting on. onResult ignores results for
     * any other id, and idle is reported only when this set is empty.
     */
    private CopyOnWriteArraySet<Long> pendingTaskIds = new CopyOnWriteArraySet<>();
    /**
     * Listeners by key. The APP_NAME entry only receives onRelease on idle; every other entry
     * receives each status through onNotify.
     */
    private ConcurrentHashMap<String, TaskListener> managers = new ConcurrentHashMap<>();
    private ConfigStore policy = new ConfigStoreImpl();

    /**
     * Stops onIdle from reporting more than once per pass; cleared when a pass starts.
     */
    private boolean idleReported;

    private NetworkStateReceiver networkReceiver;

    /**
     * Last connectivity seen by the receiver. It starts false, so the first broadcast showing a
     * network triggers a retry.
     */
    private volatile boolean connected;
    /**
     * Holder idiom: the instance is created once, when the first getInstance call loads this
     * class.
     */
    private static class SingletonHolder {
        private static CloudResourceManager INSTANCE = new CloudResourceManager();
    }

    private CloudResourceManager() {
    }

    public interface TaskListener {
        void onNotify(String fieldName, ResourceStatus status, String extraMsg);

        void onRelease();
    }

    public static CloudResourceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Skips the APP_NAME key and any key whose entry is gone by the time get runs.
     */
    private void notifyManagers(String fieldId, ResourceStatus status, String extraMsg) {
        for (String key : managers.keySet()) {
            if (APP_NAME.equals(key)) {
                continue;
            }
            TaskListener manager = managers.get(key);
            if (manager != null) {
                manager.onNotify(fieldId, status, extraMsg);
            }
        }
    }

    /**
     * Queues one nearby check per sub-model of each bean, with field id <id>_<subModelId>_<field
     * name>; for example, bean P1 with subs V1 and V2 yields P1_V1_nearby and P1_V2_nearby. Beans
     * with no sub-model set are skipped. Each request gets a fresh pending id, so onResult accepts
     * its answer.
     */
    private void checkNearbyBeans(List<NearbyBean> nearbyBeans) {
        if (nearbyBeans == null) {
            return;
        }

        String saveNameField;
        for (NearbyBean nearbyBean : nearbyBeans) {
            if (nearbyBean.getSubModelIdSets() == null) {
                continue;
            }
            for (String subModelId : nearbyBean.getSubModelIdSets()) {
                saveNameField = nearbyBean.getId() + "_" + subModelId + "_" + getFieldName(nearbyBean.getId());
                long at = recordNewTask();
                NetworkRequest request = new NetworkRequest(at,
                        NAME_CONVENTION_RULE_NEARBY, saveNameField,
                        ResourceTaskType.NEARBY_RESOURCE_CHECK);
                ResourceObservable.getInstance().addRequestTask(request);
            }
        }
    }


    /**
     * Stores the id as given; doResourceCheck uses it with ids derived from startTime.
     */
    private void recordTask(long taskId) {
        LogUtils.d(TAG, "taskId: " + taskId + " recorded");
        pendingTaskIds.add(taskId);
    }

    private void removeTask(long taskId) {
        LogUtils.d(TAG, "taskId: " + taskId + " removed");
        pendingTaskIds.remove(taskId);
    }

    /**
     * Picks the first id from the current time upwards that is not pending and records it. The
     * add itself is the check, so two callers cannot record the same id.
     */
    private long recordNewTask() {
        long id = System.currentTimeMillis();
        while (!pendingTaskIds.add(id)) {
            id++;
        }
        LogUtils.d(TAG, "taskId: " + id + " recorded");
        return id;
    }

    /**
     * Runs one startup pass: it reads the bundled resource config list from assets, queues a check
     * for each bean marked auto-download, then schedules the idle check. It returns at once while
     * a pass is running (startTime > 0); only onIdle resets startTime.
     */
    private void startResourceInit() {
        if (startTime > 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        LogUtils.d(TAG, "AAA startResourceInit begin at " + startTime);
        idleReported = false;

        String resourceConfigJson = AssetsUtils.readAssetText(ContextUtils.getAppContext(), FILE_RESOURCE_CONFIG);

        // For these product kinds, on a device where the SystemUtils device check is false, the
        // extended config with nearby entries replaces the default one.
        boolean isHimalaya = ProductInfo.getInstance().isAudioGenesis() || ProductInfo.getInstance().isHimalaya();
        if (isHimalaya && !SystemUtils.isHuaweiDevice()) {
            LogUtils.i(TAG, "is himalaya & third party phone, try to download nearby resource!");
            resourceConfigJson = AssetsUtils.readAssetText(ContextUtils.getAppContext(), FILE_RESOURCE_CONFIG_NEARBY_EXT);
        }
        LogUtils.d(TAG, "resourceConfigJson: " + resourceConfigJson);
        resourceCheckBeans = GsonUtils.getInstance().parseList(resourceConfigJson, ResourceCheckBean.class);
        // When parsing yields null, the pass returns before scheduling the idle check, and
        // startTime stays set.
        if (resourceCheckBeans == null) {
            LogUtils.d(TAG, "resourceCheckBeanList is null ");
            return;
        }
        LogUtils.d(TAG, "resourceCheckBeanList size: " + resourceCheckBeans.size());
        for (int i = 0; i < resourceCheckBeans.size(); i++) {
            ResourceCheckBean resourceCheckBean = resourceCheckBeans.get(i);
            if (resourceCheckBean == null) {
                continue;
            }
            LogUtils.d(TAG, "resourceCheckBean: " + resourceCheckBean.toString());
            if (resourceCheckBean.isAutoDownload()) {
                // Task ids are startTime plus the list index, so beans at index 0, 1 and 2 get
                // startTime, startTime+1 and startTime+2; null beans and manual beans leave gaps.
                doResourceCheck(startTime + i, resourceCheckBean);
            }
        }
        // Posts the idle check only if nothing is pending right now; otherwise onResult schedules
        // it after the last answer.
        scheduleIdleCheck();
    }


    /**
     * Posts onIdle after 3 seconds only when nothing is pending at call time. onIdle checks again,
     * because new tasks may be added during the delay.
     */
    private void scheduleIdleCheck() {
        if (pendingTaskIds.isEmpty()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onIdle();
                }
            }, 3000L);
        }
    }

    /**
     * Runs on the main looper and reports once per pass. It sets idleReported, clears startTime so
     * startResourceInit can run again, then calls onComplete and the APP_NAME listener's
     * onRelease.
     */
    private void onIdle() {
        if (pendingTaskIds.isEmpty()) {
            if (idleReported) {
                return;
            }
            idleReported = true;
            startTime = -1;

            LogUtils.i(TAG, "Memory_concerned resourceTaskIdSet is empty");

            if (listener != null) {
                listener.onComplete();
            }

            if (managers.get(APP_NAME) != null) {
                Objects.requireNonNull(managers.get(APP_NAME)).onRelease();
            }
        }
    }

    /**
     * A bean whose param id equals NAME_CONVENTION_RULE_JSONCFG becomes a JSON config request; any
     * other bean becomes an app resource check under the nearby rule. The id is recorded before
     * queuing, so it is already pending when an answer reaches onResult.
     */
    private void doResourceCheck(long taskId, ResourceCheckBean resourceCheckBean) {
        if (resourceCheckBean == null) {
            return;
        }

        LogUtils.d(TAG, "AAA doResourceCheck begin: " + taskId + " | " + resourceCheckBean.getFieldId());

        if (NAME_CONVENTION_RULE_JSONCFG.equals(resourceCheckBean.getParamId())) {
            recordTask(taskId);
            ResourceObservable.getInstance().addRequestTask(
                    new JsonConfigRequest(taskId,
                            NAME_CONVENTION_RULE_JSONCFG,
                            resourceCheckBean.getFieldId()));
        } else {
            recordTask(taskId);
            ResourceObservable.getInstance().addRequestTask(new NetworkRequest(taskId, NAME_CONVENTION_RULE_NEARBY, resourceCheckBean.getFieldId(),
                    ResourceTaskType.APP_RESOURCE_CHECK));
        }
    }

    /**
     * 断网恢复后重新开始资源初始化
     */
    private void retryInit(final int retries) {
        // Starts the pass once downloads are allowed; otherwise it polls every 200 ms.
        // retryInit(5) checks at most six times, spanning about one second, then stops until the
        // next connect event.
        if (policy.canDownload()) {
            startResourceInit();
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retries > 0) {
                        retryInit(retries - 1);
                    }
                }
            }, 200);
        }
    }

    /**
     * Refreshes the ConfigStore's network state on every broadcast, but only CONNECTIVITY_CHANGE
     * updates connected. A retry starts only on the change from disconnected to connected, not on
     * repeated connected broadcasts.
     */
    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                LogUtils.e(TAG, "NetworkStateReceiver intent is null");
                return;
            }
            policy.refreshNetworkState();
            ConfigStore.DownloadCondition mode = ConfigStore.DownloadCondition.AS_LONG_AS_NET_OK;
            if (CONNECTIVITY_CHANGE.equals(intent.getAction())) {
                int level = NetworkUtils.getNetworkType(ContextUtils.getAppContext());
                // A network type of zero or less counts as no connection.
                if (level <= 0) {
                    LogUtils.d(TAG, "网络断开");
                    connected = false;
                } else if (!connected) {
                    LogUtils.d(TAG, "网络连上");
                    connected = true;
                    // 执行相关资源下载操作
                    retryInit(5);
                }
            }
        }
    }

    /**
     * Handles answers only for ids in pendingTaskIds. A ready answer for the nearby third-party
     * config fans out into nearby checks. Other config answers go to the managers, carrying the
     * content only when the status is JSON_CONFIG_READY and an empty string otherwise. Nearby
     * answers go to the managers with no content. Afterwards the id is removed and the idle check
     * is rescheduled.
     */
    @Override
    public void onResult(long taskId, ResourceStatus notifyType, String resId, String nameConventionRule, Object data) {
        // 与云服务无关
        if (!pendingTaskIds.contains(taskId)) {
            LogUtils.d(TAG, "task not belong to cloudResourceManager");
            return;
        }
        // A null status still clears the id, but the idle check is not scheduled on this path.
        if (notifyType == null) {
            LogUtils.d(TAG, "notifyType is null");
            removeTask(taskId);
            return;
        }

        LogUtils.d(TAG, "AAA doResourceCheck callback: " + taskId + " | " + nameConventionRule + " " + notifyType.name());

        if (NAME_CONVENTION_RULE_JSONCFG.equals(resId)) {
            if (CONFIG_NEARBY_THIRD_PARTY.equals(nameConventionRule) && (notifyType == ResourceStatus.JSON_CONFIG_READY)) {
                if (!(data instanceof String)) {
                    return;
                }
                List<NearbyBean> nearbyList = NearbyBean.getNearByBeanList((String) data);
                // The new nearby requests are recorded before this id is removed below, so the
                // pending set does not briefly empty and let idle fire early.
                checkNearbyBeans(nearbyList);
            } else {
                String jsonConfigContent = "";
                if ((data instanceof String) && (notifyType == ResourceStatus.JSON_CONFIG_READY)) {
                    jsonConfigContent = (String) data;
                }
                notifyManagers(nameConventionRule, notifyType, jsonConfigContent);
            }
        } else if (NAME_CONVENTION_RULE_NEARBY.equals(resId)) {
            notifyManagers(nameConventionRule, notifyType, "");
        }

        removeTask(taskId);
        scheduleIdleCheck();
    }

    /**
     * Checks the nearby resources of a product, or requests the nearby config when an argument is empty.
     *
     * @param productId productId
     * @param version version
     */
    public void checkNearby(String productId, String version) {
        LogUtils.d(TAG, "checkNearbyWithSubModelId: " + productId + " " + version);
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(version)) {
            ResourceObservable.getInstance().addRequestTask(
                    new JsonConfigRequest(recordNewTask(),
                            NAME_CONVENTION_RULE_JSONCFG, CONFIG_NEARBY_THIRD_PARTY));
            return;
        }

        // The field id is <productId>_<version>_<field name>; for example, P1 and V2 give
        // P1_V2_nearby unless P1 has an override in fieldNames.
        String resId = productId + "_" + version + "_" + getFieldName(productId);
        File file = new File(FileUtils.getMenuSaveMenuFilePath(NAME_CONVENTION_RULE_NEARBY + resId));
        // Counts as present only when the saved folder has more than one entry; an empty or
        // single-entry folder leads to a download.
        boolean isFileExist = file.exists() && file.listFiles() != null && file.listFiles().length > 1;
        if (!isFileExist) {
            // Nothing is queued when the resources are present or the ConfigStore forbids
            // downloading.
            if (policy.canDownload()) {
                String saveNameField = productId + "_" + version + "_" + getFieldName(productId);
                long taskId = recordNewTask();
                NetworkRequest request = new NetworkRequest(taskId, NAME_CONVENTION_RULE_NEARBY, saveNameField, ResourceTaskType.NEARBY_RESOURCE_CHECK);
                ResourceObservable.getInstance().addRequestTask(request);

                // After the requested product, it also queues checks for every other known nearby
                // bean with a non-empty id and sub-model id, skipping the field just queued.
                List<NearbyBean> beanList = NearbyBean.getNearByBeanList();
                if (beanList != null && beanList.size() > 0) {
                    for (NearbyBean item : beanList) {
                        if (TextUtils.isEmpty(item.getId()) || TextUtils.isEmpty(item.getSubModelId())) {
                            continue;
                        }
                        String field = item.getId() + "_" + item.getSubModelId() + "_" + getFieldName(item.getId());
                        if (saveNameField.equals(field)) {
                            continue;
                        }
                        long itemTaskId = recordNewTask();
                        NetworkRequest itemRequest = new NetworkRequest(itemTaskId, NAME_CONVENTION_RULE_NEARBY, field, ResourceTaskType.NEARBY_RESOURCE_CHECK);
                        ResourceObservable.getInstance().addRequestTask(itemRequest);
                    }
                }
            }
        }
    }

    public ConfigStore getPolicy() {
        return policy;
    }

    /**
     * The default field name is nearby. Overrides are added only in init, so before init every
     * product maps to the default.
     */
    public String getFieldName(String productId) {
        if (fieldNames.containsKey(productId)) {
            return fieldNames.get(productId);
        }
        return "nearby";
    }

    /**
     * Sets the switch flag, subscribes to ResourceObservable results and registers the network
     * receiver once, so later calls reuse it. When downloads are not allowed yet, it schedules the
     * idle check so completion is still reported.
     */
    public void init() {
        LogUtils.i(TAG, "init");

        SwitchState.getInstance().setFlag(true);
        ResourceObservable.getInstance().addListener(this);

        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction(CONNECTIVITY_CHANGE);
            ContextUtils.getAppContext().registerReceiver(networkReceiver, intentFilter);
        }

        if (!policy.canDownload()) {
            scheduleIdleCheck();
        }

        fieldNames.put("000129", "nearby_v2");
        fieldNames.put("000135", "nearby_v2");
    }

}
