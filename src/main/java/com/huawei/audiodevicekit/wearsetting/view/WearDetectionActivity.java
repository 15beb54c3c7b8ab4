/*
 * Full-screen wear-detection switch for the device whose MAC and product id arrive as intent
 * extras. initData first shows the cached state from WearHelper and registers a connection
 * listener; onResume then asks the device for the real state. showWearState updates the switch and
 * the cache only when the reply differs from the cache. A click requests the opposite state, and
 * the switch changes only when the result comes back through the presenter. Entry and leave events
 * are reported with oper_key codes, and onDestroy drops the listener.
 */
package com.huawei.audiodevicekit.wearsetting.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.wearsetting.R;
import com.huawei.audiodevicekit.wearsetting.helper.WearHelper;
import com.huawei.audiodevicekit.wearsetting.presenter.WearPresenter;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

@Route(path = "/wearsetting/activity/WearDetectionActivity")
public class WearDetectionActivity extends MyBaseAppCompatActivity implements WearDetectionView {
    private static final String TAG = WearDetectionActivity.class.getSimpleName();

    private MultiUsageTextView wearDetectionView;
    private String mac;
    private String productId;
    private HmTitleBar titleBar;
    /**
     * Set true in initData and cleared by the first state result, so the entry report is sent once
     * per data load.
     */
    private boolean firstUpdate = false;

    @Override
    protected int getResId() {
        return R.layout.activity_active_wear_detection;
    }

    @Override
    public UiView getUiImplement() {
        getView();
        return this;
    }

    @Override
    protected void initData() {
        firstUpdate = true;
        mac = getIntent().getStringExtra("mac");
        productId = getIntent().getStringExtra("productId");
        // Without a valid MAC and a product id, neither the listener nor the cached switch state
        // is set; onResume still queries with whatever MAC was read.
        if (BluetoothUtils.checkMac(mac) && !TextUtils.isEmpty(productId)) {
            ((WearSettingView) getPresenter()).showToast(mac);
            int wearState = WearHelper.getWearState(mac);
            boolean switchState = wearState == 1;
            wearDetectionView.setCheckedState(switchState);
        }
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_detail);
        wearDetectionView = findViewById(R.id.wearDetection);
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.accessory_smart_wear_detection);
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WearSettingView) getPresenter()).showErrorMessage(mac);
    }

    @Override
    protected void onPause() {
        try {
            // The try/finally makes sure super.onPause runs even if the report throws.
            if (wearDetectionView.getCheckedState()) {
                BiReportUtils.setLeaveDataMap("oper_key", "09201001");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "09201002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((WearSettingView) getPresenter()).showMacAddress(mac);
    }

    @Override
    protected void setOnclick() {
        wearDetectionView.setOnCheckedClickListener(() -> {
            ((WearSettingView) getPresenter()).showWearDetection(!wearDetectionView.getCheckedState(), mac);
        });
    }

    @Override
    public WearSettingView createPresenter() {
        return new WearPresenter();
    }

    public WearDetectionView getView() {
        return this;
    }

    @Override
    public void showLoading() {
        // The presenter's connection listener calls this on disconnect, so the screen closes
        // instead of showing a stale state.
        finish();
    }

    @Override
    public void showWearState(int wearState) {
        LogUtils.d(TAG, "updateSwitchState==" + wearState);
        boolean switchState = wearState == 1;
        if (firstUpdate) {
            firstUpdate = false;
            if (switchState) {
                BiReportUtils.setEntryDataMap("oper_key", "09101001");
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "09101002");
            }
        }

        // The cache is read before setWearState writes the new value. A reply equal to the cache
        // returns here, because the switch was already set from the cache. For example, cache 1
        // and reply 1 returns, while cache -1 and reply 0 stores 0 and unchecks the switch.
        if (wearState == WearHelper.getWearState(mac)) {
            LogUtils.d(TAG, "state no change");
            return;
        }
        WearHelper.setWearState(mac, wearState);
        wearDetectionView.post(() -> {
            wearDetectionView.setCheckedState(switchState);
        });
    }

    @Override
    public Context getContext() {
        return this;
    }
}
