/*
 * Runs a two-page home screen, a device tab and a discovery tab, in a ViewPager driven by a
 * RadioGroup. The screen is gated on the accepted statement, Bluetooth support and Bluetooth
 * permissions. onCreate sends users who have not agreed to the welcome screen and finishes.
 * initData checks the adapter, prompts to enable Bluetooth, and either builds the pages now or
 * requests permissions through a callback that builds them once they are granted; onResume repeats
 * that step while the settings dialog is up. Results, new intents and focus changes are passed on
 * to the hosted fragments, and the device tab icon cross-fades when the product changes.
 */
package com.huawei.audiogenesis.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.ui.view.DiscoveryFragment;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.KeyboardUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.adapter.GenesisFragmentPagerAdapter;
import com.huawei.audiogenesis.contract.BaseDialogView;
import com.huawei.audiogenesis.contract.ControlView;
import com.huawei.audiogenesis.presenter.GenesisHomePresenter;
import com.huawei.audiogenesis.servicecard.WindowFocusListener;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.audiogenesis.ui.view.fragment.TabDeviceFragment;
import com.huawei.common.permission.BtPermissionUtils;
import com.huawei.common.permission.PermissionManager;
import com.huawei.common.permission.RequestResult;
import com.huawei.common.permission.RequestResultCallback;
import com.huawei.common.product.ProductHelper;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeActivity
 */
@Route(path = "/genesisapp/activity/GenesisHomeActivity")
public class GenesisHomeActivity extends GenesisBaseActivity implements BaseDialogView {
    private static final String TAG = "GenesisHomeActivityTag";

    /**
     * Page count of the pager: index 0 is the device tab and index 1 is discovery.
     */
    private static final int TOTAL_COUNT = 2;

    private ViewPager viewPager;

    /**
     * onActivityResult forwards only when the fragment manager holds at least this many fragments,
     * because it reads indexes 0 and 1 directly; lowering it below 2 would break that indexing.
     */
    private int minFragmentCount = TOTAL_COUNT;

    /**
     * Time of the last back press in milliseconds; -1 means no earlier press is on record.
     */
    private long lastBackPressTime = -1;

    /**
     * Resource id of the icon now on the device tab, compared in switchTabDeviceIcon so an
     * unchanged product does not replay the fade.
     */
    private int tabIconRes;

    private RadioGroup tabGroup;

    private RadioButton deviceTabButton;

    /**
     * Drawable faded out when a new icon arrives; animateTabIcon replaces it with the new one when
     * the fade-out ends.
     */
    private Drawable currentIcon;

    @Override
    protected int getResId() {
        return R.layout.activity_genesis_home;
    }

    @Override
    protected void initView() {
        tabGroup = findViewById(R.id.tab_group);
        deviceTabButton = findViewById(R.id.rb_device);
        viewPager = findViewById(R.id.view_pager);
        ActivityStyleUtils.setStatusBarStyle(this);
        ActivityStyleUtils.setNavigationBarStyle(this);
        // Starts at the default selector, so a later switch with an empty product id matches it
        // and does not animate.
        tabIconRes = R.drawable.icon_tab_device_selector;
        currentIcon = ResourcesCompat.getDrawable(getResources(), tabIconRes, null);
    }

    @Override
    public ControlView createPresenter() {
        return new GenesisHomePresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every fragment implementing WindowFocusListener is told, including the page that is not
        // showing, since setupFragments keeps both pages alive.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof WindowFocusListener) {
                ((WindowFocusListener) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // With fewer fragments, for example before setupFragments has run, the result is only
        // logged and not delivered.
        if (fragmentList.size() >= minFragmentCount) {
            fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
            fragmentList.get(1).onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtils.i(TAG, "other result");
        }
    }

    @Override
    protected void setOnclick() {
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // -1 marks an unknown button: only rb_device (0) and rb_discovery (1) move the pager,
            // and these positions match the order of pages in setupFragments.
            int position = -1;
            switch (checkedId) {
                case R.id.rb_device:
                    position = 0;
                    break;
                case R.id.rb_discovery:
                    position = 1;
                    break;
                default:
                    break;
            }
            if (position != -1) {
                if (viewPager.getCurrentItem() != position) {
                    // false jumps straight to the page with no smooth-scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without the agreement, no Bluetooth or permission work is done; onCreate handles the
        // redirect to the welcome screen.
        if (!ProtocolUploadApi.getInstance().isAgreeHwStatement()) {
            LogUtils.d(TAG, "initData:isSignedAgreement is false");
            return;
        }

        // Check Bluetooth Adapter
        if (BluetoothManager.getInstance().getBluetoothAdapter() == null) {
            // A null adapter means the device has no Bluetooth, so the screen closes after the
            // toast.
            ToastUtils.showShortToast(R.string.hwmusic_bt_not_supported);
            finish();
            return;
        }

        // Prompt to turn on Bluetooth if it is off
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            // Only shows a dialog; the permission check below runs whatever the user picks.
            new DialogUtils().showOpenBluetoothDialog(this);
        }

        // Check applicable permissions
        if (BtPermissionUtils.isBtPermissionsGranted(this)) {// Granted the required permissions
            // Pages are built here only when permissions are already granted; otherwise
            // permissionCallback builds them after a GRANTED result.
            setupFragments();
            ((ControlView) getPresenter()).showControls();
        } else {
            BtPermissionUtils.requestBtPermissionAndroid12(this, permissionCallback); // request Permission
        }
    }

    /**
     * Builds the device page at index 0 and the discovery page at index 1. Each call creates new
     * fragments and a new adapter, and it is reached from initData, the GRANTED callback and
     * onResume.
     */
    public void setupFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TabDeviceFragment());
        fragmentList.add(DiscoveryFragment.newInstance(null));

        GenesisFragmentPagerAdapter pagerAdapter =
                new GenesisFragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, fragmentList);
        // The offscreen limit equals the page count (2), so neither page is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Settings dialog, created once on the first rejection and reused; the action passed when it
     * is built finishes the activity.
     */
    private NewCustomDialog permissionDialog = null;


    // Request permission callback
    private final RequestResultCallback permissionCallback = new RequestResultCallback() {
        @Override
        public void onRequestResult(RequestResult result) {
            switch (result) {
                case GRANTED:
                    // A dialog still showing from an earlier rejection is closed before the pages
                    // are built.
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    LogUtils.i(TAG, "Granted all required permission: initDeviceCenter");
                    // permission granted
                    ((ControlView) getPresenter()).showControls();
                    setupFragments();
                    break;
                // REJECTED has no break, so it falls through and is handled like
                // REJECTED_PERMANENTLY, showing the settings dialog.
                case REJECTED:
                    LogUtils.i(TAG, "Has been rejected");
                case REJECTED_PERMANENTLY:
                    // Now we can prompt users to jump to the permissions settings page.
                    LogUtils.e(TAG, "Has been rejected permanently, prompt system settings dialog");
                    if (permissionDialog == null) {
                        permissionDialog = BtPermissionUtils.newSettingDialog(GenesisHomeActivity.this,
                                AppUtils.getAppName(),
                                AppUtils.getPackageName(),
                                () -> GenesisHomeActivity.this.finish());
                    }
                    // Checked again so a dialog that is already up is not shown twice.
                    if (permissionDialog != null && !permissionDialog.isShowing()) {
                        permissionDialog.show();
                    }
                    break;
                case NOT_GRANTED:
                    // If permissions has not been granted, we have to request permissions.
                    LogUtils.d(TAG, "Has not been granted");
                    // Requests again with this same callback, so the new result comes back through
                    // this switch.
                    BtPermissionUtils.requestBtPermission(GenesisHomeActivity.this, permissionCallback);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Loads the stored record for the current device MAC and passes it to the welcome screen as
     * JSON under "audio_param", together with activity_tag 1.
     */
    public void openWelcomeActivity(){
        // Agreement not signed yet, enter the welcome page
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        Intent intent = new Intent(GenesisHomeActivity.this, AudioWelcomeActivity.class);
        intent.putExtra("activity_tag", 1);
        intent.putExtra("audio_param", GsonUtils.getInstance().serialize(device));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero ids so the screen opens without a transition
        // animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Users who have not agreed are sent to the welcome screen, and this activity closes
        // before any setup runs.
        if (!ProtocolUploadApi.getInstance().isAgreeHwStatement()) {
            LogUtils.d(TAG, "onCreate:isSignedAgreement is false");
            openWelcomeActivity();
            finish();
            return;
        }
        KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ((ControlView) getPresenter()).hideControls();
        // Records entry data for reporting under this fixed event id, marking the screen as opened
        // from the app.
        BiReportUtils.setEntryDataMap("01401001", "fromAudioApp");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ProtocolUploadApi.getInstance().isAgreeHwStatement()) {
            LogUtils.d(TAG, "onResume:isSignedAgreement is false");
            return;
        }
        // Permissions were granted while the settings dialog was showing
        if (permissionDialog != null && permissionDialog.isShowing()) {
            if (BtPermissionUtils.isBtPermissionsGranted(this)) {
                LogUtils.d(TAG, "onResume:initDeviceCenter");
                permissionDialog.dismiss();
                setupFragments();
                ((ControlView) getPresenter()).showControls();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // No fragments means the pages are not built yet, so the intent is dropped.
        if (fragmentList.size() == 0) {
            return;
        }
        Fragment tabFragment = fragmentList.get(0);
        // Only the first fragment gets the intent, and only if it is the device tab.
        if (tabFragment instanceof TabDeviceFragment) {
            TabDeviceFragment fragment = ((TabDeviceFragment) tabFragment);
            fragment.handleIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to PermissionManager so pending callbacks such as permissionCallback are
        // invoked.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Press twice to exit. The first press, or any press 2000 ms or more after the last, shows
        // a toast and stores the time. Example: presses at 10000 and 11500 differ by 1500, so the
        // activity exits; a press at 12500 after one at 10000 only shows the toast again.
        if (lastBackPressTime == -1 || (time - lastBackPressTime) >= 2000) {
            ToastUtils.showShortToast(R.string.touch_again_exit);
            lastBackPressTime = time;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switch tabDeviceIcon
     */
    public void switchTabDeviceIcon(String productId) {
        LogUtils.i(TAG, "switchTabDeviceIcon productId = " + productId);
        int tabIconResId;

        // A null or empty id falls back to the default selector, so it only animates if a product
        // icon was showing.
        if (TextUtils.isEmpty(productId)) {
            LogUtils.e(TAG, "switchTabDeviceIcon modelId value illegal!");
            tabIconResId = R.drawable.icon_tab_device_selector;
        } else {
            tabIconResId = ProductHelper.getTabDeviceImgResByProductId(productId);
        }
        if (tabIconRes != tabIconResId) {
            tabIconRes = tabIconResId;
            Drawable nextIcon = ResourcesCompat.getDrawable(getResources(), tabIconResId, null);
            animateTabIcon(true, nextIcon);
        }
    }


    /**
     * Two-phase cross-fade over 300 ms each. With isAdd true, the value runs from 1 to 0 and fades
     * currentIcon; at the end nextIcon is set on the button and the method calls itself with isAdd
     * false, running 0 to 1 on nextIcon, and nextIcon becomes currentIcon.
     */
    private void animateTabIcon(boolean isAdd, Drawable nextIcon) {
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(isAdd ? new float[]{1.0f, 0.0f} : new float[]{0.0f, 1.0f});
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            // Maps the animated fraction to a 0–255 alpha; for example 0.5 gives 127 after the int
            // cast.
            int alpha = (int) ((Float) animation.getAnimatedValue() * 255);
            if (isAdd) {
                currentIcon.setAlpha(alpha);
            } else {
                nextIcon.setAlpha(alpha);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the fade-out phase chains further, so the recursion stops after the
                // fade-in.
                if (isAdd) {
                    deviceTabButton.setCompoundDrawablesWithIntrinsicBounds(null, nextIcon, null, null);
                    animateTabIcon(false, nextIcon);
                    currentIcon = nextIcon;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Exposes the activity as its BaseDialogView, which getUiImplement returns as the UI
     * implementation.
     */
    public BaseDialogView asUiView() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        return asUiView();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context for callers of this view interface.
        return this;
    }
}
