/*
 * Ends the custom hearing flow with a comparison page. The user can play a standard and a custom
 * sample, with the graph showing the presenter's gains, and then finish either with or without
 * applying the enhanced setting. Both finish buttons report a click event, mark the
 * "hearingTestKey" entry as done and send the environment to the presenter before choosing the
 * model. The presenter then decides the outcome and may call back into finishWithModel and
 * updatePlayMarks. onDestroy releases the presenter.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.content.Intent;
import android.view.View;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.hearing.base.widget.GraphLayout;
import com.huawei.audiodevicekit.hearing.base.widget.GraphView;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * This is the fragment class of the finish with apply page.
 *
 */
public class HearingCustomFinishWithApplyFragment extends BaseFragment {

    private HearingCustomFinishWithApplyPresenter presenter;

    private MultiUsageTextView standardPlayView;

    private MultiUsageTextView customPlayView;

    private HwButton finishWithApplyButton;

    private HwButton finishWithoutApplyButton;

    private GraphView graphView;

    /**
     * Holds the "hearingTestKey" intent extra, used as a SharedPreferences key, not a device
     * address.
     */
    private String mac;

    /**
     * Marks the key as done in sharedPreference and saves the environment.
     */
    private void saveGainsAndEnvironment() {
        // A null extra passes null as the preference key.
        SpUtils.getInstance().putBoolean(mac, true);
        presenter.setEnvironment(getActivity().getIntent().getIntExtra(
                "hearingEnvironment", 0));
    }

    /**
     * Update play mark.
     *
     * @param isStandardPlaying whether the standard sample is playing
     * @param isCustomPlaying whether the custom sample is playing
     */
    public void updatePlayMarks(Boolean isStandardPlaying, Boolean isCustomPlaying) {
        // Ignored before initView has found both views.
        if (null == standardPlayView || null == customPlayView) {
            return;
        }
        // Standard playing takes precedence when both flags are true; the sample that is playing
        // gets the play icon and the other the pause icon, and both show play when neither is
        // playing.
        if (isStandardPlaying) {
            standardPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
            customPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_pause_norm));
        } else if (isCustomPlaying) {
            standardPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_pause_norm));
            customPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
        } else {
            standardPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
            customPlayView.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
        }
    }

    /**
     * finish activity with result.
     */
    public void finishWithModel(Boolean isEnhancedModel) {
        Intent intent = new Intent();
        if (isEnhancedModel) {
            intent.putExtra("HEARING_MODEL", 1);
        } else {
            intent.putExtra("HEARING_MODEL", 0);
        }
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    @Override
    protected void initData() {
        getArguments();
        mac = getActivity().getIntent().getStringExtra("hearingTestKey");
        presenter = new HearingCustomFinishWithApplyPresenter(
                this, HearingCustomSettingsModel.getInstance());

        // Reads graphView, so initView must already have run.
        graphView.setGains(presenter.getGains());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hearing_customsettings_fragment_finsh_with_apply;
    }

    @Override
    protected void initView(View view) {
        standardPlayView = (MultiUsageTextView) view.findViewById(R.id.hearing_mlt_play_standard);
        customPlayView = (MultiUsageTextView) view.findViewById(R.id.hearing_mlt_play_custom);
        finishWithApplyButton = (HwButton) view.findViewById(R.id.bt_finish_with_apply);
        finishWithoutApplyButton = (HwButton) view.findViewById(R.id.tv_finish_without_apply);
        graphView = ((GraphLayout) view.findViewById(R.id.gl_appraise_line)).getGraphView();
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Each click first records a click event under its own operation key, then lets the
        // presenter toggle that sample.
        standardPlayView.setOnCheckedClickListener(() -> {
            BiReportUtils
                    .setClickDataMap("oper_key",
                            "15301021");
            presenter.toggleStandard();
        });
        customPlayView.setOnCheckedClickListener(() -> {

            BiReportUtils.
                    setClickDataMap(
                            "oper_key",
                            "15301022");
            presenter.toggleEnhanced();
        });
        finishWithApplyButton.setOnClickListener(v -> {

            BiReportUtils.
                    setClickDataMap(
                            "oper_key",
                            "15301023");
            // Both finish paths persist the same flag and environment; they differ only in which
            // apply call the presenter receives.
            saveGainsAndEnvironment();
            presenter.applyEnhanced();
        });
        finishWithoutApplyButton.setOnClickListener(v -> {

            BiReportUtils.
                    setClickDataMap(
                            "oper_key",
                            "15301024");
            saveGainsAndEnvironment();
            presenter.applyStandard();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base destroy, matching its creation in initData.
        presenter.release();
    }
}
