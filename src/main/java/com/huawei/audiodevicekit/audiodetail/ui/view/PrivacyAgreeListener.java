/*
 * Puts the DoryMarlin page behind the privacy statement. Agreeing opens the page on the held
 * activity with the held service, while disagreeing shows the statement again with this same
 * listener, so the page opens only after agreement.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view;

import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.privacystatement.listener.PrivacyStatementUtils;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;

public final class PrivacyAgreeListener implements StatementListener {
    public final DeviceDetailActivity activity;
    public final DoryMarlinService service;
    public PrivacyAgreeListener(DeviceDetailActivity activity, DoryMarlinService service) {
        this.activity = activity;
        this.service = service;
    }
    @Override
    public final void onAgree() {
        activity.openDoryMarlinPage(service);
    }

    @Override
    public void onDisagree() {
        PrivacyStatementUtils.showStatement(this);
    }
}
