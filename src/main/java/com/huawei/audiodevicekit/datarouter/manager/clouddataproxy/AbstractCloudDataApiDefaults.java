/*
 * Runs the same upload as the interface default, with the implementing object passed in explicitly
 * as _this.
 */
package com.huawei.audiodevicekit.datarouter.manager.clouddataproxy;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

public final class AbstractCloudDataApiDefaults {
    public static void $default$upload(AbstractCloudDataApi _this, List data, Consumer success,
            Consumer error) {
        CloudManager.getInstance().upload(_this.dataType(), data, success, error);
    }
}
