package com.huawei.libappresource.common;

import com.huawei.libappresource.api.ResourceRequestCallback;

/**
 * No-op ResourceRequestCallback; override only the callbacks that are needed.
 */
public class ResourceCallbackAdapter extends DefaultResourceListener implements ResourceRequestCallback {
}
