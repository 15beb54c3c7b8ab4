/*
 * Hosts the touch-gesture settings screen: it builds one sub-tab with a FunctionFragment for each
 * page in the gesture config, and can open on a page index passed in the "action" extra. When the
 * config shows the right image, a lock menu item opens a confirmation dialog whose confirm button
 * asks the presenter to lock. The presenter reports the state through onLockStateChanged, which
 * switches between the unlock group and the tabs and pager. A connection listener on the current
 * device schedules finish one second after a disconnect and cancels it on reconnect. The listener
 * is registered in initData and removed in onDestroy under the same mac and TAG.
 */
package com.huawei.audiodevicekit.touchsettings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.touchsettings.api.ProductBasicsEnum;
import com.huawei.audiodevicekit.touchsettings.bean.CurrentPageBean;
import com.huawei.audiodevicekit.touchsettings.bean.GesturesBean;
import com.huawei.audiodevicekit.touchsettings.contract.LockContract;
import com.huawei.audiodevicekit.touchsettings.contract.LockView;
import com.huawei.audiodevicekit.touchsettings.presenter.LockPresenter;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.PopMenu;
import com.huawei.audiodevicekit.uikit.widget.bean.MenuItemBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.tablayout.SubTabLayoutFragmentPagerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch setting page.
 */
public class TouchSettingActivity extends MyBaseAppCompatActivity implements LockView {
    private static final String TAG = "TouchSettingActivity";

    private static final String ACTION_STRING_KEY = "action";

    private static final String ALREADY_CLICKED_KEY = "ALREADY_CLICKED_GESTURE";

    /**
     * Kept as one field so that the same instance can be removed from the handler when the device
     * reconnects.
     */
    private final Runnable finishRunnable = this::finish;

    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String mac;

    private HmTitleBar titleBar;

    private HwSubTabWidget subTabWidget;

    private ViewPager viewPager;

    private SubTabLayoutFragmentPagerAdapter pagerAdapter;

    private String subModelId;

    private HwButton unlockButton;

    private PopMenu popMenu;

    private NewCustomDialog.TextBuilder dialogBuilder;

    private NewCustomDialog dialog;

    private Group unlockGroup;

    /**
     * Set in addSubTabs and read by showUnlockedView, so the tab strip stays hidden after
     * unlocking when there is only one page.
     */
    private boolean isSinglePage;

    /**
     * Reuses the builder if one exists and makes a non-cancelable dialog. Cancel only dismisses
     * it, while confirm dismisses it and then asks the presenter to lock. Called from initPopMenu,
     * so the dialog exists before the menu item can be tapped.
     */
    private void initDialog() {
        String confirmText = getString(R.string.roc_touch_look_dialog_confirm);
        String cancelText = getString(R.string.base_cancel);
        if (dialogBuilder == null) {
            dialogBuilder = new NewCustomDialog.TextBuilder(this);
        }
        dialogBuilder.setTitle(getString(R.string.roc_touch_look_dialog_title))
                .setContentText(getString(R.string.roc_touch_look_dialog_msg))
                .setCancelable(false)
                .addButton(cancelText, getResources().getColor(R.color.emui_functional_blue),
                        (diaInterface, which) -> dismissDialog())
                .addButton(confirmText, getResources().getColor(R.color.accessory_update_red),
                        (diaInterface, which) -> {
                            dismissDialog();
                            ((LockContract) getPresenter()).lockTouch();
                        });
        dialog = dialogBuilder.create();
    }

    private void addSubTabs(List<CurrentPageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            CurrentPageBean currentPageBean = list.get(i);
            if (currentPageBean == null) {
                continue;
            }

            // This uses break, not continue, so a pinch page on an unsupported version drops that
            // page and every page after it.
            boolean version = currentPageBean.isPinchFragment()
                    && !TouchSettingUtils.isVersionSupported(this);
            if (version) {
                break;
            }

            // The title id is a resource name that is resolved by name at runtime. An empty id
            // gives an empty tab title.
            String nameId = currentPageBean.getTitleId();
            if (TextUtils.isEmpty(nameId)) {
                nameId = "";
            } else {
                nameId = ResourceUtils2.getStringByName(this, nameId);
            }

            // The last argument is true only for list index 0, and no tab gets it when that entry
            // is null.
            pagerAdapter.addSubTab(subTabWidget.newSubTab(nameId),
                    FunctionFragment.newInstance(currentPageBean, subModelId),
                    null,
                    i == 0);
        }

        // Computed from the configured list size, not from the number of tabs actually added.
        isSinglePage = list.size() == 1;
        if (isSinglePage) {
            subTabWidget.setVisibility(View.GONE);
        }

        String defaultFragment = getIntent().getStringExtra(ACTION_STRING_KEY);
        if (TextUtils.isEmpty(defaultFragment)) {
            return;
        }

        // The "action" extra is a page index. For example, "1" with three pages selects the second
        // page, "5" is ignored, and non-numeric text is only logged.
        try {
            int defaultPage = Integer.parseInt(defaultFragment);
            if (defaultPage < list.size()) {
                viewPager.setCurrentItem(defaultPage);
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "defaultFragment is no number");
        }

    }

    private void initPopMenu() {
        initDialog();
        MenuItemBean menuItemBean = new MenuItemBean();
        menuItemBean.setItemNameResId(R.string.roc_touch_lock);
        menuItemBean.setTag("roc_lock");

        List<MenuItemBean> menuItemBeans = new ArrayList<>();
        menuItemBeans.add(menuItemBean);
        // The callback reacts only to the "roc_lock" tag set above. It reports the click, closes
        // the menu, and then toggles the dialog, doing nothing if no dialog was built.
        popMenu = new PopMenu(TouchSettingActivity.this, menuItemBeans, (tag) -> {
            if ("roc_lock".equals(tag)) {
                BiReportUtils.setClickDataMap("oper_key", "06305001");
                popMenu.dismiss();
                if (dialog == null) {
                    return;
                }
                if (dialog.isShowing()) {
                    dismissDialog();
                } else {
                    dialog.show();
                }
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public LockContract createPresenter() {
        return new LockPresenter();
    }

    /**
     * Maps the intent's productId to a model id and then to a route path, and returns early if no
     * path exists. Otherwise it opens that page with the mac from the intent and this activity's
     * subModelId. The local mac hides the field of the same name.
     */
    public void navigateToProductPage() {
        String mac = "";
        String address = "";
        String productId = "";
        Intent intent = getIntent();

        if (intent != null) {
            mac = intent.getStringExtra("mac");
            address = intent.getStringExtra("deviceId");
            productId = intent.getStringExtra("productId");
        }

        String modelId = ProductHelper.getModelIdFromProductId(productId);
        String routePath = ProductBasicsEnum.getARouterPathByModelId(modelId);
        if (TextUtils.isEmpty(routePath)) {
            return;
        }

        ARouter.getInstance().build(routePath)
                .withString("mac", mac)
                .withString("subModelId", subModelId)
                .navigation();
        // After navigation, a per-device flag is stored only for a non-empty deviceId for which
        // BluetoothUtils.checkMac returns false.
        if (StringUtils.isEmpty(address) || BluetoothUtils.checkMac(address)) {
            return;
        }

        // The key is the deviceId followed by ALREADY_CLICKED_GESTURE, and the flag is written
        // only while it is still false.
        boolean alreadyClicked = SpUtils.getInstance().getBoolean(address + ALREADY_CLICKED_KEY, false);
        if (!alreadyClicked) {
            SpUtils.getInstance().putBoolean(address + ALREADY_CLICKED_KEY, true);
        }

    }

    /**
     * Shows only the unlock group and hides the tabs, the pager and the menu icon, so locking
     * cannot be reopened while locked.
     */
    public void showLockedView() {
        unlockGroup.setVisibility(View.VISIBLE);
        subTabWidget.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        titleBar.setMenuIconVisibility(false);
    }

    /**
     * Restores the pager and the menu icon, and shows the tab strip only when there is more than
     * one page.
     */
    public void showUnlockedView() {
        unlockGroup.setVisibility(View.GONE);
        subTabWidget.setVisibility(isSinglePage ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        titleBar.setMenuIconVisibility(true);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_touch_setting;
    }

    @Override
    public UiView getUiImplement() {
        return getViewImpl();
    }

    /**
     * Uses views found in initView. The menu icon is hidden first and then shown only if the
     * config asks for the right image, and only in that case is the lock state queried.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        subModelId = intent.getStringExtra("subModelId");
        mac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        // Registered before the config check, so a disconnect still closes the page even when the
        // config is null.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, TAG, new DeviceStateListener(mac));
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.base_touch_setting);
        GesturesBean gesturesBean = TouchSettingUtils.getGesturesConfig();
        if (gesturesBean == null) {
            LogUtils.d(TAG, "mGesturesBean is null !!!");
            return;
        }

        if (gesturesBean.isShowRightImg()) {
            initPopMenu();
            ((LockContract) getPresenter()).queryLockState();
        }
        titleBar.setMenuIconVisibility(gesturesBean.isShowRightImg());

        List<CurrentPageBean> list = gesturesBean.getTouchSetting();
        pagerAdapter = new SubTabLayoutFragmentPagerAdapter(this, viewPager, subTabWidget);
        // Setting the limit to the page count keeps every page's fragment alive instead of
        // recreating it while swiping.
        viewPager.setOffscreenPageLimit(list.size());
        addSubTabs(list);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_detail);
        subTabWidget = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        unlockButton = findViewById(R.id.roc_unlock);
        unlockGroup = findViewById(R.id.unlock_group);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog exists only when the lock menu was set up, and it is refreshed to match the
        // new configuration.
        if (dialog != null) {
            dialog.refreshDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same mac and TAG key as the registration in initData.
        AudioBluetoothApi.getInstance().removeStatesListener(mac, TAG);
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        titleBar.setOnIvMenuIconClickListener(view -> {
            if (popMenu != null) {
                popMenu.show(view, false);
            }
        });

        // A single-click listener reports the tap and asks the presenter to unlock; the result
        // comes back through onLockStateChanged.
        ViewClickUtils.setSingleClickListener(unlockButton, () -> {
            BiReportUtils.setClickDataMap("oper_key", "06305002");
            ((LockContract) getPresenter()).unlockTouch();
        });

    }

    @Override
    public void onLockStateChanged(boolean isOpen) {
        LogUtils.d(TAG, "onGetRocTouchState:" + isOpen);
        if (isOpen) {
            showUnlockedView();
        } else {
            showLockedView();
        }
    }

    public LockView getViewImpl() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Listens to the device mac captured in initData and acts on the activity's handler and pager
     * adapter.
     */
    private class DeviceStateListener extends ConnectStateListener {

        public DeviceStateListener(String address) {
            super(address);
        }

        @Override
        public void onConnectStateChanged(boolean isConnect) {
            // Removing first means repeated disconnect events restart the one-second timer instead
            // of stacking, and a reconnect within that second cancels the pending finish.
            handler.removeCallbacks(finishRunnable);
            if (!isConnect) {
                handler.postDelayed(finishRunnable, 1000);
            } else {
                // Null when initData returned before the pages were built, and in that case
                // reconnecting does nothing.
                if (pagerAdapter == null) {
                    return;
                }

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Calls onResume directly on every page fragment so each can refresh after the
                    // device returns.
                    pagerAdapter.getItem(i).onResume();
                }
            }

        }

        /**
         * A2DP state changes are ignored, so only the connect state controls closing the page.
         */
        @Override
        public void onA2dpStateChanged(boolean isConnect) {
        }
    }
}
