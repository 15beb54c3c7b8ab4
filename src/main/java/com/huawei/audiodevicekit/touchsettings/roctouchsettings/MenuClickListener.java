package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.view.View;

/**
 * Click on the title bar's menu icon of a touch-setting page.
 */
public interface MenuClickListener {
    /**
     * Called when the menu icon is clicked.
     *
     * @param view the menu icon
     */
    void onMenuClick(View view);
}
