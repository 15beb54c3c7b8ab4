/*
 * Shows a ViewPager of setting pages loaded for the device manufacturer and opens it at the
 * "page_name" extra, or page 0 by default. onCreate must bind the layout and get the view model
 * before initData, which uses both. Despite their names, the view model's position holds the page
 * total and its count holds the current page. A change to count moves the pager, and a count at or
 * past the total closes the activity.
 */
package com.huawei.audiodevicekit.laboratory.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.audiodevicekit.laboratory.R;
import com.huawei.audiodevicekit.laboratory.adapter.SettingsAdapter;
import com.huawei.audiodevicekit.laboratory.bean.Settings;
import com.huawei.audiodevicekit.laboratory.databinding.ActivitySettingsBinding;
import com.huawei.audiodevicekit.laboratory.viewmodel.SettingViewModel;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * Used to display the corresponding setting page.<br>
 * Shows the page given by the "page_name" intent extra.<br>
 */

public class SettingActivity extends BaseActivity {
    private ActivitySettingsBinding binding;
    private SettingViewModel viewModel;

    @SuppressWarnings("AnonymousInnerLocalClass")
    protected void initData() {
        binding.appBar.setMenuIconVisibility(false);
        binding.appBar.setOnIvAppBarNavigateClickListener(v -> finish());
        Settings settings = viewModel.loadSettings(Build.MANUFACTURER);
        // With no settings for this manufacturer the activity logs and closes before any view
        // model binding happens.
        if (settings == null) {
            LogUtils.d("SettingActivity", "settings is null !!!");
            finish();
            return;
        }
        SettingsAdapter adapter = new SettingsAdapter(settings.getSettings(), this);
        binding.viewPager.setAdapter(adapter);
        Intent intent = getIntent();
        int pageNo = intent.getIntExtra("page_name", 0);
        // The total is stored before the observer is registered, so the first page number it
        // receives is checked against it: with 3 pages, page 1 is shown and page 3 finishes.
        viewModel.getPosition().setValue(adapter.getCount());
        viewModel.getCount().setValue(pageNo);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        viewModel.getCount().observe(this, count -> navigateToPage(count));
    }

    private void navigateToPage(int pageNo) {
        // A null total sets no bound, so any page number is passed straight to the pager.
        Integer max = viewModel.getPosition().getValue();
        if (max == null || pageNo < max) {
            binding.viewPager.setCurrentItem(pageNo);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        viewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        initData();
    }
}
