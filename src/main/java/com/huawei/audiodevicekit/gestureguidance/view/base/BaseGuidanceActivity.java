/*
 * Hosts one gesture-practice fragment at a time in a container and wraps it with connection
 * handling, confirmation dialogs and the end-of-practice result screen. initData reads the device
 * address, product id and sub-model id from the intent. It may also connect the device and fetch
 * resources, then shows the subclass's first fragment and starts watching the connection.
 * Fragments report back through the GestureCardCallback methods, and the activity resumes, pauses
 * or refreshes them through GestureGuidanceView and GuidanceView when its dialogs open or close.
 * The practiceEnded flag is the shared switch: once onVisibilityChanged sets it, no exit or
 * disconnect dialog appears and finish really closes the screen.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureGuidanceView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardCallback;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceTipPresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceView;
import com.huawei.audiodevicekit.gestureguidance.presenter.WearStatusPresenter;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.task.ResourceTaskType;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import java.io.File;

import router.core.service.api.ServiceLocator;

/**
 * Base guidance activity
 */
public abstract class BaseGuidanceActivity extends MyBaseAppCompatActivity<GuidanceTipPresenter, UiView>
    implements GestureSwitchView, GestureCardCallback {
    /**
     * Log tag
     */
    protected final String logTag = getClass().getName() + hashCode();

    /**
     * Close button
     */
    private HwImageView closeButton;
    /**
     * Exit dialog
     */
    private NewCustomDialog exitDialog;
    /**
     * Disconnect dialog
     */
    private NewCustomDialog disconnectDialog;
    /**
     * Mac address
     */
    protected String macAddress = "";
    /**
     * Sub model id
     */
    protected String subModelId = "";
    /**
     * Is practice end
     */
    protected boolean practiceEnded = false;
    /**
     * Main thread handler
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delayed disconnect dialog run
     */
    private Runnable delayedDisconnectTask = null;
    /**
     * Set from the intent's "productId" extra; besides configuring the device manager, it names
     * the resource directory checked in prepareResource.
     */
    private String productId = "";
    /**
     * True when the intent flag says the screen was opened from the gesture dialog; then this
     * activity connects the device itself and, on finish, disconnects it and reopens the plugin's
     * main activity.
     */
    private boolean startedFromGestureDialog = false;
    /**
     * Gates the delayed disconnect dialog: a disconnect is ignored until the device has been seen
     * connected. It starts true when the screen was not opened from the gesture dialog, and it is
     * only ever set to true here.
     */
    private boolean deviceConnected = false;
    /**
     * Lets onResume skip the continue prompt on the first resume after creation; it is not saved
     * in the instance state, so a recreated activity skips that prompt again.
     */
    private boolean firstResume = true;
    /**
     * Reacts only to a resource becoming ready for the product id currently held by DeviceManager;
     * the refresh is posted to the UI thread because it goes through the fragment manager.
     */
    private ResourceCallback resourceListener = (timestamp, status, modelId, fileName, payload) -> {
        if (TextUtils.equals(modelId, DeviceManager.getInstance().getDeviceProductId())
            && status == ResourceStatus.RESOURCE_READY) {
            runOnUiThread(this::refreshFragment);
        }
    };

    /**
     * With the resource service available for this model, fetches its resources (naming
     * "test_music_a.mp3") and refreshes the fragment when the callback reports the same model.
     * Otherwise it falls back to a check request, queued only when the product's directory is
     * absent.
     */
    private void prepareResource(ResourceManagementService resourceManagementService, String modelId) {
        if (resourceManagementService != null && resourceManagementService.isAvailable(modelId)) {
            resourceManagementService.fetchResource(modelId, subModelId, "test_music_a.mp3",
                (productId, allAvailable) -> {
                    // refresh fragment once the resources of this model are fetched
                    if (TextUtils.equals(modelId, productId)) {
                        runOnUiThread(this::refreshFragment);
                    }
                });
        } else {
            // The fallback uses the productId field from the intent, normalized, both as the
            // directory name and as the task key; for a normalized id X the task id becomes
            // "X_res".
            String normalizedModelId = TypeUtils.normalizeType(productId);
            File file = new File(FileUtils.getSystemFilePath() + File.separator + normalizedModelId);
            if (!file.exists()) {
                String taskId = normalizedModelId + "_res";
                NetworkRequest request = new NetworkRequest(System.currentTimeMillis(), normalizedModelId, taskId,
                    ResourceTaskType.APP_RESOURCE_CHECK);
                request.setNeedsRefresh(true);
                ResourceObservable.getInstance().addRequestTask(request);
            }
        }
    }

    // Dismiss disconnect dialog and reset fragment when connect device
    private void dismissDisconnectDialog() {
        // Resuming only when the dialog was actually showing keeps a reconnect without a visible
        // dialog from resuming the gesture flow.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
            resumeCurrentFragment();
        }
    }

    // Show exit practice dialog
    private void showExitDialog(String tip) {
        // && binds tighter than ||, so any visible dialog or an ended practice suppresses the
        // prompt; this also makes the call in onResume do nothing after the result screen is
        // shown.
        if (disconnectDialog != null && disconnectDialog.isShowing() || exitDialog != null && exitDialog.isShowing()
            || practiceEnded) {
            return;
        }

        // Unlike the disconnect dialog, a new exit dialog is built on each call, so the tip text
        // passed in is always the one shown.
        NewCustomDialog.TextBuilder builder = new NewCustomDialog.TextBuilder(this);
        builder.setContentGravity(Gravity.CENTER_HORIZONTAL)
            .setContentText(tip)
            .setCancelable(false)
            .addButton(getString(R.string.mermaid_exit), getResources().getColor(R.color.accessory_update_red),
                (dialog, which) -> {
                    BiReportUtils.setClickDataMap("oper_key", "14301003");
                    // Exit ends the practice through the same path as a failed attempt, showing
                    // the result fragment instead of closing the activity.
                    onVisibilityChanged(false, false);
                })
            .addButton(getString(R.string.m1_fit_level_continue_btn),
                getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> {
                    BiReportUtils.setClickDataMap("oper_key", "14301004");
                    dialog.dismiss();
                    // Continue hands control back to the fragment through resumeCurrentFragment.
                    resumeCurrentFragment();
                });

        exitDialog = builder.create();
        if (exitDialog != null && !exitDialog.isShowing() && !isFinishing()) {
            exitDialog.show();
        }
    }

    /**
     * Show
     *
     * @param fragment fragment
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap happen from connection and resource callbacks
            // even after the state was saved; a null fragment is ignored and the current one
            // stays.
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
        }
    }

    // Resume current fragment
    private void resumeCurrentFragment() {
        // Only a fragment implementing GestureGuidanceView is resumed; any other fragment is left
        // alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof GestureGuidanceView) {
            ((GestureGuidanceView) fragment).onResumeGesture();
        }
    }

    // Pause current fragment
    private void pauseCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof GestureGuidanceView) {
            ((GestureGuidanceView) fragment).onStartClick();
        }
    }

    // Refresh current fragment
    private void refreshFragment() {
        // Runs after resources become ready; a GuidanceView fragment decides itself whether to
        // restart its guidance.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof GuidanceView) {
            ((GuidanceView) fragment).showGuidance();
        }
    }

    // Show disconnect dialog
    private void showDisconnectDialog() {
        if (disconnectDialog != null && disconnectDialog.isShowing() || practiceEnded) {
            return;
        }

        // The disconnect dialog is built once and reused, since its text and button never change.
        if (disconnectDialog == null) {
            NewCustomDialog.TextBuilder builder = new NewCustomDialog.TextBuilder(this);
            builder.setContentGravity(Gravity.CENTER_HORIZONTAL)
                .setContentText(getString(R.string.mermaid_earbuds_disconnected))
                .setCancelable(false)
                .addButton(getString(R.string.mermaid_exit), getResources().getColor(R.color.accessory_update_red),
                    (dialog, which) -> {
                        BiReportUtils.setClickDataMap("oper_key", "14301003");
                        onVisibilityChanged(false, false);
                    });
            disconnectDialog = builder.create();
        }
        if (disconnectDialog != null && !disconnectDialog.isShowing() && !isFinishing()) {
            disconnectDialog.show();
            // The fragment is paused only when the dialog actually appears, matching the resume
            // done in dismissDisconnectDialog.
            pauseCurrentFragment();
        }
    }

    /**
     * Ends the practice: both dialogs are closed, the presenter is stopped and the connection
     * listener removed before the result fragment appears. A disconnect task still pending does
     * nothing afterwards because showDisconnectDialog checks practiceEnded. isGuidanceResource
     * picks the report code, true giving "14301005" and false "14301006"; both flags are passed to
     * the result fragment.
     */
    @Override
    public void onVisibilityChanged(boolean isGuidanceResource, boolean isStartFromClick) {
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        getPresenter().onGuideStop();
        AudioBluetoothApi.getInstance().removeStatesListener(macAddress, "BaseGuidanceActivity");
        closeButton.setVisibility(View.INVISIBLE);
        showFragment(GuidanceResultFragment.newInstance(isGuidanceResource, isStartFromClick));
        BiReportUtils.setClickDataMap("oper_key",
            isGuidanceResource ? "14301005" : "14301006");
        // Set last; from here on finish closes the activity instead of asking first.
        practiceEnded = true;
    }

    @Override
    public GuidanceTipPresenter createPresenter() {
        return new WearStatusPresenter();
    }

    @Override
    public void showGestureSwitch(boolean gestureGuidanceShown, boolean isAlive) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Connection updates can still arrive after the practice ended; they are forwarded only to
        // a fragment implementing GestureSwitchView.
        if (fragment == null && practiceEnded) {
            // practice completed
            return;
        }
        if (fragment instanceof GestureSwitchView) {
            ((GestureSwitchView) fragment).showGestureSwitch(gestureGuidanceShown, isAlive);
        }
    }

    @Override
    public void onRetryClick() {
        closeButton.setVisibility(View.VISIBLE);
        // Retry restores the close button hidden by onVisibilityChanged and starts a fresh
        // guidance fragment.
        showFragment(createGuidanceFragment());
    }

    @Override
    public void onConfigChanged() {
        // Called when a step succeeds: a subclass can return a further fragment to continue, and
        // null ends the practice as a success with isGuidanceResource true.
        Fragment fragment = createResultFragment();
        if (fragment != null) {
            closeButton.setVisibility(View.VISIBLE);
            showFragment(fragment);
        } else {
            onVisibilityChanged(true, false);
        }
    }

    @Override
    public String getGuidanceSubModelId() {
        return subModelId;
    }

    @Override
    public String getResourceBasePath() {
        // Returns the sub-model id, the same value as getGuidanceSubModelId.
        return subModelId;
    }

    @Override
    public void onTakeOutDone() {
        showDisconnectedFragment();
    }

    public void showInitialFragment() {
        closeButton.setVisibility(View.VISIBLE);
        // A subclass that returns no connected fragment gets the disconnected fragment via
        // showDisconnectedFragment.
        Fragment fragment = createConnectedFragment();
        if (fragment == null) {
            showDisconnectedFragment();
            return;
        }
        showFragment(fragment);
    }

    protected abstract Fragment createConnectedFragment();

    protected abstract Fragment createDisconnectedFragment();

    protected abstract Fragment createGuidanceFragment();

    protected abstract Fragment createResultFragment();

    @Override
    public void finish() {
        // Until the practice has ended, finishing turns into the exit prompt; its exit button
        // calls onVisibilityChanged, and only a later finish closes the activity.
        if (!practiceEnded) {
            showExitDialog(getString(R.string.mermaid_exit_practice_or_not));
            return;
        }
        if (startedFromGestureDialog) {
            AudioBluetoothApi.getInstance().disconnectDeviceSpp(macAddress);
            // The activity's own intent, with its extras, is redirected to the plugin's main
            // activity, so the extras travel back with it.
            final Intent main = getIntent();
            main.setComponent(new ComponentName("com.huawei.smartaudioplugin",
                "com.huawei.smartaudioplugin.MainActivity"));
            startActivity(main);
        }
        super.finish();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_base_gesture_guidance;
    }

    @Override
    public UiView getUiImplement() {
        getGuidanceView();
        return this;
    }

    /**
     * Get guidance view
     *
     * @return {@link GestureSwitchView}
     */
    public GestureSwitchView getGuidanceView() {
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can become null instead
        // of keeping their "" defaults.
        if (intent != null) {
            macAddress = intent.getStringExtra("mac");
            productId = intent.getStringExtra("productId");
            subModelId = intent.getStringExtra("subModelId");
            startedFromGestureDialog = intent.getBooleanExtra("IS_START_FROM_GESTURE_DIALOG", false);
        }
        // Opened from the gesture dialog, the activity selects and connects the device itself and
        // readies its resources; deviceConnected stays false until the watcher reports a
        // connection.
        if (startedFromGestureDialog) {
            DeviceManager.getInstance().setDeviceProductId(productId);
            BluetoothManager.getInstance().getAudioDeviceManager().setCurrentMac(macAddress);
            AudioBluetoothApi.getInstance().connectDeviceSpp(macAddress);
            prepareResource(ServiceLocator.getService(ResourceManagementService.class),
                ProductHelper.getModelIdFromProductId(productId));
        } else {
            // Otherwise the device counts as connected, so even the first disconnect schedules the
            // delayed dialog.
            deviceConnected = true;
        }
        ResourceObservable.getInstance().addListener(resourceListener);
        // showInitialFragment sets closeButton's visibility, so initView must have run before
        // this.
        showInitialFragment();
        AudioBluetoothApi.getInstance()
            .registerStatesListener(macAddress, "BaseGuidanceActivity", new ConnectStateWatcher(macAddress));
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.iv_close);
        // Closing asks for confirmation rather than finishing; the prompt is suppressed once the
        // practice has ended.
        closeButton.setOnClickListener(v -> {
            showExitDialog(getString(R.string.mermaid_exit_practice_or_not));
        });
    }

    /**
     * Shows the disconnected fragment and calls the presenter's onGuideStart.
     */
    @Override
    public void showDisconnectedFragment() {
        closeButton.setVisibility(View.VISIBLE);
        showFragment(createDisconnectedFragment());
        getPresenter().onGuideStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open or cached dialogs are refreshed for the new configuration instead of being rebuilt.
        if (exitDialog != null) {
            exitDialog.refreshDialog();
        }
        if (disconnectDialog != null) {
            disconnectDialog.refreshDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioBluetoothApi.getInstance().removeStatesListener(macAddress, "BaseGuidanceActivity");
        ResourceObservable.getInstance().removeListener(resourceListener);
        // Cancelling the pending task keeps the disconnect dialog from being shown on a destroyed
        // activity.
        if (delayedDisconnectTask != null) {
            mainHandler.removeCallbacks(delayedDisconnectTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio focus is held only while the activity is in the foreground; onResume requests it
        // again.
        AudioPlayerManager.getInstance(this).abandonAudioFocus();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so a recreated activity still knows the practice has ended and does not
            // prompt on finish; the key must match onSaveInstanceState.
            practiceEnded = savedInstanceState.getBoolean("isPracticeEnd");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayerManager.getInstance(this).requestAudioFocus();
        if (firstResume) {
            // first time onResume() is called, skip exit dialog
            firstResume = false;
        } else {
            // Every later resume offers to continue or exit; showExitDialog skips this when the
            // practice has ended or a dialog is already up.
            showExitDialog(getString(R.string.mermaid_continue_tutorial_or_not));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPracticeEnd", practiceEnded);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Turns connection events for the given device address into the delayed disconnect dialog;
     * A2DP changes are only logged.
     */
    private class ConnectStateWatcher extends ConnectStateListener {
        public ConnectStateWatcher(String address) {
            super(address);
        }

        @Override
        public void onA2dpStateChanged(boolean connected) {
            LogUtils.d("BaseGuidanceActivity", "onA2dpStateChanged=======" + connected);
        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            LogUtils.i(logTag, "onConnectStateChanged =" + connected);
            // A reconnection cancels any pending dialog and dismisses a visible one, which also
            // resumes the fragment.
            if (connected) {
                if (delayedDisconnectTask != null) {
                    mainHandler.removeCallbacks(delayedDisconnectTask);
                }
                dismissDisconnectDialog();
                deviceConnected = true;
            } else {
                // A disconnect waits 1000 ms before the dialog appears, and each further
                // disconnect restarts the wait; a disconnect at 0 ms followed by a reconnect at
                // 600 ms removes the task, so no dialog is shown.
                if (deviceConnected) {
                    if (delayedDisconnectTask == null) {
                        // The runnable is created once and reused, so removeCallbacks always
                        // targets the instance that was posted.
                        delayedDisconnectTask = () -> showDisconnectDialog();
                    } else {
                        mainHandler.removeCallbacks(delayedDisconnectTask);
                    }
                    mainHandler.postDelayed(delayedDisconnectTask, 1000L);
                }
            }
        }
    }
}
