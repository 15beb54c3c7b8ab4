/*
 * Builds a three-tab touch settings screen. Each page is a fragment from
 * TouchSettingsBaseFragment.createFragment, given a type code, the intent's subModelId and a
 * support flag. onCreate sets that flag before the base class runs. initView then adds the tabs in
 * order, and gotoPage may jump to a tab named by the intent's action extra.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.view.TouchSettingsBaseFragment;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

@Route(path = "/touchsettings/activity/NemoTouchSettingsActivity")
public class NemoTouchSettingsActivity extends BaseFeatureFragmentActivity {

    /**
     * Stays false unless ProductInfo reports a smart-life product; createFragment reads it, so
     * every tab in this activity gets the same value.
     */
    private boolean nemoSupported = false;

    @Override
    protected int getResId() {
        return R.layout.activity_nemo_touchsettings;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set ahead of super.onCreate, so any fragment created during the superclass's
        // onCreate already sees the right value.
        if (ProductInfo.getInstance().isSmartLife()) {
            nemoSupported = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // May be null when the extra is absent; it is passed unchanged to all three fragments.
        String subModelId = getIntent().getStringExtra("subModelId");
        HwSubTabWidget hwSubTabWidget = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        SubTabLayoutFragmentPagerAdapter subTabLayoutFragmentPagerAdapter =
                new SubTabLayoutFragmentPagerAdapter(this, viewPager, hwSubTabWidget);

        // With three pages, no page is ever more than two away from the current one, so a limit of
        // 3 keeps all of them alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        subTabLayoutFragmentPagerAdapter.addSubTab(hwSubTabWidget
                .newSubTab(getString(R.string.nemo_touch_settings_title_light_hold)), createFragment(0, subModelId),
                null, true);
        subTabLayoutFragmentPagerAdapter.addSubTab(hwSubTabWidget
                        .newSubTab(getString(R.string.m1_touch_settings_pressed_title)),
                createFragment(
                        1,
                        subModelId),
                null, false);
        // The slide tab is created with type 3 although it sits at page index 2, so type codes are
        // not page positions.
        subTabLayoutFragmentPagerAdapter.addSubTab(hwSubTabWidget
                        .newSubTab(getString(R.string.base_touch_setting_slide_title)),
                createFragment(
                        3,
                        subModelId),
                null, false);
        gotoPage(viewPager);
    }

    /**
     * Maps the action extra to a page index; for example "page_slide" gives 2, the slide tab. An
     * empty or unknown action leaves the current page as it is.
     */
    private void gotoPage(ViewPager viewPager) {
        if (getIntent() == null) {
            return;
        }

        String action = getIntent().getStringExtra("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }

        int showTab = -1;
        switch (action) {
            case "page_light_hold":
                showTab = 0;
                break;

            case "page_long_hold":
                showTab = 1;
                break;

            case "page_slide":
                showTab = 2;
                break;

            default:
                showTab = -1;
                break;
        }
        if (showTab != -1) {
            viewPager.setCurrentItem(showTab);
        }
    }

    private TouchSettingsBaseFragment createFragment(int type, String subModelId) {
        return TouchSettingsBaseFragment.createFragment(type, subModelId, nemoSupported);
    }

    @Override
    protected void setOnclick() {
    }
}
