/*
 * Shows the device's equalizer modes as a sectioned grid and applies or edits the mode the user
 * taps. initView reads the mac, add-support flag and title from the intent and builds the adapter
 * and grid. initData registers the connection and notify listeners for that mac, and onDestroy
 * removes both. Each onResume re-queries capability and state, and onEqModesLoaded rebuilds the
 * shared allItems list the adapter holds, grouped into base, extended and custom sections. Taps
 * either go to the presenter to apply a mode or open AddCustomActivity through ARouter to create
 * or edit one, and losing the connection closes the screen after one second.
 */
package com.huawei.audiodevicekit.qualitymode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.qualitymode.adapter.EqListAdapter;
import com.huawei.audiodevicekit.qualitymode.contract.EqAdjustView;
import com.huawei.audiodevicekit.qualitymode.contract.EqModeView;
import com.huawei.audiodevicekit.qualitymode.presenter.QualityModePresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

public class EqListActivity extends MyBaseAppCompatActivity<EqAdjustView, EqModeView> implements EqModeView {
    private static final String TAG = "EqListActivity";

    private String mac;

    private RecyclerView recyclerView;

    private EqListAdapter adapter;

    /**
     * Per-section buffers refilled on each onEqModesLoaded and then copied into allItems in base,
     * extended, custom order.
     */
    private List<SelectListItem<EqModeBean>> baseModes;
    private List<SelectListItem<EqModeBean>> extendModes;
    private List<SelectListItem<EqModeBean>> customModes;

    /**
     * The same list instance the adapter was built with, so it is cleared and refilled in place
     * rather than replaced, followed by notifyDataSetChanged.
     */
    private List<SelectListItem<EqModeBean>> allItems;
    private boolean isSupportAdd;
    /**
     * Measured list width from the last layout setup; 0 means the grid was built before the list
     * was measured and must be recomputed.
     */
    private int gridWidth;
    private int spanCount;

    /**
     * Kept as one instance so removeCallbacks can cancel a finish posted by an earlier disconnect.
     */
    private final Runnable finishRunnable = this::finish;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public EqAdjustView createPresenter() {
        return new QualityModePresenter();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_eq_list;
    }

    @Override
    public EqModeView getUiImplement() {
        return asViewContract();
    }

    @Override
    protected void initData() {
        // Registered with the intent's mac and the tag "EqListActivity"; onDestroy removes it with
        // the same pair, so the two must stay in sync.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, "EqListActivity", new EqConnectStateListener(mac));
        getPresenter().registerNotifyListener(mac);
    }

    @Override
    protected void initView() {
        allItems = new ArrayList<>();
        baseModes = new ArrayList<>();
        extendModes = new ArrayList<>();
        customModes = new ArrayList<>();
        Intent intent = getIntent();
        // Defaults to true, which adds the trailing add-custom placeholder row in onEqModesLoaded.
        isSupportAdd = intent.getBooleanExtra("isSupportAdd", true);
        mac = getIntent().getStringExtra("mac");
        final HmTitleBar hmTitleBar = findViewById(R.id.mand_bar_center);
        // 隐藏菜单图标
        hmTitleBar.setMenuIconVisibility(false);
        // 设置标题
        String titleName = getIntent().getStringExtra("titleRes");
        try {
            // titleRes holds a string resource name; when no resource matches, the lookup throws
            // and the generic equalizer title is used instead.
            hmTitleBar.setTitleText(getString(ResourceUtils2.getStringId(titleName)));
        } catch (Resources.NotFoundException e) {
            LogUtils.d(TAG, "titleRes NotFoundException");
            hmTitleBar.setTitleText(R.string.equalizer_sdk);
        }
        hmTitleBar.setOnIvAppBarNavigateClickListener(view -> onBackPressed());
        recyclerView = findViewById(R.id.recycle_view);
        initAdapterListeners();
        updateLayoutManager();
    }

    private void initAdapterListeners() {
        adapter = new EqListAdapter(allItems);
        recyclerView.setAdapter(adapter);
        // Edit action on an existing mode: opens AddCustomActivity with that bean as mode_key,
        // unlike the add placeholder below, which passes null to create a new mode.
        adapter.setClickListener(eqModeBean -> {
            if (ClickGuard.getInstance().isBlocked()) {
                return;
            }
            ARouter.getInstance().build("/eqadjust/activity/AddCustomActivity")
                .withString("mac", mac)
                .withParcelable("mode_key", eqModeBean)
                .navigation();
        });
        adapter.setOnItemClickListener(position -> {
            int size = allItems.size();
            // Ignores positions outside the current list, since the list can be cleared and
            // refilled between layout and tap.
            if (position < 0 || position >= size) {
                return;
            }
            if (ClickGuard.getInstance().isBlocked()) {
                return;
            }
            SelectListItem<EqModeBean> selectListItem = allItems.get(position);
            // Section headers carry a non-empty title, so taps on them end here; only mode rows
            // and the add placeholder have no title.
            if (null == selectListItem || !TextUtils.isEmpty(selectListItem.getTitle())) {
                LogUtils.d(TAG, "selectListItem is null ");
                return;
            }
            EqModeBean item = selectListItem.getData();
            // Null data marks the add placeholder appended to the custom section.
            if (item == null) {
                BiReportUtils.setClickDataMap("oper_key", "07303001");
                int eqModeCap = getPresenter().getEqModeCap();
                // A new custom mode can be created only while the cap is below 3; e.g. 2 opens the
                // editor, 3 shows the max toast formatted with the same 3.
                if (eqModeCap < 3) {
                    ARouter.getInstance().build("/eqadjust/activity/AddCustomActivity")
                        .withString("mac", mac)
                        .withParcelable("mode_key", null)
                        .navigation();
                } else {
                    ToastUtils.showShortToast(getResources().getString(R.string.eq_setting_max, 3));
                }
            } else if (item.isCustom() || item.isExtended()) {
                // Custom and extended modes are sent with their full gain array, converted from
                // integers to bytes; base modes below need only their type.
                getPresenter().setEqAdjust(mac, item.getEqType(), item.getEqName(),
                    ByteConvertUtil.integerListToBytes(item.getEqArray()), 1);
            } else {
                getPresenter().setEqMode(mac, item.getEqType());
            }
        });
    }

    private void updateLayoutManager() {
        // Returns 0 before the first measure pass, which makes the pad check below fail;
        // onEqModesLoaded calls this again in that case.
        gridWidth = recyclerView.getMeasuredWidth();
        boolean isMateX = false;
        // isMateX is true only when both DensityUtils checks pass.
        if (DensityUtils.isMateX()) {
            isMateX = DensityUtils.isScreenSpreaded(getContext());
        }

        boolean isPadSpread;
        // A pad counts as wide only when the list spans more than 75% of the screen; otherwise the
        // magic-window setting decides.
        if (DensityUtils.isPadScreen(getContext()) && isFillScreen(getContext(), gridWidth)) {
            isPadSpread = true;
        } else {
            isPadSpread = DensityUtils.getMagicWindowEnable();
        }

        LogUtils.d(TAG, "isMateX:" + isMateX + ",isPadSpread:" + isPadSpread);

        // 展开屏或大屏时每行4列，否则2列
        spanCount = isMateX || isPadSpread ? 4 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);

        // Rows whose adapter view type is 1 fill the whole row (4 or 2 cells) and every other row
        // takes one cell; spanCount is read at lookup time, so it follows the latest value.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 判断布局宽度是否超过屏幕宽度的75%
     * @param context context
     * @param parentWidth 布局宽度
     * @return isFillScreen
     */
    private boolean isFillScreen(Context context, int parentWidth) {
        // E.g. with a 1600 px screen the threshold is 1200, so a 1300 px list counts as filling
        // and a 1200 px list does not.
        int screenWidth = DensityUtils.getScreenWidthPx(context);
        boolean isFillScreen = parentWidth > screenWidth * 0.75f;
        LogUtils.d(TAG, "parentWidth=" + parentWidth + ",screenWidth:" + screenWidth);
        LogUtils.i(TAG, "isFillScreen:" + isFillScreen);
        return isFillScreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the grid so the column count follows the new screen size or orientation.
        updateLayoutManager();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initData, using the same mac and tag.
        getPresenter().unregisterNotifyListener(mac);
        AudioBluetoothApi.getInstance().removeStatesListener(mac, "EqListActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so capability and state are fetched again
        // each time the screen returns to the foreground.
        getPresenter().getEqCapAndState(mac);
    }

    public EqModeView asViewContract() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private class EqConnectStateListener extends ConnectStateListener {
        public EqConnectStateListener(String deviceAddress) {
            super(deviceAddress);
        }

        @Override
        public void onA2dpStateChanged(boolean connected) {

        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            // Any state change cancels a pending finish and a disconnect then schedules a new one,
            // so reconnecting within 1000 ms keeps the screen open.
            mainHandler.removeCallbacks(finishRunnable);
            if (!connected) {
                mainHandler.postDelayed(finishRunnable, 1000L);
            }
        }
    }

    @Override
    public void onEqModesLoaded(boolean success, int maxNum, ArrayList<SelectListItem<EqModeBean>> models) {
        LogUtils.d(TAG, "onEqCurrentState :" + models.size());
        customModes.clear();
        extendModes.clear();
        baseModes.clear();
        allItems.clear();
        // Recomputes the grid if it was built before the list had a measured width.
        if (gridWidth == 0) {
            updateLayoutManager();
        }
        // Extended is checked first, so a bean flagged both extended and custom lands in the
        // extended section.
        for (SelectListItem<EqModeBean> model : models) {
            EqModeBean data = model.getData();
            if (data.isExtended()) {
                extendModes.add(model);
            } else if (data.isCustom()) {
                customModes.add(model);
            } else {
                baseModes.add(model);
            }
        }
        // Placeholder row with null data; it keeps the custom section, and therefore its header,
        // present even when there are no custom modes.
        if (isSupportAdd) {
            customModes.add(new SelectListItem<>(null, false));
        }
        // Each non-empty section gets a titled header row first; e.g. 2 base, 0 extended and 1
        // custom with add support give 6 rows: base header, 2 base, custom header, 1 custom,
        // placeholder.
        if (baseModes.size() > 0) {
            allItems.add(new SelectListItem<>(false, null, getString(R.string.eq_base_mode)));
            allItems.addAll(baseModes);
        }
        if (extendModes.size() > 0) {
            allItems.add(new SelectListItem<>(false, null, getString(R.string.eq_extend_mode)));
            allItems.addAll(extendModes);
        }
        if (customModes.size() > 0) {
            allItems.add(new SelectListItem<>(false, null, getString(R.string.eq_custom_mode)));
            allItems.addAll(customModes);
        }
        adapter.notifyDataSetChanged();
    }
}
