package com.huawei.audiodevicekit.net.retrofit;

import com.huawei.audiodevicekit.net.model.ota.PsiReportEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;

import e.a.a.b.f_2;

import g.h0;

import i.b0.a;
import i.b0.k;
import i.b0.n;
import i.b0.v;
import i.b0.w;

/**
 * 请求数据
 */
public interface ApiService {
    /**
     * 检查服务器是否有新版本
     */
    @k("Content-Type: application/json;charset=UTF-8")
    @n
    f_2<VersionCheckResult> checkVersion(@w String versionDetectUrl, @a RequestRules<RequestBodyEntity> reqBody);

    /**
     * 服务端上报psi日志
     */
    @k("Content-Type: application/json;charset=UTF-8")
    @n
    f_2<VersionCheckResult> reportPsi(@w String url, @a RequestRules<PsiReportEntity> reqBody);

    /**
     * The three download methods differ only in the declared Content-Type header, and downloadFile
     * sends none.
     */
    @i.b0.f_2
    @v
    f_2<h0> downloadFile(@w String url);

    @i.b0.f_2
    @k("Content-Type: application/zip;charset=UTF-8")
    @v
    f_2<h0> downloadZipFile(@w String url);

    @i.b0.f_2
    @k("Content-Type: application/video;charset=UTF-8")
    @v
    f_2<h0> downloadVideoFile(@w String url);
}
