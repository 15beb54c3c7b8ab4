/*
 * Start screen presenter: openReadyFragment sends HearingCustomReadyFragment's simple name through
 * the model, and the activity presenter's TextCallback shows it.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import com.huawei.audiodevicekit.hearing.base.mvp.FragmentPresenter;

public class HearingCustomStartPresenter extends FragmentPresenter<HearingCustomStartFragment, HearingCustomSettingsModel> {
    public HearingCustomStartPresenter(HearingCustomStartFragment fragment, HearingCustomSettingsModel model) {
        super(fragment, model);
    }

    public void openReadyFragment() {
        model.notifyText(HearingCustomReadyFragment.class.getSimpleName());

    }
}
