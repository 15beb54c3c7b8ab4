package com.huawei.audiodevicekit.datarouter.base.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.api.DataListener;

import java.util.List;

/**
 * The DataListener of a type whose data it collects by hand.
 */
public interface ManualData<T> extends DataListener<T> {
    void notify(List<T> dataList);

    void notify(Exception e);
}
