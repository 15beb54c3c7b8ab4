/*
 * Presenter contract with three no-argument calls: show tips, hide tips and play an animation.
 */
package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.Presenter;

public interface StatusView extends Presenter {
    /**
     * showTips
     */
    void showTips();

    /**
     * hideTips
     */
    void hideTips();

    /**
     * playAnimation
     */
    void playAnimation();
}
