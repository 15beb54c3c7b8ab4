/*
 * Screen for auditioning the hearing effect. initData reads the hearing_test_gains int array from
 * the launching intent and passes it to the presenter's processTestAudio. The presenter then calls
 * back through the EffectAudioUiView methods to draw the resulting curve in the graph and to
 * switch the play and pause marks. The two buttons record a click report, then start custom or
 * standard playback; onStart is forwarded to the presenter, and onDestroy releases its player. The
 * presenter is a HearingAuditionPresenterImpl, cast to EffectAudioView at each use.
 */
package com.huawei.audiodevicekit.hearing.effectaudition.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.audition.EffectAudioUiView;
import com.huawei.audiodevicekit.hearing.audition.EffectAudioView;
import com.huawei.audiodevicekit.hearing.audition.impl.HearingAuditionPresenterImpl;
import com.huawei.audiodevicekit.hearing.base.widget.GraphLayout;
import com.huawei.audiodevicekit.hearing.base.widget.GraphView;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

public class EffectAuditionActivity extends MyBaseAppCompatActivity implements EffectAudioUiView {
    /**
     * Looked up in initView from the gl_appraise_line layout; showLyratoneData writes into it.
     */
    private GraphView graphView;
    private MultiUsageTextView standardButton;
    private MultiUsageTextView customButton;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLyratoneData(double[] lyratoneVal) {
        graphView.setData(lyratoneVal);
    }

    @Override
    public void updatePlayState(boolean isPlayingCustom, boolean isPlayingStandard) {
        // Returns early while the buttons are still unbound. The playing side gets the pause icon
        // and the other side gets play. If both flags are true the custom branch wins, so (true,
        // true) shows pause on custom and play on standard, while (false, false) shows play on
        // both.
        if (standardButton == null
            || customButton == null) {
            return;
        }
        if (isPlayingCustom) {
            standardButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
            customButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_pause_norm));
        } else if (isPlayingStandard) {
            standardButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_pause_norm));
            customButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
        } else {
            standardButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
            customButton.setCheckedMark(getResources().getDrawable(R.drawable.hearing_ic_play_norm));
        }
    }

    @Override
    protected int getResId() {
        return R.layout.heraing_effectaudition_activity_audition;
    }

    @Override
    public UiView getUiImplement() {
        return getHearingView();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        LogUtils.d("EffectAuditionActivity", "intent = "  + intent);
        // getIntArrayExtra returns null when the extra is missing, and that null is passed to
        // processTestAudio unchanged.
        int[] hearingTestGains = intent.getIntArrayExtra("hearing_test_gains");
        EffectAudioView hearingPresenter = (EffectAudioView) getPresenter();
        hearingPresenter.processTestAudio(hearingTestGains);
    }

    @Override
    protected void initView() {
        BaseTextView titleView = (BaseTextView) findViewById(R.id.tv_back_title);
        titleView.setText(R.string.hearing_my_effect);
        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(view -> finish());
        graphView = ((GraphLayout) findViewById(R.id.gl_appraise_line)).getGraphView();
        standardButton = findViewById(R.id.hearing_mlt_play_standard);
        customButton = findViewById(R.id.hearing_mlt_play_custom);
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EffectAudioView hearingPresenter = (EffectAudioView) getPresenter();
        // The presenter's player is released after the base class has done its own teardown.
        hearingPresenter.releasePlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((EffectAudioView) getPresenter()).onStart();
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        // Each click first stores a click report under oper_key with its own code, then asks the
        // presenter to play. The icons are switched later through updatePlayState.
        customButton.setOnCheckedClickListener(() -> {
            BiReportUtils.setClickDataMap("oper_key", "15301022");
            ((EffectAudioView) getPresenter()).playCustomMusic();
        });
        standardButton.setOnCheckedClickListener(() -> {
            BiReportUtils.setClickDataMap("oper_key", "15301021");
            ((EffectAudioView) getPresenter()).playStandardMusic();
        });
    }

    @Override
    public EffectAudioView createPresenter() {
        return new HearingAuditionPresenterImpl();
    }

    /**
     * Returns this activity, so getUiImplement gives the presenter the activity itself as its
     * view.
     */
    public EffectAudioUiView getHearingView() {
        return this;
    }
}
