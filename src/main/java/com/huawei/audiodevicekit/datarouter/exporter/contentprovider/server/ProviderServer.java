/*
 * Resolves a content uri to the exported entity's DataRouterMeta for this app. On construction it
 * picks the DataAuthority whose package name equals the app's, and one lazily built process-wide
 * instance holds that choice. matchUri checks the uri authority against that package name, then
 * scans all metadata for an exported entity whose export path equals the uri path. The remaining
 * MetaProcessor methods simply delegate to MetaProcessorDefaults.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server;

import android.content.Context;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.base.DataAuthority;
import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.RoutingResult;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter.ExportMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessorDefaults;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;
import java.util.Objects;

/**
 * 根据 Uri 匹配导出数据的元数据
 *
 */
public class ProviderServer implements MetaProcessor {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ProviderServer instance;

    /**
     * Never null after construction, because the constructor throws otherwise.
     */
    private DataAuthority authority;

    protected ProviderServer(Context context) {
        matchAuthority(context);
    }

    /**
     * 匹配Authority
     * @param context context
     */
    private void matchAuthority(Context context) {
        // The loop does not stop at a match, so if several authorities share the package name, the
        // last one in values() order wins.
        for (DataAuthority value : DataAuthority.values()) {
            if (Objects.equals(value.getPackageName(), context.getPackageName())) {
                authority = value;
            }
        }
        // always setup authority which provided by DataAuthority
        if (authority == null) {
            throw new RuntimeException("data authority is not found");
        }
    }

    /**
     * 获取单例
     *
     * @param context context
     * @return ProviderServer instance
     */
    public static ProviderServer getInstance(Context context) {
        Objects.requireNonNull(context, "Cannot provide null context for the ProviderServer.");
        // Once the instance exists it is returned as is; later contexts are only null-checked and
        // never used.
        if (instance != null) {
            return instance;
        } else {
            // Checked again under the class lock so two first callers cannot each build an
            // instance.
            synchronized (ProviderServer.class) {
                if (instance != null) {
                    return instance;
                } else {
                    instance = new ProviderServer(context);
                    return instance;
                }
            }
        }
    }

    /**
     * 通过 Uri 获取 DataRouterMeta <br>
     * 元数据 {@link ExportMeta}
     *
     * @param uri 请求对象
     * @return {@link DataRouterMeta}
     * @throws DataRoutingException 异常
     */
    public final DataRouterMeta matchUri(Uri uri) throws DataRoutingException {
        // The uri authority must equal the package name itself, so package com.example.app needs
        // the authority "com.example.app"; anything else is AUTHORITY_DENY.
        if (!Objects.equals(authority.getPackageName(), uri.getAuthority())) {
            throw new DataRoutingException(RoutingResult.AUTHORITY_DENY);
        }

        DataRouterMeta metaFinded = null;
        for (DataRouterMeta metaSrc : all()) {
            ExportMeta exportMeta = metaSrc.getExportMeta();
            // Returns null for metadata that is not a database entity.
            DatabaseMeta.EntityMeta entityMeta = MetaMatcher.IS_ENTITY.map(metaSrc);
            // ignore no export entity
            if (exportMeta == null || entityMeta == null) {
                continue;
            }
            // find class according to content uri
            if (Objects.equals(exportMeta.getPath(), uri.getPath())) {
                metaFinded = metaSrc;
                break;
            }
        }

        if (metaFinded == null) {
            throw new DataRoutingException(RoutingResult.URI_NOT_FOUND);
        }
        Class<?> entityClazz = metaFinded.getClassMeta().getType().clazz();
        // A match whose type has no resolved class is reported as INTERNAL_ERROR instead of being
        // returned.
        if (entityClazz == null) {
            throw new DataRoutingException(ObjectUtils.format("class %s not found",
                    metaFinded.getClassMeta().getType()), RoutingResult.INTERNAL_ERROR);
        }

        return metaFinded;
    }

    @Override
    public List<DataRouterMeta> all() {
        return MetaProcessorDefaults.$default$all(this);
    }

    @Override
    public DataRouterMeta filter(Class<?> clazz, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, clazz, matchers);
    }

    @Override
    public List<DataRouterMeta> filter(MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, matchers);
    }

    @Override
    public <T> List<T> filterAndMap(MetaMatcher<DataRouterMeta, T> matcher) {
        return MetaProcessorDefaults.$default$filterAndMap(this, matcher);
    }

    @Override
    public DataRouterMeta find(Class<?> clazz) {
        return MetaProcessorDefaults.$default$find(this, clazz);
    }
}
