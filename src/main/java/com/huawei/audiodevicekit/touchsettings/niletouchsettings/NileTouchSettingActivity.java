/*
 * Hosts the Nile touch settings as a tabbed pager and is reachable through its router path.
 * initData reads the product id from the launching intent. initView wires the sub-tab widget and
 * the ViewPager through one adapter and adds the long-press tab first and the double-tap tab
 * second.
 */
package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

@Route(path = "/niletouchsettings/activity/NileTouchSettingActivity")
public class NileTouchSettingActivity extends BaseFeatureFragmentActivity {
  private static final String TAG = NileTouchSettingActivity.class.getSimpleName();

  private String productId;

  private HwSubTabWidget subTabWidget;

  private ViewPager viewPager;

  private SubTabLayoutFragmentPagerAdapter pagerAdapter;

  @Override
  protected int getResId() {
    return R.layout.nile_new_touch_setting_activity;
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      // A missing "productId" extra leaves the field null.
      productId = intent.getStringExtra("productId");
      LogUtils.d(TAG, "prodId = " + productId);
    }
  }

  @Override
  protected void initView() {
    subTabWidget = (HwSubTabWidget) findViewById(R.id.tab_layout);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    // The adapter links the pager and the tab widget, so selecting a tab and swiping pages stay in
    // step.
    pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, subTabWidget);


    // Type 1 builds the long-press page for this tab; the next tab uses type 0 for the double-tap
    // page.
    pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.nile_setting_long_click_left_ear)),
        NileBaseSettingsFragment.createSettingsFragment(this, 1), null, true);

    pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.nile_setting_powder_double_click)),
        NileBaseSettingsFragment.createSettingsFragment(this, 0), null, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setOnclick() {

  }
}
