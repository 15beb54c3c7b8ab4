/*
 * Lists popular activity cards in a two-column grid fed by PopularActivitiesViewModel LiveData,
 * and swaps to an error view while the network is down and nothing has been shown yet. The
 * activity registers itself with NetworkMonitor under a fixed key, re-runs both view-model
 * requests whenever the network returns or the error view's refresh is tapped, and reports entry
 * and leave analytics events.
 */
package com.huawei.audiogenesis.ui.view;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.utils.NetworkMonitor;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.adapter.ActivityCardAdapter;
import com.huawei.audiogenesis.databinding.ActivityPopularActivitiesBinding;
import com.huawei.audiogenesis.ui.viewmodel.PopularActivitiesViewModel;
import com.huawei.mvp.base.activity.BaseActivity;

public class PopularActivitiesActivity extends BaseActivity implements NetworkMonitor.NetworkListener {
    private ActivityPopularActivitiesBinding binding;

    private GridLayoutManager layoutManager;

    private ActivityCardAdapter adapter;

    private PopularActivitiesViewModel viewModel;

    /**
     * Set by the first list delivered by the view model; once true, losing the network no longer
     * replaces the list with the error view.
     */
    private boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPopularActivitiesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initView must come before initData because the observer registered there submits lists
        // to the adapter that initView creates.
        initView();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Uses the same key as addListener in initView, so this activity's registration is the one
        // removed.
        NetworkMonitor.getInstance().removeListener("PopularActivitiesActivity");
        super.onDestroy();
    }

    @Override
    public void onNetworkUnavailable() {
        if (!dataLoaded) {
            setEmptyStateVisible(true);
        }
    }

    @Override
    protected void onPause() {
        BiReportUtils.setLeaveDataMap("oper_key", "18202002");
        super.onPause();
    }

    @Override
    public void onNetworkAvailable() {
        setEmptyStateVisible(false);
        reloadData();
    }

    /**
     * Posts to the main thread so the network callbacks can call it from whatever thread they run
     * on; INVISIBLE keeps the grid's layout space while the error view shows.
     */
    private void setEmptyStateVisible(final boolean isVisible) {
        ThreadUtils.postToMainThread(() -> {
            if (isVisible) {
                binding.errorView.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.INVISIBLE);
            } else {
                binding.errorView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void reloadData() {
        // The network listener is registered in initView before initData creates the view model,
        // so a callback arriving in that gap lands here and is ignored.
        if (viewModel == null) {
            return;
        }

        viewModel.requestPopularActivities();
        viewModel.requestActivityList();
    }

    private void bindListeners() {
        binding.imageView.setOnClickListener((v) -> PopularActivitiesActivity.this.finish());

        binding.errorView.setOnRefreshClickListener((view) -> reloadData());
    }

    private void initData() {
        // 上报埋点
        BiReportUtils.setEntryDataMap("oper_key", "18102001");

        viewModel = new ViewModelProvider(this).get(PopularActivitiesViewModel.class);

        viewModel.getActivities().observe(this, allActivities -> {
            dataLoaded = true;
            adapter.submitList(allActivities);
        });

        reloadData();
    }

    private void initView() {
        NetworkMonitor.getInstance().addListener("PopularActivitiesActivity", this);
        ActivityStyleUtils.adaptStatusBar(this);
        ActivityStyleUtils.adaptNavigationBar(this);

        layoutManager = new GridLayoutManager(this, 2);
        adapter = new ActivityCardAdapter();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one of the two columns, so two such cards share a row; any
                // other type spans both columns.
                return (adapter.getItemViewType(position) != 0) ? 2 : 1;
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
    }
}
