package com.huawei.audiodevicekit.datarouter.base;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.concurrent.ExecutorService;

/**
 * The executor the data router runs its notifications and background work on, served as a plugin.
 */
@Pluggable
public interface DataRouterExecutor extends ExecutorService {
}
