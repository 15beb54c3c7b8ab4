/*
 * Privacy-statement callback for heart-rate setup: agreeing asks the SettingPresenter to retry its
 * heart-rate connection, and declining shows the statement again through PrivacyStatementUtils
 * with this same callback.
 */
package com.huawei.audiodevicekit.devicesettings.presenter;

import com.huawei.audiodevicekit.core.privacystatement.listener.PrivacyStatementUtils;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;

public final class HeartRateBindCallback implements StatementListener {
    public final SettingPresenter presenter;

    public HeartRateBindCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAgree() {
        presenter.retryHeartRateConnect();
    }
    @Override public void onDisagree() { PrivacyStatementUtils.showStatement(this); }
}
