package com.huawei.libappresource.core;

import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.ResourceCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * What a resource request reports, in order: "ready:" with the file's validity, or the error's reason.
 */
class PackEvents extends ResourceCallbackAdapter {
    final List<String> events = new ArrayList<>();

    @Override
    public void onFileReady(ResourceFileInfo info) {
        events.add("ready:" + info.isValid());
    }

    @Override
    public void onError(String reason) {
        events.add(reason);
    }
}
