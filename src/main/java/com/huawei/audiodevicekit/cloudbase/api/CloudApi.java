package com.huawei.audiodevicekit.cloudbase.api;

/**
 * 云端接口标记：由{@code ApiProxy.getApi}按接口上的服务注解创建
 */
public interface CloudApi {
}
