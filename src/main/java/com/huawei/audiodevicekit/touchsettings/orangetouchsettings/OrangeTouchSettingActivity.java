/*
 * Activity that hosts three tabbed touch-setting pages for the connected device: double-click,
 * long-hold and slide, at pager positions 0, 1 and 2 in the order initView adds them. initView
 * reads the product id, asks the audio config whether gesture guidance is supported, and builds
 * each page through createFragment with the intent's subModelId. initData selects the tab named by
 * a numeric action extra.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * 核心操作设置界面
 * touch settings
 */
@Route(path = "/orangetouchsettings/activity/OrangeTouchSettingActivity")
public class OrangeTouchSettingActivity extends BaseFeatureFragmentActivity {
    private HwSubTabWidget subTabWidget;

    private ViewPager viewPager;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    /**
     * productId
     */
    private String productId;

    /**
     * Starts false and is set by the audio-config callback; each fragment receives whatever value
     * this holds at the moment createFragment is called.
     */
    private boolean supportGestureGuide = false;

    @Override
    protected int getResId() {
        return R.layout.hero_activity_touch_setting;
    }

    @Override
    protected void initData() {
        String action = getIntent().getStringExtra("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // action must be a decimal number, since parseInt throws on anything else. Values below 3
        // select that tab index, so "1" shows the long-hold page; 3 and above leave the current
        // tab.
        int actionId = Integer.parseInt(action);
        if (actionId < 3) {
            viewPager.setCurrentItem(actionId);
        }
    }

    @Override
    protected void initView() {
        productId = DeviceManager.getInstance().getDeviceProductId();
        subTabWidget = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, subTabWidget);
        // A limit of 3 keeps all three tab pages alive when the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigBean -> {
            supportGestureGuide = audioConfigBean.isSupportGesterGuide;
        });
        // Each page gets the intent's subModelId as its ARGUMENT_ID, not productId, and uses it
        // for resource lookup; the value stays empty if getIntent is null.
        String subModelId = "";
        if (getIntent() != null) {
            subModelId = getIntent().getStringExtra("subModelId");
        }
        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.walrus_settings_double_click)),
                OrangeBaseSettingsFragment.createFragment(getResources(),
                        0, subModelId, supportGestureGuide), null,
                true);
        pagerAdapter.addSubTab(
                subTabWidget.newSubTab(getString(R.string.hero_touch_settings_press_title)),
                OrangeBaseSettingsFragment.createFragment(getResources(),
                        1, subModelId, supportGestureGuide), null,
                false);
        pagerAdapter.addSubTab(
                subTabWidget.newSubTab(getString(R.string.base_touch_setting_slide_title)),
                OrangeBaseSettingsFragment.createFragment(getResources(),
                        2, subModelId, supportGestureGuide), null,
                false);

    }

    @Override
    protected void setOnclick() {
    }
}
