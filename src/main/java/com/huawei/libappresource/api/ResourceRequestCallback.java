package com.huawei.libappresource.api;

/**
 * 产品资源请求的回调（ResourceManager.fetchResource）
 */
public interface ResourceRequestCallback extends ResourceEventListener {
}
