/*
 * Builds the touch-settings screen as three swipeable tabs, each a fragment made by
 * MermaidTouchSettingsBaseFragment.createFragment. onCreate sets showGuidance before calling
 * super, and initView copies that flag into every tab's arguments. After the tabs are added, the
 * page named by the intent's "action" extra is selected.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * Touch settings page with light hold, long hold and slide tabs
 *
 */
public class MermaidTouchSettingsActivity extends BaseFeatureFragmentActivity {
    private SubTabLayoutFragmentPagerAdapter pagerAdapter;
    private HwSubTabWidget tabLayout;
    private ViewPager viewPager;
    /**
     * 显示手势引导
     */
    private boolean showGuidance = false;

    @Override
    protected int getResId() {
        return R.layout.mermaid_touchsettings_view;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, tabLayout);
        // A limit of 3 covers all three tabs, so switching between them keeps the other pages
        // alive instead of destroying and recreating them.
        viewPager.setOffscreenPageLimit(3);

        // The type constants passed here are 0, 1 and 3. They are fragment types, not page
        // positions. Only this first tab is added with true as the last argument.
        pagerAdapter.addSubTab(tabLayout.newSubTab(getString(R.string.nemo_touch_settings_title_light_hold)),
                MermaidTouchSettingsBaseFragment.createFragment(this,
                        MermaidTouchSettingsBaseFragment.TOUCH_SETTINGS_LIGHT_HOLD, showGuidance), null, true);

        pagerAdapter.addSubTab(tabLayout.newSubTab(getString(R.string.m1_touch_settings_pressed_title)),
                MermaidTouchSettingsBaseFragment.createFragment(this,
                        MermaidTouchSettingsBaseFragment.TOUCH_SETTINGS_PRESSED, showGuidance), null, false);

        pagerAdapter.addSubTab(tabLayout.newSubTab(getString(R.string.base_touch_setting_slide_title)),
                MermaidTouchSettingsBaseFragment.createFragment(this,
                        MermaidTouchSettingsBaseFragment.TOUCH_SETTINGS_SLIDE, showGuidance), null, false);
        // 根据传过来的Action跳到指定的fragment
        String action = getIntent().getStringExtra("action");
        // Runs after all three tabs exist, so whichever page the helper selects is already backed
        // by a fragment.
        TouchSettingUtils.setDefaultFragment(viewPager, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 控制是否显示手势引导
        if (ProductInfo.getInstance().isSmartLife()) {
            showGuidance = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty: each tab fragment loads its own content and sets its own listeners.
     */
    @Override
    protected void initData() {
    }
    @Override
    protected void setOnclick() {
    }
}
