/*
 * Request for a resource check against the update server, whose URL and headers depend on the
 * release channel read from the cloud resource policy when the request is built. It carries a
 * name, file name, task type and timestamp; savePath and resultPath are unused and return empty
 * strings. isValid reports needsRefresh, so a request counts as valid only after
 * setNeedsRefresh(true), or the JsonConfigRequest variant, sets it.
 */
package com.huawei.libresource.request;

import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.libresource.api.bean.RequestCacheBean;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.libresource.config.env.ReleaseChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * NetworkRequest
 *
 */
public class NetworkRequest implements ResourceRequest {
    /**
     * Budget for shouldRetry: starting at 5, it returns true four times and false on the fifth
     * call.
     */
    private int retryCount = 5;

    private ReleaseChannel channel;

    private long timestamp;

    private String resourceName;

    private String fileName;

    /**
     * Package-private so the JsonConfigRequest subclass can set it directly; false by default.
     */
    boolean needsRefresh = false;

    private ResourceTaskType type;

    /**
     * NetworkRequest
     *
     * @param timestamp timestamp
     * @param name      name
     * @param fileName  fileName
     * @param type      type
     */
    public NetworkRequest(long timestamp, String name, String fileName, ResourceTaskType type) {
        this.timestamp = timestamp;
        this.resourceName = name;
        this.fileName = fileName;
        this.type = type;
        // The channel is read once here; later policy changes do not affect this request.
        channel = CloudResourceManager.getInstance().getPolicy().getChannel();
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public ResourceTaskType getType() {
        return type;
    }

    @Override
    public void setResultPath(String path) {

    }

    @Override
    public String getResultPath() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        // With no cached entry the ETag header is sent empty.
        String lastETag = "";
        // The cache key is the resource name followed by the file name, as ResourceObservable saves it.
        RequestCacheBean cacheBean = CacheManager.get(getResourceName() + getFileName(),
                RequestCacheBean.class, ContextUtils.getAppContext());
        if (cacheBean != null) {
            lastETag = cacheBean.getETag();
        }
        // Up to four headers: TestId only for the TEST and BETA channels, then ETag, App-ID and a
        // new random traceId on every call.
        HashMap<String, String> headers = new HashMap<>(4);
        if (channel == ReleaseChannel.TEST) {
            headers.put("TestId", "54321");
        } else if (channel == ReleaseChannel.BETA) {
            headers.put("TestId", "12345");
        }
        headers.put("ETag", lastETag);
        headers.put("App-ID", "YOUR_APP_ID");
        headers.put("traceId", UUID.randomUUID().toString());
        return headers;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getResourceName() {
        return resourceName;
    }

    @Override
    public boolean shouldRetry() {
        // Decrements before testing, so further calls after false keep lowering the count below
        // zero.
        retryCount--;
        return retryCount > 0;
    }

    @Override
    public boolean isValid() {
        return needsRefresh;
    }

    @Override
    public String getSavePath() {
        return "";
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * setNeedsRefresh
     *
     * @param needsRefresh needsRefresh
     * @return NetworkRequest
     */
    public NetworkRequest setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
        return this;
    }

    @Override
    public String getUrl() {
        // Both URLs are the policy base URL plus a fixed data path; TEST uses the TestParamId
        // query and every other channel ParamId. Example: resource "abc" on a production channel
        // ends in "?ParamId=abc". The name is appended without URL encoding.
        String baseUrl = CloudResourceManager.getInstance().getPolicy().getBaseUrl();
        if (channel == ReleaseChannel.TEST) {
            StringBuilder testUrl = new StringBuilder(baseUrl);
            testUrl.append("servicesupport/updateserver/data/")
                    .append("com.huawei.audiodevicemanager_Settings_Config")
                    .append("?TestParamId=")
                    .append(getResourceName());
            return testUrl.toString();
        }
        StringBuilder prodUrl = new StringBuilder(baseUrl);
        prodUrl.append("servicesupport/updateserver/data/")
                .append("com.huawei.audiodevicemanager_Settings_Config")
                .append("?ParamId=")
                .append(getResourceName());
        return prodUrl.toString();
    }
}
