/*
 * Shows the final gain curve for the custom hearing test and completes the flow when the user taps
 * finish. The curve comes from the presenter, and initData reads graphView, so initView must have
 * run first. On finish, the fragment sets the enhance model from the activity's
 * "hearingEnvironment" extra, closes hearing and marks the "hearingTestKey" entry as done. It then
 * stores the gains per device and returns result code 1 with HEARING_MODEL 0.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.base.widget.GraphLayout;
import com.huawei.audiodevicekit.hearing.base.widget.GraphView;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * This is the fragment class of mermaid finish page.
 *
 */
public class HearingCustomFinishFragment extends BaseFragment {
    private HearingCustomFinishPresenter presenter;

    private HwButton finishButton;

    private GraphView graphView;

    /**
     * save gains.
     */
    private void saveTestGains() {
        // The gains are read from HearingManager at tap time, not from the graph shown.
        int[] gains = HearingManager.getInstance().getGains();
        String mac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        // The preference key combines the CryptoUtils.encrypt result for the current MAC, using
        // its simplified form, with a fixed suffix, so each device keeps its own stored gains.
        String key = CryptoUtils.encrypt(mac, ConvertUtils.getSimplifiedMac(mac)) + "hearing_test_gains";
        SpUtils.getInstance().putIntArray(key, gains);
    }

    @Override
    protected void initData() {
        presenter = new HearingCustomFinishPresenter(this, HearingCustomSettingsModel.getInstance());
        graphView.setGains(presenter.getGains());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hearing_customsettings_fragment_finish;
    }

    @Override
    protected void initView(View view) {
        finishButton = view.findViewById(R.id.bt_finish);
        graphView = ((GraphLayout) view.findViewById(R.id.gl_appraise_line)).getGraphView();
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        finishButton.setOnClickListener(v -> {
            // A missing "hearingEnvironment" extra defaults to 0.
            presenter.setEnhanceModel(
                getActivity().getIntent().getIntExtra("hearingEnvironment",
                0));
            presenter.closeHearing();

            // Order matters: the environment and closing are sent to the presenter before the
            // completion flag and gains are persisted and the activity is finished.
            String historyKey = getActivity().getIntent().getStringExtra("hearingTestKey");
            SpUtils.getInstance().putBoolean(historyKey, true);
            saveTestGains();
            finishWithResult();
        });
    }

    /**
     * finish activity with result.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("HEARING_MODEL", 0);
        // Result code 1 with HEARING_MODEL 0 is what callers receive from this page; the apply
        // page sends 1 for the enhanced model instead.
        getActivity().setResult(1, intent);
        getActivity().finish();
    }
}
