/*
 * Opens GenesisHomeActivity as soon as it is created and finishes itself, so it does not stay in
 * the back stack.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.mvp.base.activity.BaseActivity;

/**
 * Splash activity
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, GenesisHomeActivity.class);
        startActivity(intent);
        finish();
    }
}
