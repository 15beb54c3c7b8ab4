/*
 * Model for the touch-settings presenter. It adds no members to Marker.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import com.huawei.mvp.marker.Marker;

public class RocTouchSettingsModel extends Marker {}
