package com.huawei.audiodevicekit.helpandservice.mvp.repository;

import com.huawei.audiodevicekit.helpandservice.repository.ServiceRepository;

/**
 * The model of the FAQ article page: it loads nothing itself (the page's web view does)
 */
public class ServiceRepositoryImpl implements ServiceRepository {
    public ServiceRepositoryImpl(ServiceCallback callback) {
    }
}
