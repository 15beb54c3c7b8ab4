/*
 * Builds the touch settings screen as a tabbed pager: double-click and slide tabs always, plus a
 * touch-and-hold (pinch) tab only when the region, feature and AI-engine checks all pass. Each tab
 * gets a fragment from FijiTouchSettingsBaseFragment.createFragment and is registered with the
 * pager adapter that links the sub-tab widget and the ViewPager. initData and setOnclick do
 * nothing here.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.DeviceFeatureUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;

/**
 * Fiji touch settings activity
 */
public class FijiTouchSettingsActivity extends BaseFeatureFragmentActivity {
    private static final String TAG = FijiTouchSettingsActivity.class.getSimpleName();
    private HwSubTabWidget tabWidget;

    private ViewPager viewPager;

    private ArrayList<FijiTouchSettingsBaseFragment> fragments;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getResId() {
        return R.layout.fiji_touchsettings_view;
    }

    @Override
    protected void initView() {
        tabWidget = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // A limit of three keeps up to three pages on each side alive, so with at most three tabs
        // no page is torn down when switching.
        viewPager.setOffscreenPageLimit(1 + 1 + 1);

        fragments = new ArrayList<>();
        fragments.add(FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_DOUBLE_CLICK));
        fragments.add(FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_UP_DOWN));
        // The pinch tab needs all three checks to be true; if any one fails, only two tabs are
        // added.
        boolean isShowPitchFragment =  DeviceFeatureUtils.isChinaRegion() && DeviceFeatureUtils.isEverFeatureEnabled()
                && DeviceFeatureUtils.isAiEngineInstalled(this);
        LogUtils.i(TAG, "isShowPitchFragment: " + isShowPitchFragment);
        if (isShowPitchFragment) {
            fragments.add(FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_PINCH));
        }

        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, tabWidget);
        // Only the first tab passes true as the last argument; the other tabs pass false.
        pagerAdapter.addSubTab(
            tabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_double_click)),
            FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_DOUBLE_CLICK),
            null,
            true
        );
        pagerAdapter.addSubTab(
                tabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_slide)),
                FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_UP_DOWN),
                null,
                false
        );
        if (isShowPitchFragment) {
            // Added last, so when present it is the third tab after double click and slide.
            pagerAdapter.addSubTab(
                    tabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_light_hold)),
                    FijiTouchSettingsBaseFragment.createFragment(this, FijiTouchSettingsBaseFragment.TYPE_PINCH),
                    null,
                    false
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnclick() {

    }
}
