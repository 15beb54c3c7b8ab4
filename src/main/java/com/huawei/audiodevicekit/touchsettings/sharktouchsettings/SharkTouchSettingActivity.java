/*
 * Hosts the Shark touch settings screen: a ViewPager under a sub-tab strip, plus the product id
 * read from the launching Intent's "productId" extra. initView builds the pager adapter over the
 * tab widget and the pager. It then adds one tab with an empty title that holds the position-0
 * fragment.
 */
package com.huawei.audiodevicekit.touchsettings.sharktouchsettings;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

public class SharkTouchSettingActivity extends BaseFeatureFragmentActivity {
    private static final String TAG = SharkTouchSettingActivity.class.getSimpleName();

    private HwSubTabWidget tabLayout;
    private ViewPager viewPager;
    private SubTabLayoutFragmentPagerAdapter pagerAdapter;
    private String productId;

    @Override
    protected int getResId() {
        return R.layout.shark_new_touch_setting_activity;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            // The id stays null if the extra is absent. onResume calls initData again, so the id
            // is re-read from the current Intent on every resume.
            productId = intent.getStringExtra("productId");
            LogUtils.d(TAG,"prodId = " + productId);
        }

    }

    @Override
    protected void initView() {
        tabLayout = (HwSubTabWidget) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(SharkTouchSettingActivity.this,
                viewPager, tabLayout);
        // create(…, 0) returns the double-click fragment, so the screen has exactly one page.
        pagerAdapter.addSubTab(tabLayout.newSubTab(""), SharkBaseSettingsFragment.create(SharkTouchSettingActivity.this, 0), null, true);

    }

    @Override
    protected void setOnclick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }


}
