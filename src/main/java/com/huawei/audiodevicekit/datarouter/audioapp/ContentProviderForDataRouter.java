/*
 * Has no members; it only carries the DataRouterProvider annotation that names
 * AudioAppContentProvider.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import com.huawei.audiodevicekit.datarouter.base.annotations.exporter.DataRouterProvider;

@DataRouterProvider("AudioAppContentProvider")
public class ContentProviderForDataRouter {
}
