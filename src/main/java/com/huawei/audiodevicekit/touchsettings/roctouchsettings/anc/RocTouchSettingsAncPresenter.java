/*
 * Connects RocTouchSettingsAncFragment to NoiseControlModel. It forwards resume and mode requests
 * to the model and acts as the model's callback. The device value it receives is used as a
 * position in SWITCH_ARRAY_LIST to get a scene, which is handed to the fragment on the UI thread.
 * It also turns a scene into the entry and exit codes the fragment reports.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings.anc;

import com.huawei.audiodevicekit.utils.constant.Constants;
import com.huawei.mvp.base.fragment.FragmentHolder;

public final class RocTouchSettingsAncPresenter extends FragmentHolder<RocTouchSettingsAncFragment, NoiseControlModel> implements NoiseControlModel.NoiseControlCallback {
    RocTouchSettingsAncPresenter(RocTouchSettingsAncFragment roctouchSettingsAncFragment, NoiseControlModel noiseControlModel) {
        super(roctouchSettingsAncFragment, noiseControlModel);
    }

    private void requestNoiseControl() {
        model.queryNoiseControl(this);
    }

    @Override
    public void onNoiseControlChanged(int noiseControlState) {
        // The update is dropped when the fragment has no activity, since the UI-thread post needs
        // one.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The device value indexes SWITCH_ARRAY_LIST, which is the reverse of the
                    // fragment's search. For example, device value 2 shows the scene stored at
                    // position 2. A value past the end is ignored.
                    if (Constants.NoiseControlIndex.SWITCH_ARRAY_LIST.size() > noiseControlState) {
                        fragment.showNoiseControlState(Constants.NoiseControlIndex.SWITCH_ARRAY_LIST.get(noiseControlState));
                    }
                }
            });
        }
    }

    public void resume() {
        this.requestNoiseControl();
    }

    void setNoiseControl(int newMode) {
        model.setNoiseControl(newMode, this);
    }

    /**
     * Scenes 7, 6 and 5 have their own entry codes. Every other scene, including 3 and -1, gets
     * the default.
     */
    public String getEntryCode(int scence) {
        String key = "06104002";
        switch (scence) {
            case 7:
                key = "06104001";
                break;
            case 6:
                key = "06104003";
                break;
            case 5:
                key = "06104004";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Uses the same scene mapping as getEntryCode but returns exit codes, with the same default
     * for 3, -1 and any other scene.
     */
    public String getExitCode(int scence) {
        String key = "06204002";
        switch (scence) {
            case 7:
                key = "06204001";
                break;
            case 6:
                key = "06204003";
                break;
            case 5:
                key = "06204004";
                break;
            default:
                break;
        }
        return key;
    }
}
