package com.huawei.audiodevicekit.datarouter.base.manager.cloud;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * Uploads data of a type to the cloud; R is the cloud's response.
 */
public interface CloudDataApi<T, R> extends DataRouterApi<T> {
    void upload(List<T> data, Consumer<R> success, Consumer<R> error);
}
