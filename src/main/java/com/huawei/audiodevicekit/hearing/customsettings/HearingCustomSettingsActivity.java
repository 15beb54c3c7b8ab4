/*
 * Runs the custom hearing settings flow as a set of pages that are swapped inside one fragment
 * container. initData reads mac, modelId and the starting hearing environment from the intent,
 * initialises HearingManager, creates the presenter and shows the start page. showFragment
 * switches pages by simple class name and always adds the mac to the page's arguments. Each
 * onResume sets the environment to 4 and retries audio focus; onDestroy restores the environment
 * from the intent, resets the settings, abandons audio focus and refreshes HearingApi. The back
 * key and the close button both open the same exit confirmation.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFeatureActivity;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.common.HearingApi;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HearingCustomSettingsActivity extends BaseFeatureActivity {
    private static final String TAG = HearingCustomSettingsActivity.class.getSimpleName();

    private RelativeLayout closeLayout;

    private CustomDialog exitDialog;

    /**
     * One instance per page, created once in initFragments and reused each time that page is
     * shown, so its arguments are replaced on every switch.
     */
    private Map<String, BaseFragment> fragments;

    /**
     * Key of the page last shown; onSaveInstanceState stores it under "page" so
     * onRestoreInstanceState can show that page again.
     */
    private String currentPage;

    private HearingCustomSettingsPresenter presenter;

    private String mac;

    private String modelId;

    /**
     * Environment value read from the intent (default 0) and written back in onDestroy, replacing
     * the 4 set in onResume.
     */
    private int hearingEnvironment;

    /**
     * Reset to 0 in every onResume, so each resume gets a fresh set of retries.
     */
    private int checkCount;

    // retries the audio focus request up to three times while it is not granted
    private final Runnable checkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Example when focus is never granted: the run posted by onResume plus three reposts
            // make four requests about 1 s apart, with checkCount going 0, 1, 2, 3, and then the
            // loop stops.
            if (AudioPlayerManager.getInstance(getApplicationContext()).requestAudioFocus() != 1
                && checkCount < 3) {
                checkCount++;
                // this is the anonymous Runnable itself, so the same object is reposted and
                // onPause's removeCallbacks cancels any pending retry.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Declared after the runnable, but the runnable reads this field only when it runs, after both
     * fields are set.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void initFragments() {
        fragments = new HashMap<>(16);
        fragments.put(HearingCustomReadyFragment.class.getSimpleName(), new HearingCustomReadyFragment());
        fragments.put(HearingCustomStartFragment.class.getSimpleName(), new HearingCustomStartFragment());
        fragments.put(HearingCustomFinishFragment.class.getSimpleName(), new HearingCustomFinishFragment());
        fragments.put(HearingCustomAppraiseFragment.class.getSimpleName(), new HearingCustomAppraiseFragment());
        fragments.put(HearingCustomFinishWithApplyFragment.class.getSimpleName(), new HearingCustomFinishWithApplyFragment());
        // The start page is shown first; showFragment needs closeLayout, which onCreate sets in
        // initView before calling initData.
        showFragment(HearingCustomStartFragment.class.getSimpleName(), new Bundle());
    }

    /**
     * showFragment
     *
     * @param simpleClassName String
     * @param bundle Bundle
     */
    public void showFragment(String simpleClassName, Bundle bundle) {
        // Both finish pages hide the close button, and this activity never makes it visible again.
        if (HearingCustomFinishWithApplyFragment.class.getSimpleName().equals(simpleClassName)
            || HearingCustomFinishFragment.class.getSimpleName().equals(simpleClassName)) {
            closeLayout.setVisibility(View.GONE);
        }
        // A null or unknown key is ignored and leaves currentPage unchanged.
        if (fragments != null && fragments.containsKey(simpleClassName)) {
            BaseFragment baseFragment =
                fragments.get(simpleClassName);
            // Changes the caller's bundle in place, so every page reads "mac" from its arguments.
            if (mac != null) {
                bundle.putString("mac", mac);
            }
            baseFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whichever page is in the container; commit is asynchronous, so the
            // new page attaches after this method returns.
            transaction.replace(R.id.fl_fragment, baseFragment);
            transaction.commit();
            currentPage = simpleClassName;
        }
    }

    /**
     * showExitDialog
     */
    public void showExitDialog() {
        // Built once and reused; a new dialog is shown only if the existing one is not already
        // visible.
        if (exitDialog != null) {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else {
            // dialog
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
            builder.setCancelable(false);
            builder.setTitle(getResources().getString(R.string.hearing_appraise_eixt_msg));
            builder.setNegativeNewButtonColor(getResources().getColor(R.color.emui_badge_red));
            // The continue button only closes the dialog; the red exit button finishes the
            // activity.
            builder.setPositiveButton(getResources().getString(R.string.m1_fit_level_continue_btn),
                (dialog, which) -> {
                    dialog.cancel();
                }).setNegativeButton(getResources().getString(R.string.mermaid_exit), (dialog, which) -> {
                finish();
                dialog.cancel();
            });
            exitDialog = builder.create();
            exitDialog.show();
        }
    }

    @Override
    protected int getResId() {
        return R.layout.hearing_customsettings_activity_custom_settings;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        modelId = intent.getStringExtra("modelId");
        hearingEnvironment = intent.getIntExtra("hearingEnvironment", 0);
        HearingManager.getInstance().initParam(this, modelId);
        presenter = new HearingCustomSettingsPresenter(this, HearingCustomSettingsModel.getInstance());
        initFragments();
        // First focus request; onResume also starts the retry loop.
        AudioPlayerManager.getInstance(getApplicationContext()).requestAudioFocus();
    }

    @Override
    protected void initView() {
        closeLayout = findViewById(R.id.rl_close);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every stored page gets the new configuration, including pages not currently attached.
        for (String simpleName : fragments.keySet()) {
            BaseFragment baseFragment = fragments.get(simpleName);
            if (baseFragment != null) {
                baseFragment.onConfigurationChanged((newConfig));
            }
        }
        // Only an exit dialog that is currently visible is refreshed.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.refreshDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be set up before initData, because initFragments calls showFragment, which
        // touches closeLayout.
        setContentView(getResId());

        initView();

        initData();

        setOnclick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentPage = null;
        if (presenter != null) {
            // Restores the environment the flow started with, undoing the 4 set in onResume.
            presenter.setEnvironment(hearingEnvironment);
        }
        presenter.resetSettings();
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        // Releases the focus taken in initData or onResume, then asks HearingApi to refresh after
        // the flow ends.
        AudioPlayerManager.getInstance(getApplicationContext()).abandonAudioFocus();
        HearingApi.getInstance().refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // press back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super means back never closes the activity directly;
            // leaving goes through the dialog's exit button.
            showExitDialog();
            return false;
        }

        // While the appraise page is attached and visible, volume keys are consumed by returning
        // true, so they never reach the default handling.
        Fragment fragment = fragments.get(HearingCustomAppraiseFragment.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending retries, so no focus request runs while the activity is paused, before
        // the focus is released.
        handler.removeCallbacks(checkCheckRunnable);
        AudioPlayerManager.getInstance(getApplicationContext()).abandonAudioFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragments.isEmpty()) {
            return;
        }

        for (String simpleName : fragments.keySet()) {
            BaseFragment baseFragment = fragments.get(simpleName);
            // Every stored page receives the result, not only the page that asked;
            // HearingCustomStartFragment uses request codes 1 and 2.
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savectInstanceState) {
        super.onRestoreInstanceState(savectInstanceState);
        // Shows the saved page with a new bundle; showFragment adds the mac again.
        showFragment(savectInstanceState.getString("page"), new Bundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        if (presenter != null) {
            presenter.setEnvironment(4);
        }
        checkCount = 0;
        // Posted rather than run directly, so the first attempt runs after onResume returns.
        handler.post(checkCheckRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("page", currentPage);
    }

    @Override
    protected void setOnclick() {
        closeLayout.setOnClickListener(v -> showExitDialog());
    }
}
