/*
 * Cloud upload interface whose default upload hands the API's data type and items to CloudManager.
 */
package com.huawei.audiodevicekit.datarouter.manager.clouddataproxy;

import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.datarouter.base.manager.cloud.CloudDataApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * 用于上传数据上传的具体接口
 */
public interface AbstractCloudDataApi<T> extends CloudDataApi<T, BaseResponse> {

    @Override
    default void upload(List<T> data, Consumer<BaseResponse> success, Consumer<BaseResponse> error) {
        // The upload is routed through the cloud metadata for dataType(), not through this object.
        CloudManager.getInstance().upload(this.dataType(), data, success, error);
    }

}
