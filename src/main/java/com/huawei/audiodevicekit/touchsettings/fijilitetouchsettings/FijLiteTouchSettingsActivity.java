/*
 * Hosts the touch-settings screen as a view pager with sub tabs, one fragment per gesture.
 * initView finds the tab widget and pager, fetches the TouchSettingService, builds the fragments
 * and tabs, and then, if the intent carries an "action" extra, jumps to the matching tab.
 * initSubTabs must run after the service is fetched, because it asks the service whether the pinch
 * tab is added. Tab positions follow the order of the addSubTab calls, so factory type codes
 * differ from positions: press is type 2 at position 1, and slide is type 1 at position 2.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;

/**
 * Touch settings activity
 *
 */

public class FijLiteTouchSettingsActivity extends BaseFeatureFragmentActivity {
    private ViewPager viewPager;
    private SubTabLayoutFragmentPagerAdapter pagerAdapter;
    private HwSubTabWidget subTabWidget;
    private ArrayList<FijLiteTouchSettingsBaseFragment> fragments;
    private TouchSettingService touchSettingService;

    @Override
    protected int getResId() {
        return R.layout.fiji_touchsettings_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        subTabWidget = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // With at most four tabs, a limit of 3 keeps every other page alive from any position, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        // Fetched only when not already set; initSubTabs dereferences it, so this must come before
        // that call.
        if (touchSettingService == null) {
            touchSettingService = ServiceLocator.getService(TouchSettingService.class);
        }
        initFragments();
        initSubTabs();
        String page = getIntent().getStringExtra("action");
        // A missing or empty extra leaves the pager on its default first tab.
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // tab positions: 0 double click, 1 press, 2 slide, 3 pinch
        int pos = -1;

        switch (page) {
            case "touch_double_click":
                pos = 0;
                break;
            case "page_slide":
                pos = 2;
                break;
            case "page_long_hold":
                pos = 1;
                break;
            case "page_pinch":
                pos = 3;
                break;
            default:
                break;
        }
        // An unrecognised action keeps -1 and leaves the current tab unchanged.
        if (pos != -1) {
            viewPager.setCurrentItem(pos);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnclick() {

    }

    /**
     * Fills the fragments list with double-click, slide and pinch instances from the factory; the
     * tabs added in initSubTabs get their own separate instances.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(FijLiteTouchSettingsBaseFragment.createFragment(this, 0));
        fragments.add(FijLiteTouchSettingsBaseFragment.createFragment(this, 1));
        fragments.add(FijLiteTouchSettingsBaseFragment.createFragment(this, 3));
    }

    private void initSubTabs() {
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, subTabWidget);
        // Each call creates a fresh fragment, and the type passed to the factory decides which
        // gesture page sits at this position; only this first tab passes true as the last flag.
        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_double_click)),
                FijLiteTouchSettingsBaseFragment.createFragment(this
                        , 0), null, true);

        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.roc_touch_settings_press_title)),
                FijLiteTouchSettingsBaseFragment.createFragment(this
                        , 2), null, false);

        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_slide)),
                FijLiteTouchSettingsBaseFragment.createFragment(this
                        , 1), null, false);


        // Without pinch support the pager holds only three tabs.
        if (touchSettingService.isSupportPinch(ContextUtils.getAppContext())) {
            pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.fiji_touch_settings_title_light_hold)),
                    FijLiteTouchSettingsBaseFragment.createFragment(this
                            , 3), null, false);
        }
    }


}
