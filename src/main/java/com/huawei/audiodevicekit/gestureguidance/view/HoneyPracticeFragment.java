/*
 * Honey variant of the gesture practice screen: it keeps all of OrangePracticeFragment's behaviour
 * and only supplies its own factory method and presenter.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.os.Bundle;

import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.HeroGuidancePresenter;

/**
 * 手势引导（honey）
 */
public class HoneyPracticeFragment extends OrangePracticeFragment {

    /**
     * 获取该类的实例
     *
     * @param mac mac
     * @param switchCompatBackgroundSelected switchCompatBackgroundSelected
     * @param currentDoubleTapTag currentDoubleTapTag
     * @param currentSlideTag currentSlideTag
     * @param currentTouchAndHoldTag currentTouchAndHoldTag
     * @return HoneyPracticeFragment
     */
    public static HoneyPracticeFragment newInstance(String mac,
        boolean switchCompatBackgroundSelected, String currentDoubleTapTag, String currentSlideTag,
        String currentTouchAndHoldTag) {
        HoneyPracticeFragment honeyPracticeFragment = new HoneyPracticeFragment();
        // Packs the device address, the switch state and the three current gesture tags under
        // fixed keys; any reader of these arguments must use the same key strings.
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putBoolean("switch", switchCompatBackgroundSelected);
        bundle.putString("doubleClick", currentDoubleTapTag);
        bundle.putString("sliding", currentSlideTag);
        bundle.putString("pressHold", currentTouchAndHoldTag);
        honeyPracticeFragment.setArguments(bundle);
        return honeyPracticeFragment;
    }

    /**
     * Puts HeroGuidancePresenter behind this screen instead of the parent's presenter.
     */
    @Override
    public GestureCardPresenter createPresenter() {
        return new HeroGuidancePresenter();
    }

}
