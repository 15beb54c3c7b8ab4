/*
 * Lighter variant of the smart greeting screen, offering only Chinese and English but following
 * the same cycle. It registers for connection events at data setup, re-reads the switch and
 * language on each resume, applies taps to the widgets before sending them, and undoes a failed
 * write. It also writes BI entries through BiReportUtils each time the switch or language is
 * applied to the UI, whether by the device or the user. It writes them once more from the final
 * widget state when the screen is destroyed.
 */
package com.huawei.audiodevicekit.smartgreeting.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.smartgreeting.R;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingPresenter;
import com.huawei.audiodevicekit.smartgreeting.contract.GreetingView;
import com.huawei.audiodevicekit.smartgreeting.presenter.GreetingPresenterImpl;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * Activity of smart greeting
 */
@Route(path = "/smartgreeting/activity/SmartGreetingFijLiteActivity")
public class SmartGreetingFijLiteActivity extends MyBaseAppCompatActivity implements GreetingView {
    private static final String TAG = SmartGreetingFijLiteActivity.class.getSimpleName();
    private RelativeLayout backLayout;
    private MultiUsageTextView cnView;
    private MultiUsageTextView enView;
    private MultiUsageTextView greetingCheck;
    private LinearLayout languageLayout;
    /**
     * Holds the last device-reported language, kept as the value to restore when a language write
     * fails; it is null before any report.
     */
    private String currentLanguage;

    @Override
    protected int getResId() {
        return R.layout.activity_smart_greeting_fij_lite;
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
        backLayout = findViewById(R.id.back_layout);
        cnView = findViewById(R.id.language_cn);
        enView = findViewById(R.id.language_en);
        greetingCheck = findViewById(R.id.smartGreetingCheck);
        languageLayout = findViewById(R.id.language_layout);
    }

    @Override
    protected void onDestroy() {
        // Reporting runs before unregister and super.onDestroy(), reading the widgets' final
        // state.
        reportOperation();
        ((GreetingPresenter) getPresenter()).unregister();
        super.onDestroy();
    }

    /**
     * Report operation bi.
     */
    private void reportOperation() {
        // The switch entry is written first, and a checked language then writes under the same
        // "oper_key" key, so when a language is checked its entry is the last one written.
        BiReportUtils.setEntryDataMap("oper_key", greetingCheck.getCheckedState() ? "21201013" : "21201014");
        if (cnView.getCheckedState()) {
            BiReportUtils.setEntryDataMap("oper_key", "21201015");
        } else if (enView.getCheckedState()) {
            BiReportUtils.setEntryDataMap("oper_key", "21201016");
        } else {
            // If neither option is checked, for instance when no language was ever reported, only
            // the switch entry is written.
            LogUtils.d(TAG, "No selected language");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GreetingPresenter) getPresenter()).fetchGreetingState();
        ((GreetingPresenter) getPresenter()).fetchDeviceLanguage();
    }

    @Override
    protected void setOnclick() {
        // The null check lets setup continue if the layout has no back_layout view.
        if (backLayout != null) {
            backLayout.setOnClickListener((v) -> {
                finish();
            });
        }
        ViewClickUtils.setOnClickListener(cnView, () -> {
            LogUtils.i(TAG, "mLanguageCn setOnClickListener");
            // Passing true keeps currentLanguage unchanged, so a failed write can restore the
            // device's last reported choice.
            updateLanguage("zh-CN", true);
            ((GreetingPresenter) getPresenter()).setDeviceLanguage("zh-CN");
        });
        ViewClickUtils.setOnClickListener(enView, () -> {
            LogUtils.i(TAG, "mLanguageEn setOnClickListener");
            updateLanguage("en-GB", true);
            ((GreetingPresenter) getPresenter()).setDeviceLanguage("en-GB");
        });
        greetingCheck.setOnCheckedClickListener(() -> {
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
        // A failed write flips the switch back from what it now shows, which also writes the
        // matching switch entry again.
        if (!status) {
            setGreetingChecked(!greetingCheck.getCheckedState());
        }
    }

    @Override
    public void updateLanguage(final String language, boolean isUserAction) {
        if (TextUtils.isEmpty(language)) {
            LogUtils.e(TAG, "updateLanguage language is empty");
            return;
        }
        // User taps never overwrite the fallback language.
        if (!isUserAction) {
            currentLanguage = language;
        }
        // Each known tag checks one option and writes its BI entry, so entries are also written on
        // resume fetches and on reverts; an unknown tag only logs.
        switch (language) {
            case "zh-CN":
                cnView.setCheckedState(true);
                enView.setCheckedState(false);
                BiReportUtils.setEntryDataMap("oper_key", "21101015");
                break;
            case "en-GB":
                cnView.setCheckedState(false);
                enView.setCheckedState(true);
                BiReportUtils.setEntryDataMap("oper_key", "21101016");
                break;
            default:
                LogUtils.e(TAG, "unknown language: " + language);
                break;
        }
    }

    @Override
    public void setGreetingChecked(final boolean go) {
        greetingCheck.setCheckedState(go);
        // Turning greeting on shows the language list and turning it off hides it, and each branch
        // writes its own entry.
        if (go) {
            languageLayout.setVisibility(View.VISIBLE);
            BiReportUtils.setEntryDataMap("oper_key", "21101013");
        } else {
            languageLayout.setVisibility(View.GONE);
            BiReportUtils.setEntryDataMap("oper_key", "21101014");
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onSetDeviceLanguageResult(final boolean status) {
        LogUtils.i(TAG, "onSetDeviceLanguageResult = " + status + " mCurrentLanguage = " + currentLanguage);
        if (!status) {
            // For example, if the device reported "zh-CN", the user tapped English and the write
            // failed, Chinese is checked again. With no prior report, currentLanguage is null and
            // updateLanguage returns early.
            updateLanguage(currentLanguage, true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
