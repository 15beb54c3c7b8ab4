/*
 * Registers a content provider through the DataRouterProvider annotation with no entities; the
 * empty body leaves all behaviour to AbstractProvider.
 */
package com.huawei.audiodevicekit.datarouter.provider;

import com.huawei.audiodevicekit.datarouter.base.annotations.exporter.DataRouterProvider;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.AbstractProvider;

@DataRouterProvider(value = "AudioAppContentProvider",
        packageName = "com.huawei.audiodevicekit.datarouter.provider",
        entities = {})
public final class AudioAppContentProvider extends AbstractProvider {

}
