/*
 * Hosts the Hero touch pages in a sub-tab ViewPager: initView builds three tabs whose fragments
 * come from HeroBaseSettingsFragment.createFragment. initData then asks the connected headset
 * whether song recognition is supported and moves to the tab named by the intent, so it needs the
 * viewPager set in initView. The support answer stays false until the headset replies.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.content.Intent;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * Touch settings of HERO (FreeBuds 4), HEROE (FreeBuds 4E) and COOPER: tabs double click, long hold
 * and slide (HeroBaseSettingsFragment types 0, 1, 2). The "action" extra is the starting tab.
 */
public class HeroTouchSettingActivity extends BaseFeatureFragmentActivity {
    private static final String TAG = "HeroTouchSettingActivity";

    private static final int TAB_COUNT = 3;

    private HwSubTabWidget subTabWidget;

    private ViewPager viewPager;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    private boolean supportGestureGuide;

    /**
     * Volatile because the response listener may write it on a thread other than the one reading
     * it through isSupportMusic().
     */
    private volatile boolean supportMusic;

    /**
     * Whether the headset answered that song recognition is supported (reply 1).
     *
     * @return true when supported
     */
    public boolean isSupportMusic() {
        return supportMusic;
    }

    @Override
    protected int getResId() {
        return R.layout.hero_activity_touch_setting;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        subTabWidget = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, subTabWidget);
        // A limit of three keeps the pages beside the visible one alive, which with three tabs
        // means no tab page is destroyed while switching.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigBean -> {
            supportGestureGuide = audioConfigBean.isSupportGesterGuide;
        });
        // Tab order must match the createFragment types and the "action" index: position 0 is
        // double click, 1 is long hold and 2 is slide.
        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.walrus_settings_double_click)),
                HeroBaseSettingsFragment.createFragment(0, productId, supportGestureGuide), null, true);
        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.hero_touch_settings_press_title)),
                HeroBaseSettingsFragment.createFragment(1, productId, supportGestureGuide), null, false);
        pagerAdapter.addSubTab(subTabWidget.newSubTab(getString(R.string.base_touch_setting_slide_title)),
                HeroBaseSettingsFragment.createFragment(2, productId, supportGestureGuide), null, false);
    }

    @Override
    protected void initData() {
        MbbCmdApi.getDefault().getIsSupportMusic(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Only an explicit reply of 1 counts as support; null or any other value
                        // clears the flag, as does a failed request.
                        supportMusic = result != null && result == 1;
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.e(TAG, "getIsSupportMusic failed: " + errorCode);
                        supportMusic = false;
                    }
                });
        String action = getIntent().getStringExtra("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The extra must be a tab index as decimal text: "1" opens the long hold tab, while "3" or
        // more leaves the current tab unchanged.
        int actionId = Integer.parseInt(action);
        if (actionId < TAB_COUNT) {
            viewPager.setCurrentItem(actionId);
        }
    }

    @Override
    protected void setOnclick() {
    }
}
