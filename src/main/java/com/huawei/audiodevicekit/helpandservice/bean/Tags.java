package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * Body of a request to the HWCCPC service
 */
public class Tags {
}
