/*
 * Subclass of NemoTouchSettingsActivity whose three D5, E5 and G5 prefix getters return the
 * parent's own value with "orange_" put in front.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings;

/**
 * Nemo touch settings activity using orange-prefixed keys.
 */
public class HealthNemoTouchSettingsActivity extends NemoTouchSettingsActivity {

    @Override
    protected String getThemeKeyPrefixD5() {
        // For example, a parent prefix of "x_" becomes "orange_x_".
        return "orange_" + super.getThemeKeyPrefixD5();
    }

    @Override
    protected String getThemeKeyPrefixE5() {
        return "orange_" + super.getThemeKeyPrefixE5();
    }

    @Override
    protected String getThemeKeyPrefixG5() {
        return "orange_" + super.getThemeKeyPrefixG5();
    }
}
