/*
 * Hosts the touch settings as a sub-tab bar over a ViewPager with two tabs. Each tab is a fragment
 * from OtterTouchSettingsBaseFragment.create: index 0 under the double-tap title and index 1 under
 * the press title. The first tab is added with true as its last argument, the second with false.
 * Once both tabs exist, the intent's "action" extra goes to TouchSettingUtils.setDefaultFragment
 * to pick the starting page.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

public class OtterTouchSettingActivity extends BaseFeatureFragmentActivity {
    private SubTabLayoutFragmentPagerAdapter mSubTabLayoutFragmentPagerAdapter;

    private HwSubTabWidget mSubTabWidget;

    private ViewPager mViewPager;

    @Override
    protected int getResId() {
        return R.layout.otter_touchsettings_view;
    }

    @Override
    protected void initView() {
        mSubTabWidget = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mSubTabLayoutFragmentPagerAdapter =
            new SubTabLayoutFragmentPagerAdapter(this, mViewPager, mSubTabWidget);
        mSubTabLayoutFragmentPagerAdapter.addSubTab(
            mSubTabWidget.newSubTab(getString(R.string.roc_touch_settings_double_click_title)),
            OtterTouchSettingsBaseFragment.create(this, 0), null, true);

        mSubTabLayoutFragmentPagerAdapter.addSubTab(
            mSubTabWidget.newSubTab(getString(R.string.hero_touch_settings_press_title)),
            OtterTouchSettingsBaseFragment.create(this, 1), null, false);
        // Null when the intent has no "action" extra; it is passed on without a check.
        final String action = getIntent().getStringExtra("action");
        TouchSettingUtils.setDefaultFragment(mViewPager, action);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setOnclick() {
    }
}
