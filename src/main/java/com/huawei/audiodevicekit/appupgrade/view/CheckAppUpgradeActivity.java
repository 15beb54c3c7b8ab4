/*
 * Shows one card per app that has an upgrade and lets the user download each. It creates an
 * AppUpgradePresenterImpl, starts it listening on every resume and stops it on pause, so a new
 * version check runs each time the screen returns to the foreground. The presenter calls back into
 * the CheckAppUpgradeView methods here. The list result chooses between the version layout and the
 * no-version layout, and per-package progress, path and failure calls go to the adapter, which
 * refreshes the matching row.
 */
package com.huawei.audiodevicekit.appupgrade.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.audiodevicekit.appupgrade.R;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.appupgrade.contract.AppUpgradePresenter;
import com.huawei.audiodevicekit.appupgrade.contract.CheckAppUpgradeView;
import com.huawei.audiodevicekit.appupgrade.presenter.AppUpgradePresenterImpl;
import com.huawei.audiodevicekit.appupgrade.view.adapter.AppVersionAdapter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.List;

/**
 * 检查应用更新
 */
public class CheckAppUpgradeActivity extends MyBaseAppCompatActivity implements CheckAppUpgradeView {
    private LinearLayout hasVersionLayout;

    private LinearLayout noVersionLayout;

    private AppVersionAdapter adapter;

    private TextView otherTextView;

    @Override
    protected int getResId() {
        return R.layout.activity_app_upgrade;
    }

    @Override
    public UiView getUiImplement() {
        getView();
        return this;
    }

    @Override
    protected void initView() {
        BiReportUtils.setEntryDataMap("oper_key", "19401006");
        HmTitleBar mandBar = findViewById(R.id.mand_bar_detail);
        // The navigation icon behaves like the back key.
        mandBar.setOnIvAppBarNavigateClickListener(view -> onBackPressed());
        mandBar.setNavigationVisibility(true);
        mandBar.setMenuIconVisibility(false);
        ActivityStyleUtils.setStatusBarStyle(this);
        ActivityStyleUtils.setNavigationBarStyle(this);
        RecyclerView rvAppVersion = findViewById(R.id.rvAppVersion);
        adapter = new AppVersionAdapter(this);
        // Each row's button goes to the presenter, which starts the download for that entry.
        adapter.setItemClickListener(info -> {
            BiReportUtils.setClickDataMap("oper_key", "19301008");
            ((AppUpgradePresenter) getPresenter()).startDownload(info);
        });
        rvAppVersion.setLayoutManager(new LinearLayoutManager(this));
        rvAppVersion.setAdapter(adapter);
        // Change animations are turned off because progress events call notifyItemChanged over and
        // over; with them on, the row would animate on every update.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvAppVersion.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
        }
        otherTextView = findViewById(R.id.other_textview);
        hasVersionLayout = findViewById(R.id.ll_has_version);
        noVersionLayout = findViewById(R.id.ll_no_version);
    }

    @Override
    protected void showPendingTransition() {

    }

    @Override
    public void showProgress(String appPackage, String progress) {
        adapter.setUpdateState(appPackage, progress);
    }

    @Override
    public void showDownloadPath(String appPackage, String path) {
        adapter.setDownloadPath(appPackage, path);
    }

    @Override
    public void showDownloadFail(String appPackage) {
        // After a failure the row's path and progress text are cleared, so the button returns to
        // its update label unless a verified package file is already on disk.
        ToastUtils.showShortToast(getString(R.string.app_version_download_fail));
        adapter.resetItemState(appPackage);
    }

    @Override
    public void showAppList(List<AudioUpgradeInfo> appList) {
        String title;
        // Null and empty lists are handled the same way: both mean no upgrade is available.
        if (appList == null || appList.size() == 0) {
            BiReportUtils.setEntryDataMap("19401007", String.valueOf(0));
            hasVersionLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noVersionLayout.getLayoutParams();
            int statusBarHeight = DensityUtils.getStatusBarHeight(this);
            // The 56 dp bar plus the status bar are taken off the screen height before the message
            // is placed.
            int parentHeight = DensityUtils.dipToPx(56.0F) + statusBarHeight;
            // Integer division happens before the multiply, so the margin is about 40% of the
            // remaining height minus 150 px. For example, a 2340 screen with an 80 status bar and
            // 56 dp = 168 px gives (2340 - 248) / 10 * 4 - 150 = 686.
            layoutParams.topMargin =
                    (DensityUtils.getScreenHeight(this) - parentHeight) / 10 * 4 - 150;
            noVersionLayout.setLayoutParams(layoutParams);
            noVersionLayout.setVisibility(View.VISIBLE);
        } else {
            BiReportUtils.setEntryDataMap("19401007", String.valueOf(1));
            hasVersionLayout.setVisibility(View.VISIBLE);
            noVersionLayout.setVisibility(View.GONE);
            adapter.setData(appList);
            title = this.getString(R.string.accessory_base_application);
            // The count is appended only for two or more apps; three entries give the title
            // followed by "(3)".
            if (appList.size() > 1) {
                title = title + "(" + appList.size() + ")";
            }
            otherTextView.setText(title);
        }
    }

    @Override
    public AppUpgradePresenter createPresenter() {
        return new AppUpgradePresenterImpl();
    }

    public CheckAppUpgradeView getView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((AppUpgradePresenter) getPresenter()).stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppUpgradePresenter) getPresenter()).startListening();
    }
}
