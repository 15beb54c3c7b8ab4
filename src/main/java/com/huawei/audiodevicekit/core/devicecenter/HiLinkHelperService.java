package com.huawei.audiodevicekit.core.devicecenter;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * HiLinkHelperService: the HiLink helper that the device centre exposes under
 * /devicecenter/service/GetHiLinkInfoApi.
 */
public interface HiLinkHelperService extends AudioService {
}
