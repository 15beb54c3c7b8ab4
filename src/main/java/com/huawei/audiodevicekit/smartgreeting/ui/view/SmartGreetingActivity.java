/*
 * Full smart greeting settings screen, with a greeting switch and a choice of Chinese, English or
 * Korean. It registers for connection events when data is set up, re-reads the greeting state and
 * device language from the headset on every resume, and unregisters on destroy. User taps update
 * the widgets at once and then send the change. The presenter's set-result callbacks undo that
 * change on failure, using currentLanguage, the last language the headset itself reported, as the
 * value to restore.
 */
package com.huawei.audiodevicekit.smartgreeting.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.smartgreeting.R;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingPresenter;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingView;
import com.huawei.audiodevicekit.smartgreeting.presenter.GreetingPresenterImpl;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * Activity of smart greeting
 */
@Route(path = "/smartgreeting/activity/SmartGreetingActivity")
public class SmartGreetingActivity extends MyBaseAppCompatActivity implements GreetingView {
    private static final String TAG = SmartGreetingActivity.class.getSimpleName();

    private ImageView backView;
    private MultiUsageTextView cnView;
    private MultiUsageTextView enView;
    private MultiUsageTextView koView;
    private MultiUsageTextView greetingCheck;
    private LinearLayout languageLayout;
    /**
     * Holds the last language reported by the device, not the last one tapped; it stays null until
     * the first successful fetch.
     */
    private String currentLanguage;
    private String productId;

    @Override
    protected int getResId() {
        return R.layout.activity_smart_greeting;
    }

    @Override
    public UiView getUiImplement() {
        asGreetingView();
        return this;
    }

    @Override
    protected void initData() {
        ((GreetingPresenter) getPresenter()).register();
    }

    @Override
    protected void initView() {
        productId = getIntent().getStringExtra("productId");
        backView = findViewById(R.id.iv_back);
        BaseTextView titleTeview = findViewById(R.id.tv_back_title);
        titleTeview.setText(R.string.fiji_more_settings_smart_greeting);
        cnView = findViewById(R.id.language_cn);
        enView = findViewById(R.id.language_en);
        koView = findViewById(R.id.language_ko);
        greetingCheck = findViewById(R.id.smartGreetingCheck);
        languageLayout = findViewById(R.id.language_layout);
        // For this product id the Korean option is hidden, which leaves two languages.
        if (TextUtils.equals(productId, "ZCA0")) {
            koView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        ((GreetingPresenter) getPresenter()).unregister();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Both values are fetched on every resume, not just once, so the controls refresh each
        // time the screen comes back.
        super.onResume();
        ((GreetingPresenter) getPresenter()).fetchGreetingState();
        ((GreetingPresenter) getPresenter()).fetchDeviceLanguage();
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setOnClickListener(backView, this::close);
        ViewClickUtils.setOnClickListener(cnView, () -> {
            LogUtils.i(TAG, "mLanguageCn setOnClickListener");
            // Passing true checks the tapped option without changing currentLanguage, so a failed
            // write can still restore the old choice.
            updateLanguage("zh-CN", true);
            ((GreetingPresenter) getPresenter()).setDeviceLanguage("zh-CN");
        });
        ViewClickUtils.setOnClickListener(enView, () -> {
            LogUtils.i(TAG, "mLanguageEn setOnClickListener");
            updateLanguage("en-GB", true);
            ((GreetingPresenter) getPresenter()).setDeviceLanguage("en-GB");
        });
        ViewClickUtils.setOnClickListener(koView, () -> {
            LogUtils.i(TAG, "mLanguageKo setOnClickListener");
            updateLanguage("ko-KR", true);
            ((GreetingPresenter) getPresenter()).setDeviceLanguage("ko-KR");
        });
        greetingCheck.setOnCheckedClickListener(() -> {
            // The new value is the inverse of what the widget shows, and it is applied to the UI
            // before the device confirms it.
            boolean set = !greetingCheck.getCheckedState();
            setGreetingChecked(set);
            ((GreetingPresenter) getPresenter()).setGreetingEnabled(set);
        });
    }

    @Override
    public GreetingPresenter createPresenter() {
        return new GreetingPresenterImpl();
    }

    public GreetingView asGreetingView() {
        return this;
    }

    @Override
    public void onSetGreetingStateResult(final boolean status) {
        LogUtils.i(TAG, "onSetSmartGreetingStateResult = " + status);
        // On failure the switch is flipped back from its current state. For example, if a tap made
        // it show true, a failed write sets it to false and hides the language list.
        if (!status) {
            setGreetingChecked(!greetingCheck.getCheckedState());
        }
    }

    @Override
    public void updateLanguage(String language, boolean isUserAction) {
        if (TextUtils.isEmpty(language)) {
            LogUtils.e(TAG, "updateLanguage language is empty");
            return;
        }
        // Only device-reported languages become the fallback; user taps leave it untouched.
        if (!isUserAction) {
            currentLanguage = language;
        }
        // Each known tag checks exactly one option. An unknown tag changes no widget, though a
        // device-reported one is still stored as currentLanguage.
        switch (language) {
            case "zh-CN":
                cnView.setCheckedState(true);
                enView.setCheckedState(false);
                koView.setCheckedState(false);
                break;
            case "en-GB":
                cnView.setCheckedState(false);
                enView.setCheckedState(true);
                koView.setCheckedState(false);
                break;
            case "ko-KR":
                cnView.setCheckedState(false);
                enView.setCheckedState(false);
                koView.setCheckedState(true);
                break;
            default:
                LogUtils.e(TAG, "unknown language: " + language);
                break;
        }
    }

    @Override
    public void setGreetingChecked(boolean go) {
        greetingCheck.setCheckedState(go);
        // The language list is shown only while greeting is on.
        if (go) {
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onSetDeviceLanguageResult(boolean status) {
        LogUtils.i(TAG, "onSetDeviceLanguageResult = " + status + " mCurrentLanguage = " + currentLanguage);
        if (!status) {
            // For example, if the device reported "en-GB", the user tapped Chinese and the write
            // failed, English is checked again. If no language was ever reported, currentLanguage
            // is null and the empty check in updateLanguage makes this a no-op.
            updateLanguage(currentLanguage, true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
