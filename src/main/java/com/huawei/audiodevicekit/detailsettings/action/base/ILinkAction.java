package com.huawei.audiodevicekit.detailsettings.action.base;

/**
 * link click action
 *
 */
public interface ILinkAction {
    /**
     * Called when the card's link is tapped; implementations open another page.
     */
    void onClickLink();
}
