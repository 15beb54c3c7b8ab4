/*
 * Shows popular and historical activities in a two-column grid and swaps it for an error view when
 * the network is down. onCreate creates the layout and adapter first, then initData obtains the
 * view models, observes the combined activity list into the adapter and the connection state into
 * view visibility, and starts loading. The error view's refresh action reloads both lists, and the
 * page reports entry and leave events to BiReportUtils.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.adapter.ActivityCardAdapter;
import com.huawei.audiogenesis.databinding.ActivityPopularActivitiesBinding;
import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.NetworkViewModel;
import com.huawei.audiodevicekit.helpandservice.ui.viewmodel.PopularActivitiesViewModel;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.NetworkStatusManager;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * 人气活动页面
 *
 */
public class PopularActivitiesActivity extends BaseActivity {
    private ActivityPopularActivitiesBinding binding;

    private PopularActivitiesViewModel viewModel;

    private NetworkViewModel networkViewModel;

    private ActivityCardAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Called from initData and the error view's refresh action; the guard covers calls before the
     * view model exists.
     */
    private void refreshData() {
        if (viewModel == null) {
            return;
        }
        viewModel.loadPopularActivities();
        viewModel.loadHistoricalActivities();
    }

    /**
     * Hides the grid with INVISIBLE rather than GONE while disconnected, so the list keeps its
     * place in the layout.
     */
    private void updateViewState(boolean connected) {
        ThreadUtils.runOnUiThread(() -> {
            if (!connected) {
                binding.errorView.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.INVISIBLE);
            } else {
                binding.errorView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindListeners() {
        binding.imageView.setOnClickListener(v -> finish());
        binding.errorView.setOnRefreshClickListener(v -> {
            refreshData();
        });
    }

    private void initData() {
        BiReportUtils.setEntryDataMap("oper_key", "18102001");
        // Both view models are scoped to this activity, so they survive configuration changes and
        // their observers end with it.
        viewModel = new ViewModelProvider(this).get(PopularActivitiesViewModel.class);
        viewModel.getCombinedActivities().observe(this, data -> {
            adapter.submitList(data);
        });
        networkViewModel = new ViewModelProvider(this).get(NetworkViewModel.class);
        networkViewModel.getConnected().observe(this, connected -> {
            updateViewState(connected);
        });
        refreshData();
    }

    private void initView() {
        ActivityStyleUtils.initStatusBar(this);
        ActivityStyleUtils.initNavigationBar(this);
        layoutManager = new GridLayoutManager(this, 2);
        adapter = new ActivityCardAdapter();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of a view type other than 0 take the full row
                return adapter.getItemViewType(position) != 0 ? 2 : 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPopularActivitiesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView must come first: the observer registered in initData calls adapter.submitList,
        // and the adapter is created in initView.
        initView();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Removes the network listener registered under this activity's name so it does not
        // outlive the page.
        NetworkStatusManager.getInstance().unRegisterNetworkListener("PopularActivitiesActivity");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BiReportUtils.setLeaveDataMap("oper_key", "18202002");
        super.onPause();
    }
}
