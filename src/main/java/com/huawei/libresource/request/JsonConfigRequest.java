package com.huawei.libresource.request;

import com.huawei.libresource.task.ResourceTaskType;

/**
 * JsonConfigRequest
 *
 */
public class JsonConfigRequest extends NetworkRequest {
    /**
     * JsonConfigRequest
     *
     * @param timestamp timestamp
     * @param name      name
     * @param fileName  fileName
     */
    public JsonConfigRequest(long timestamp, String name, String fileName) {
        // Config requests always go out as JSON_CONFIG_CHECK.
        super(timestamp, name, fileName, ResourceTaskType.JSON_CONFIG_CHECK);
    }

    @Override
    public NetworkRequest setNeedsRefresh(boolean needsRefresh) {
        // Delegates so that callers holding a JsonConfigRequest can chain withNeedsRefresh and
        // keep the subclass type.
        return withNeedsRefresh(needsRefresh);
    }

    /**
     * put boolean needsRefresh
     *
     * @param needsRefresh needsRefresh
     * @return JsonConfigRequest
     */
    public JsonConfigRequest withNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
        return this;
    }
}
