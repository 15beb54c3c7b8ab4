/*
 * Runnable that startCheck puts on the executor, holding the api, MAC, context and product id for
 * one threshold check. run only sends the query; the reply is handled by ThresholdListener.
 */
package com.huawei.audiodevicekit.healthalerts.api;

import android.content.Context;

class ThresholdTask implements Runnable {
    final String deviceMac;

    final Context context;

    final String productId;

    final HealthAlertsApi api;

    ThresholdTask(HealthAlertsApi api, String deviceMac, Context context, String productId) {
        this.api = api;
        this.deviceMac = deviceMac;
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void run() {
        api.queryThreshold(deviceMac, new ThresholdListener(this));
    }
}
