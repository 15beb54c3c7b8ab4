/*
 * Hosts the discovery help fragment for the device whose MAC address arrives in the launch
 * intent's "mac" extra, which defaults to an empty string when the key is absent.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * Registered under this router path so other modules can open it by path.
 */
@Route(path = "/helpandservice/activity/HelpActivity")
public class HelpActivity extends BaseActivity {

    private HmTitleBar titleBar;

    private String macAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
    }

    private void initView() {
        macAddress = getIntent().getExtras().getString("mac", "");
        titleBar = findViewById(R.id.mand_bar_detail);
        titleBar.setMenuIconVisibility(false);
        titleBar.setOnIvAppBarNavigateClickListener(view -> {
            finish();
        });
        showDiscoveryFragment();
    }

    private void showDiscoveryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the frame, so only one discovery fragment is
        // shown.
        fragmentTransaction.replace(R.id.frame_layout, DiscoveryFragment.newInstance(macAddress));
        fragmentTransaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change builds a fresh fragment from the stored MAC address and swaps it
        // in.
        showDiscoveryFragment();
    }
}
