/*
 * Card view that lists EQ modes in a grid and lets the user apply a mode or open the custom-EQ
 * editor. The card host must call onCreate first with a bundle holding mac and flags; it builds
 * the views, creates the QualityModePresenter inside a PresenterUiAdapter, registers for device
 * notifications and lays out the grid. onResume asks the presenter for EQ capability and state.
 * Results arrive through onEqModesLoaded, which refills modeItems, a list shared with
 * EqModeListAdapter. When the jump-from-EQ-sound flag is set, the grid is hidden and a single text
 * row opens EqListActivity instead.
 */
package com.huawei.audiodevicekit.qualitymode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.qualitymode.adapter.EqModeListAdapter;
import com.huawei.audiodevicekit.qualitymode.contract.EqModeView;
import com.huawei.audiodevicekit.qualitymode.presenter.QualityModePresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MaxRecyclerView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.card.GirdSpaceItemDecoration;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

import java.util.ArrayList;

/**
 * 品质模式View
 */
public class EqCustomModeView extends LinearLayout implements FeatureCard, EqModeView {
    private final static String TAG = "EqCustomModeView";
    /**
     * Shared by reference with EqModeListAdapter; it is refilled in onEqModesLoaded, followed by
     * notifyDataSetChanged. When adding is supported, the last entry has null data and acts as the
     * add tile.
     */
    private final ArrayList<SelectListItem<EqModeBean>> modeItems = new ArrayList<>();
    private MaxRecyclerView recyclerView;
    private EqModeListAdapter adapter;
    /**
     * Kept so updateLayout can remove the previous spacing decoration before it adds one with the
     * new column count.
     */
    private GirdSpaceItemDecoration itemDecoration;
    private UiAdapter<EqModeView> presenterHolder;
    private QualityModePresenter presenter;
    private String mac;
    private boolean supportAdd;
    private boolean fromAudioGenesis;
    private boolean jumpFromEqSound;
    private MultiUsageTextView baseText;
    /**
     * The entry report is sent at most once per view instance.
     */
    private boolean reported = false;
    /**
     * Stays 0 until updateLayout runs on a measured view; onEqModesLoaded retries the layout while
     * it is still 0.
     */
    private int lastWidth = 0;

    public EqCustomModeView(@NonNull Context context) {
        this(context, null);
    }

    public EqCustomModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqCustomModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById calls in initViews find the card's
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_eq_custom, this);
    }

    /**
     * Uses a strict comparison against 75% of the screen width. On a 1600 px screen the threshold
     * is 1200, so a width of 1300 returns true and a width of 1200 returns false.
     */
    private boolean isFillScreen(Context context, int width) {
        int screenWidth = DensityUtils.getScreenWidthPx(context);
        boolean isFillScreen = width > screenWidth * 0.75f;
        LogUtils.d(TAG, "parentWidth=" + width + ",screenWidth:" + screenWidth);
        LogUtils.i(TAG, "isFillScreen:" + isFillScreen);
        return isFillScreen;
    }

    private void updateLayout() {
        // The old decoration is removed first, because it was built for the previous column count.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        lastWidth = getMeasuredWidth();
        boolean isMateXFold = DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(getContext());
        boolean isPadFillScreen = (DensityUtils.isPadScreen(getContext()) && isFillScreen(getContext(), lastWidth))
                || DensityUtils.getMagicWindowEnable();
        LogUtils.d(TAG, "isMateX:" + isMateXFold + ",isPadSpread:" + isPadFillScreen);
        // The grid uses 2 columns by default and 4 on an unfolded fold screen, on a pad filling
        // the screen, or with magic window enabled.
        int spanCount = 2;
        if (isMateXFold || isPadFillScreen) {
            spanCount = 4;
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        // Adds a decoration with 12 dp spacing for the current column count only when the recycler
        // has no decoration left.
        if (recyclerView.getItemDecorationCount() == 0) {
            itemDecoration = new GirdSpaceItemDecoration(spanCount, DensityUtils.dipToPx(12f),
                    DensityUtils.dipToPx(12f));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    private void setupAdapter() {
        adapter = new EqModeListAdapter(modeItems, getContext());
        recyclerView.setAdapter(adapter);
        // Clicking this listener's target opens AddCustomActivity with the clicked mode as
        // mode_key; fast repeated clicks are ignored.
        adapter.setClickListener(data -> {
            if (ClickGuard.getInstance().isFastClick()) {
                return;
            }
            ARouter.getInstance().build("/eqadjust/activity/AddCustomActivity")
                    .withString("mac", mac)
                    .withParcelable("mode_key", data).navigation();
        });
        adapter.setOnItemClickListener(pos -> {
            // The bounds check covers positions that are stale after modeItems is refilled.
            if (pos < 0 || pos >= modeItems.size() || ClickGuard.getInstance().isFastClick()) {
                return;
            }

            SelectListItem<EqModeBean> selectListItem = modeItems.get(pos);
            if (selectListItem == null) {
                LogUtils.d(TAG, "selectListItem is null ");
                return;
            }

            EqModeBean data = selectListItem.getData();
            if (data != null) {
                // Custom and extended modes are sent with their band array converted to bytes;
                // built-in modes are sent by type only.
                if (data.isCustom() || data.isExtended()) {
                    presenter.setEqAdjust(mac, data.getEqType(), data.getEqName(),
                            ByteConvertUtil.integerListToBytes(data.getEqArray()),
                            1);
                } else {
                    presenter.setEqMode(mac, data.getEqType());
                }
            } else {
                // Null data marks the add tile. When the presenter's mode count is below 3, for
                // example 2, the editor opens with a null mode_key; at 3 or more, a toast shows
                // the limit of 3.
                BiReportUtils.setClickDataMap("oper_key", "07303001");
                int eqModeCap = presenter.getEqModeCap();
                if (eqModeCap < 3) {
                    ARouter.getInstance().build("/eqadjust/activity/AddCustomActivity")
                            .withString("mac", mac)
                            .withParcelable("mode_key", null).navigation();
                } else {
                    ToastUtils.showShortToast(getResources().getString(R.string.eq_setting_max,
                            3));
                }
            }
        });
    }

    /**
     * Needs both the presenter and recyclerView, so it runs after initPresenter and initViews.
     */
    private void loadData() {
        presenter.registerNotifyListener(mac);
        updateLayout();
    }

    private void initPresenter() {
        presenter = new QualityModePresenter();
        presenterHolder = new PresenterUiAdapter<>(presenter, this);
        presenterHolder.create();
    }

    /**
     * Runs first in onCreate, because setupAdapter and updateLayout need recyclerView, and the
     * adapter must exist before any results arrive.
     */
    private void initViews() {
        BaseTextView title = findViewById(R.id.eq_recycle_title);
        recyclerView = findViewById(R.id.eq_recycle_view);
        recyclerView.setHasFixedSize(true);
        baseText = findViewById(R.id.eq_base);

        recyclerView.setNestedScrollingEnabled(false);
        setupAdapter();
        title.setVisibility(fromAudioGenesis ? GONE : VISIBLE);
        if (fromAudioGenesis) {
            // The cast relies on the recycler's parent in layout_eq_custom being a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.topMargin = DensityUtils.dipToPx(8f);
            recyclerView.setLayoutParams(params);
        }
        if (jumpFromEqSound) {
            baseText.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            baseText.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
        ViewClickUtils.setOnClickListener(baseText, new ViewClickUtils.IProcessClick() {
            @Override
            public void click() {
                Intent intent = new Intent(getContext(), EqListActivity.class);
                intent.putExtra("isSupportAdd", supportAdd);
                intent.putExtra("mac", mac);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unregisterNotifyListener(mac);
        }
        if (presenterHolder != null) {
            presenterHolder.destroy();
        }
    }

    @Override
    public void onResume() {
        presenter.getEqCapAndState(mac);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateLayout();
    }

    @Override
    public void onConnectStateChanged(boolean state) {
        CardLifecycle.dispatchConnectState(this, state);
    }

    @Override
    public void onPause() {
        if (modeItems != null && modeItems.size() > 0) {
            EqModeBean bean = SelectListItem.getSelectItem(modeItems);
            if (bean != null) {
                BiReportUtils.setLeaveDataMap("07203001",
                        String.valueOf(bean.getEqType()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mac = savedInstanceState.getString("mac");
        supportAdd = savedInstanceState.getBoolean("isSupportAdd");
        jumpFromEqSound = savedInstanceState.getBoolean("is_jump_eq_sound");
        fromAudioGenesis = savedInstanceState.getBoolean("isFromAudioGenesis", false);
        initViews();
        initPresenter();
        loadData();
    }

    @Override
    public void onEqModesLoaded(boolean isAvailable, int eqType, ArrayList<SelectListItem<EqModeBean>> modeList) {
        LogUtils.d(TAG, "isSupport:" + isAvailable + ",mode:" + eqType);
        // When EQ is not supported, the whole card is hidden.
        if (!isAvailable) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (jumpFromEqSound) {
                // In jump mode only the text row is updated, with the device mac from the
                // presenter.
                baseText.setInfo(presenter.getDeviceMac());
            } else {
                // An empty or null list leaves the items shown before unchanged.
                if (modeList == null || modeList.size() == 0) {
                    return;
                }
                if (lastWidth == 0) {
                    updateLayout();
                }
                LogUtils.d(TAG, "modeBeans: size" + modeList.size());
                modeItems.clear();
                if (supportAdd) {
                    // The add tile is appended to the list passed in, so the caller's list gains
                    // this entry too.
                    modeList.add(new SelectListItem(null, false));
                }
                modeItems.addAll(modeList);
                adapter.notifyDataSetChanged();
                // Only the first load sends the entry report.
                if (reported) {
                    return;
                }
                reported = true;
                BiReportUtils.setEntryDataMap("07103001",
                        String.valueOf(eqType));
            }
        }
    }
}
