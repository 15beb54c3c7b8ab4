/*
 * Bridges the privacy statement to the heart-rate and temperature measurement: agreeing passes the
 * stored service to the activity's runHeartTempMeasure, and disagreeing shows the statement again
 * with this same listener.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.privacystatement.listener.PrivacyStatementUtils;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;

/**
 * 同意隐私声明后执行心率体温测量
 */
public final class DoryMarlinPrivacyCallback implements StatementListener {
    public final NemoLongHoldDetailActivity activity;
    public final DoryMarlinService service;

    public DoryMarlinPrivacyCallback(final NemoLongHoldDetailActivity activity,
        final DoryMarlinService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void onDisagree() {
        // Passing this listener again keeps the activity and service, so agreeing on a later
        // showing still starts the measurement.
        PrivacyStatementUtils.showStatement(this);
    }

    @Override
    public final void onAgree() {
        activity.runHeartTempMeasure(service);
    }
}
