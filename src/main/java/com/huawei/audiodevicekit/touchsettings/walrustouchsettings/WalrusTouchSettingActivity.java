/*
 * Hosts the two touch-setting pages in a sub-tab pager. initView takes the product id from the
 * launching intent. It then adds a double-click tab and a long-press tab, whose fragments come
 * from the base fragment's factory with types 0 and 1. initData is empty, so the call in onResume
 * has no effect yet.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

public class WalrusTouchSettingActivity extends BaseFeatureFragmentActivity {
    private static final String TAG = WalrusTouchSettingActivity.class.getSimpleName();

    private HwSubTabWidget tabLayout;

    private ViewPager viewPager;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    private String productId;

    @Override
    protected int getResId() {
        return R.layout.walrus_new_touch_setting_activity;
    }

    @Override
    protected void setOnclick() {
    }

    @Override
    protected void initView() {
        // Without an intent, productId stays null and is passed as null into both fragments'
        // arguments.
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            LogUtils.d(TAG, "prodId = " + productId);
        }

        // tab
        tabLayout =  findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, tabLayout);
        // Tab labels use the same strings that createFragment puts in each page's title argument,
        // and tabs appear in the order they are added.
        pagerAdapter.addSubTab(tabLayout.newSubTab(getString(R.string.walrus_settings_double_click)),
                WalrusBaseSettingsFragment.createFragment(this, 0, productId), null, true);
        pagerAdapter.addSubTab(tabLayout.newSubTab(getString(R.string.hero_touch_settings_press_title)),
                WalrusBaseSettingsFragment.createFragment(this, 1, productId), null, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs again on every resume, so anything placed there repeats each time the
        // activity returns to the front.
        initData();
    }
}
