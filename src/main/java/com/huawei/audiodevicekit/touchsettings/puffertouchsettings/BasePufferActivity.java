/*
 * Package-private base for Puffer screens, adding nothing to BaseFeatureFragmentActivity.
 */
package com.huawei.audiodevicekit.touchsettings.puffertouchsettings;

import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;

abstract class BasePufferActivity extends BaseFeatureFragmentActivity {
}
