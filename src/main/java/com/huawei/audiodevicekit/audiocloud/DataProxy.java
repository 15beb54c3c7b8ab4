/*
 * Hands out data proxies per entity class, creating each on first request and caching it in static
 * maps until reset. A cloud proxy needs a network API built from the entity's resolved options and
 * its API interface's annotations, and those APIs are cached too, keyed by both class names. Every
 * public entry point synchronizes on the class, so lookups, creation and reset never interleave.
 */
package com.huawei.audiodevicekit.audiocloud;

import base.common.devkit.basic.utils.CollectionHelper;
import base.common.devkit.basic.utils.InstanceFactory;

import com.huawei.audiodevicekit.audiocloud.data.annotation.CloudEntity;
import com.huawei.audiodevicekit.audiocloud.data.api.DataProxyApi;
import com.huawei.audiodevicekit.audiocloud.data.definition.CloudData;
import com.huawei.audiodevicekit.audiocloud.data.proxy.CloudProxy;
import com.huawei.audiodevicekit.audiocloud.data.proxy.DataOption;
import com.huawei.audiodevicekit.audiocloud.data.proxy.IProxy;
import com.huawei.audiodevicekit.audiocloud.data.proxy.LocalProxy;
import com.huawei.audiodevicekit.audiocloud.data.proxy.ProxyChecker;
import com.huawei.audiodevicekit.audiocloud.data.utils.DataUtils;
import com.huawei.audiodevicekit.cloudbase.ApiProxyUtils;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;

import g.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Data proxy, data operate class
 */
public final class DataProxy {
  private static final Map<Class<?>, LocalProxy<?>> LOCAL_PROXY_MAP = new HashMap<>();

  private static final Map<Class<?>, CloudProxy<?>> CLOUD_PROXY_MAP = new HashMap<>();

  /**
   * Built API instances keyed by "apiClassName_entityClassName", so one API interface used by
   * several entities gets a separate instance for each.
   */
  private static final Map<String, Object> DATA_API_MAP = new HashMap<>();

  private DataProxy() {
  }

  /**
   * Gets cloud.
   *
   * @param clz the class
   * @return the cloud
   */
  public static synchronized <T extends CloudData> IProxy<T, String> getCloud(Class<T> clz) {
    // On a miss the entity's options choose the API interface, whose instance comes from
    // getDataApi; if that throws, nothing is cached.
    return computeInCache(CLOUD_PROXY_MAP, clz, () -> {
      DataOption option = DataUtils.resolve(clz);
      DataProxyApi api = getDataApi(option.getApiProxy(), clz);
      return new CloudProxy<>(clz, api, option);
    });
  }

  /**
   * Gets local.
   *
   * @param clz the class
   * @return the local
   */
  public static synchronized <T extends UserData> IProxy<T, Long> getLocal(Class<T> clz) {
    return computeInCache(LOCAL_PROXY_MAP, clz, () -> new LocalProxy<>(clz));
  }

  /**
   * Reset.
   */
  public static synchronized void reset() {
    // Cached proxies are destroyed before their maps are cleared, so the next getLocal or getCloud
    // builds a new one; built APIs are dropped too.
    CollectionHelper.forEachValue(LOCAL_PROXY_MAP, IProxy::onDestroy);
    LOCAL_PROXY_MAP.clear();

    CollectionHelper.forEachValue(CLOUD_PROXY_MAP, IProxy::onDestroy);
    CLOUD_PROXY_MAP.clear();

    DATA_API_MAP.clear();
  }

  /**
   * Callers hold the class lock, so the check and the put happen together; the factory runs only
   * on a miss, and even a cached proxy gets a new checker on every call.
   */
  private static <T extends IProxy<?, ?>> T computeInCache(Map<Class<?>, T> map,
                                                           Class<?> cls, InstanceFactory<T> action) {
    if (map.containsKey(cls)) {
      return (T) new ProxyChecker<>(map.get(cls));
    }

    T proxy = action.get();
    map.put(cls, proxy);

    // The proxy is handed out wrapped in a checker
    return (T) new ProxyChecker<>(proxy);
  }

  private static synchronized <T extends DataProxyApi, R extends CloudData> T getDataApi(
      Class<T> clz, Class<R> cloudDataClz) {
    // For example, API a.Api with entity b.Song gives the key "a.Api_b.Song".
    String cacheKey = clz.getName() + "_" + cloudDataClz.getName();
    if (DATA_API_MAP.containsKey(cacheKey)) {
      return (T) DATA_API_MAP.get(cacheKey);
    }

    // Both annotations are checked before anything is built or cached, so a missing one throws
    // each time the pair is requested.
    ApiServer apiServer = ApiProxyUtils.resolveApiServer(clz);
    if (apiServer == null) {
      throw new CloudBaseException("Api[%s] is not annotated with @ApiServer", clz);
    }

    CloudEntity entity = DataProxyUtils.resolveCloudEntity(cloudDataClz);
    if (entity == null) {
      throw new CloudBaseException("CloudEntity[%s] is not annotated with @CloudEntity", cloudDataClz);
    }

    u retrofit = DataProxyUtils.buildRetrofit(new HttpContext(clz, apiServer), entity,
        clz.getMethods());
    DATA_API_MAP.put(cacheKey, retrofit.b(clz));

    return (T) DATA_API_MAP.get(cacheKey);
  }
}
