/*
 * Refreshes an app access token on demand. get asks OauthAdapter.getAppAT for a token for the held
 * DataAppInfo, then writes the token and its expiry into that same object and returns it. Each
 * call updates one shared instance.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import com.huawei.audiodevicekit.cloudbase.oauth.OauthAdapter;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.net.model.AtAndRtBean;

public final class DataAppInfoSupplier implements Supplier {
    public final DataAppInfo info;

    public DataAppInfoSupplier(DataAppInfo info) {
        this.info = info;
    }

    @Override
    public final Object get() {
        DataAppInfo info = this.info;
        AtAndRtBean holder = OauthAdapter.getAppAT(info);
        info.setAccessToken(holder.getAccessToken());
        info.setExpirationTimeSecs(holder.getExpiresIn());
        return info;
    }
}
