/*
 * Card offering two mutually exclusive audio options, stability first and quality first, backed by
 * AudioConfigPresenter. onCreate reads the mac, product id and app-set flag, then creates the
 * presenter, starts spatial audio, applies the flag and requests the product's audio config, and
 * onResume queries the device state. Presenter callbacks show or hide the card and set which
 * option is checked. activeState is set in onCodecChanged and read by the click handler: when it
 * is nonzero it forces a selection and blocks switching. Clicks only send a request, and the check
 * marks change through the callbacks.
 */
package com.huawei.audiodevicekit.qualitymode;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.qualitymode.presenter.AudioConfigPresenter;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public class SmartHdView extends LinearLayout implements FeatureCard,
        com.huawei.audiodevicekit.qualitymode.contract.SmartHdView {
    private String mac;
    private String productId;
    /**
     * -1 until the first supported result, then 1; once it is 1, later unsupported results no
     * longer hide the card.
     */
    private int supportState = -1;
    private boolean isHighQuality;
    private boolean needAppSetHighQuality;
    private MultiUsageTextView stabilityFirstView;
    private MultiUsageTextView qualityFirstView;
    private UiAdapter<com.huawei.audiodevicekit.qualitymode.contract.SmartHdView> presenter;
    private AudioConfigPresenter model;
    // 事件上报：入口上报只需要上报一次
    private boolean entryReported = false;
    /**
     * Cached from getWidgetType in onRefreshRequested; the value 2 selects a different wait toast
     * in the click handler.
     */
    private int codec;
    /**
     * 0 lets the user switch; 1 and 2 force quality or stability respectively and block taps with
     * a toast.
     */
    private final AtomicInteger activeState = new AtomicInteger(0);

    public SmartHdView(Context context) {
        this(context, null);
    }

    public SmartHdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartHdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_smart_hd, this);
    }

    private void bindCheckListeners() {
        setCheckListener(stabilityFirstView);
        setCheckListener(qualityFirstView);
    }

    private void showCodecView(int codecState) {
        LogUtils.d("SmartHdView", "showCodecView:" + codecState);
        // Only -1 and 7 force stability first; other values leave the current selection unchanged.
        if (codecState == -1 || codecState == 7) {
            setHDQuality(false);
        }
    }

    private void setHDQuality(boolean isQuality) {
        // Sets the two views to opposite states, so exactly one of them is checked.
        qualityFirstView.setCheckedState(isQuality);
        stabilityFirstView.setCheckedState(!isQuality);
    }

    private void setCheckListener(final MultiUsageTextView view) {
        view.setOnCheckedClickListener(() -> {
            // Tapping the option that is already checked sends nothing.
            if (view.getCheckedState()) {
                return;
            }
            if (activeState.get() == 2) {
                ToastUtils.showShortToast(R.string.hd_switch_disabled_tips);
                return;
            }
            if (activeState.get() == 1) {
                boolean isHoneyV = 2 == codec;
                if (isHoneyV) {
                    ToastUtils.showShortToast(R.string.hd_switch_hold_on_tips_honey);
                } else {
                    ToastUtils.showShortToast(R.string.hd_switch_hold_on_tips);
                }
                return;
            }
            // Taps within 1800 ms are rejected; the check is keyed on stabilityFirstView for both
            // options, so the two share one interval.
            if (ClickGuard.getInstance().isQuickClick(stabilityFirstView, 1800L)) {
                ToastUtils.showShortToast(R.string.quick_click_mode);
                return;
            }
            BiReportUtils.setClickDataMap("oper_key", qualityFirstView.getCheckedState() ? "07302002" : "07302001");
            // Requests the opposite of the current quality state, e.g. with quality checked it
            // sends false; this handler sets no check mark itself.
            model.setSpatialEnabled(mac, !qualityFirstView.getCheckedState());
        }, false);
    }

    private void initPresenter() {
        model = new AudioConfigPresenter();
        presenter = new PresenterUiAdapter<>(model, this);
        presenter.create();
        // mac, productId and needAppSetHighQuality must already be read from the bundle, which
        // onCreate does before calling this.
        model.startSpatialAudio(getContext(), mac);
        model.setSpatialSwitch(mac, needAppSetHighQuality);
        model.requestAudioConfig(productId);
    }

    private void findViews() {
        stabilityFirstView = findViewById(R.id.nemo_smart_hd_stability_first);
        qualityFirstView = findViewById(R.id.nemo_smart_hd_quality_first);
    }

    @Override
    public void onCreate(Bundle bundle) {
        mac = bundle.getString("mac");
        productId = bundle.getString("product_id");
        needAppSetHighQuality = bundle.getBoolean("is_need_set_app", false);
        LogUtils.d("SmartHdView", "onCardCreate isNeedAppSetHighQuality:" + needAppSetHighQuality);
        findViews();
        initPresenter();
        bindCheckListeners();
    }

    @Override
    public void onDestroy() {
        // Releases what startSpatialAudio set up in initPresenter, using the same context.
        model.release(getContext());
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        model.queryDeviceState(mac);
    }

    /**
     * 音频接口查询回调
     *
     * @param result 是否支持
     * @param isHQ   是否高质量
     * @param codec  编码格式
     */
    @Override
    public void onSmartHdResult(boolean result, boolean isHQ, int codec) {
        LogUtils.i("SmartHdView", " isHighQuality: " + this.isHighQuality + ", isSupport:" + result);
        this.isHighQuality = isHQ;
        // A true result shows the card and marks it supported. The selection is applied only while
        // activeState is 0, and a codec of -1 or 7 then overrides it to stability.
        if (result) {
            supportState = 1;
            setVisibility(VISIBLE);
            if (activeState.get() == 0) {
                setHDQuality(isHighQuality);
            }
            showCodecView(codec);
        } else if (supportState <= 0) {
            setVisibility(GONE);
        }
        // 事件上报：入口上报只需要上报一次
        if (!entryReported) {
            // Reported once, from the first result, whether or not the device supports the option.
            entryReported = true;
            BiReportUtils.setEntryDataMap("oper_key", isHighQuality ? "07102001" : "07102002");
        }
    }

    @Override
    public void onSmartHdStateChanged(boolean isHQ) {
        isHighQuality = isHQ;
        setHDQuality(isHighQuality);
    }

    @Override
    public void onCodecChanged(int activeState) {
        LogUtils.d("SmartHdView", "onActivesState:" + activeState);
        this.activeState.set(activeState);
        // 2 forces stability and 1 forces quality; 0 resends the device mac and restores the last
        // known quality state.
        if (activeState == 2) {
            setHDQuality(false);
        } else if (activeState == 1) {
            setHDQuality(true);
        } else {
            model.setDeviceMac(mac);
            setHDQuality(isHighQuality);
        }
        // UI 置灰展示
        qualityFirstView.setAlpha(activeState == 0 ? 1f : 0.4f);
        // The views are only dimmed, not disabled, so taps still reach the click handler, which
        // shows the blocking toast.
        stabilityFirstView.setAlpha(activeState == 0 ? 1f : 0.4f);
    }

    @Override
    public void onRefreshRequested() {
        // Only caches the codec for the toast choice; no view is redrawn here.
        codec = model.getWidgetType();
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        CardLifecycle.dispatchConnectState(this, isConnected);
    }

    @Override
    public void onCodecRefreshed(int codec) {
        LogUtils.d("SmartHdView", "onCodeState:" + codec);
        showCodecView(codec);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CardLifecycle.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    public void onPause() {
        // Skipped when the views were never found, so no leave event is sent before onCreate.
        if (qualityFirstView != null) {
            BiReportUtils.setLeaveDataMap("oper_key",
							qualityFirstView.getCheckedState() ? "07202001" : "07202002");
        }
    }
}
