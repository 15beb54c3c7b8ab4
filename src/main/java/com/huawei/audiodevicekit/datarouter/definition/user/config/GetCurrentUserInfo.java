package com.huawei.audiodevicekit.datarouter.definition.user.config;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.user.ConfigCurrentUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.manager.spproxy.AbstractSpConfigGetter;

@Generated
public final class GetCurrentUserInfo implements AbstractSpConfigGetter<DataUserInfo> {
  @Override
  public final Class<ConfigCurrentUserInfo> dataRouterType() {
    return ConfigCurrentUserInfo.class;
  }

  @Override
  public final Class<DataUserInfo> dataType() {
    return DataUserInfo.class;
  }
}
