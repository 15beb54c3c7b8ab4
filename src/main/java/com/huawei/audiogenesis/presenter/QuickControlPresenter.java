/*
 * Presents a quick-control dialog that shows either noise control or spatial audio, chosen by the
 * type read in startFeature. startFeature stores the device address and product id from the
 * intent, requests the product config (whose callback fills the support flags), starts the bound
 * model listening and registers a Bluetooth state listener; resetPage undoes the listening and the
 * listener. The model reports device state through onAncStateChanged, which, like handleIntent,
 * funnels into applyMode to push mode and sub-mode to the view. setMode and setProgress send user
 * choices to the model, and the array getters switch on isEnabled.
 */
package com.huawei.audiogenesis.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.ota.ui.listener.IBtDeviceStatesListenerAdapter;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.anc.QuickControlContract;
import com.huawei.audiogenesis.anc.QuickControlRepository;
import com.huawei.audiogenesis.contract.GenesisPageView;
import com.huawei.audiogenesis.contract.ProgressView;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class QuickControlPresenter extends ViewAwarePresenter<ProgressView, QuickControlContract> implements GenesisPageView, QuickControlContract.QuickControlView {

    private static final String TAG = "QuickControlDialogPresenter";

    private static final int ANC_MODE_OFF = 0;
    private static final int ANC_MODE_ON = 1;
    private static final int ANC_MODE_AWARENESS = 2;
    /**
     * Display order ON, OFF, AWARENESS, the same order as noiseTitles and noiseIcons; handleIntent
     * reads index 2 as the awareness mode.
     */
    private static final int[] noiseModes = new int[]{ANC_MODE_ON, ANC_MODE_OFF, ANC_MODE_AWARENESS};
    private static final int AWARENESS_SUB_MODE_OFF = 0;
    private static final int AWARENESS_SUB_MODE_ON = 1;
    private static final int AWARENESS_SUB_MODE_AI = 2;
    private static final int AWARENESS_SUB_MODE_DEEPLY = 3;

    private static final int[] noiseSubModes = new int[]{AWARENESS_SUB_MODE_DEEPLY, AWARENESS_SUB_MODE_ON, AWARENESS_SUB_MODE_OFF, AWARENESS_SUB_MODE_AI};
    private static final int[] noiseTitles = new int[]{R.string.noise_reduction, R.string.base_none, R.string.base_pass_through};
    private static final int[] noiseIcons = new int[]{R.drawable.device_ic_noise_reduction, R.drawable.device_ic_none, R.drawable.device_ic_pass_through};

    private static final int SPATIAL_MODE_OFF = 0;
    private static final int SPATIAL_MODE_ON = 1;
    private static final int SPATIAL_MODE_FIXED = 2;

    /**
     * Display order follow (ON), fixed, off, the same order as spatialTitles and spatialIcons.
     */
    private static final int[] spatialModes = new int[]{SPATIAL_MODE_ON, SPATIAL_MODE_FIXED, SPATIAL_MODE_OFF};
    /**
     * Four entries, as many as spatialSubModeTitles.
     */
    private static final int[] spatialSubModes = new int[]{SPATIAL_MODE_OFF, SPATIAL_MODE_ON, SPATIAL_MODE_FIXED, 3};
    private static final int[] spatialTitles = new int[]{R.string.spatial_audio_follow, R.string.spatial_audio_fixed, R.string.base_none};
    private static final int[] spatialIcons = new int[]{R.drawable.device_ic_spatial_audio_following, R.drawable.device_ic_spatial_audio_fixed, R.drawable.device_ic_spatial_audio_close};

    private static final int[] spatialSubModeTitles = new int[]{R.string.spatial_audio_mode_default, R.string.spatial_audio_mode_listen_book, R.string.spatial_audio_mode_cinemas, R.string.spatial_audio_mode_music_hall};
    /**
     * Shared static array: getNoiseLevelTitleResIds overwrites its first and last entries in
     * place.
     */
    private static final int[] noiseLevelTitles = new int[]{R.string.base_noise_samrt_title, R.string.base_noise_comfortable_title, R.string.base_noise_balance_title, R.string.base_noise_depth_title};
    /**
     * Asset paths looked up by position in getLabel.
     */
    private static final String[] noiseAnimationFiles = new String[]{"json_image/noise_off_thin_lines.json", "json_image/noise_on_thin_lines.json", "json_image/noise_awarene_thin_lines.json"};
    private static final String[] spatialAnimationFiles = new String[]{"json_image/spatial_audio_close.json", "json_image/spatial_audio_follow.json", "json_image/spatial_audio_fixed.json"};
    /**
     * Deep mode and AI level count as supported until a config says otherwise; the other support
     * flags start false.
     */
    private boolean supportDeeplyMode = true;
    private boolean supportAiLevel = true;
    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();
    private AudioSupportApi.OnGetAudioConfig audioConfigCallback;
    private int controlType;
    private String macAddress;
    private String productId;
    private boolean isAncMode;
    private boolean isSubModeOn;
    private boolean supportAncLevel;
    private boolean supportSubHumanVoice;
    private ConfigBean configBean;
    private boolean showExplain;
    /**
     * Last pair pushed to the view; -1 means nothing has been pushed yet, so the first real
     * applyMode always goes through.
     */
    private int lastMode = -1;
    private int lastSubMode = -1;

    /**
     * Only builds the callback that startFeature hands to getAudioConfig. A null config, or one
     * without noiseControl, still replaces configBean but leaves the support flags as they were.
     */
    private void initConfigListener() {
        audioConfigCallback = configBean -> {
            this.configBean = configBean;
            if (configBean != null && configBean.noiseControl != null) {
                this.supportDeeplyMode = configBean.noiseControl.isSupportDeeplyMode;
                this.supportAiLevel = configBean.noiseControl.isSupportAiLevel;
                this.supportAncLevel = configBean.noiseControl.isSupportAncLevel;
                this.supportSubHumanVoice = configBean.noiseControl.isSupportSubHumanVoice;
                this.showExplain = configBean.noiseControl.getIsShowExplain();
                LogUtils.d(TAG, "isSupportDeeplyMode:" + supportDeeplyMode + ",isSupportAiLevel:" + supportAiLevel);
            }
        };
    }

    @Override
    public void startFeature(Intent intent) {
        // A missing type defaults to 1, the noise-control view.
        controlType = intent.getIntExtra("quick_control_type", 1);
        macAddress = intent.getStringExtra("mac");
        productId = intent.getStringExtra("product_id");
        // audioConfigCallback is created in getModel, so it is non-null here only if getModel ran
        // earlier.
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigCallback);
        getBoundModel().startListening();
        if (BluetoothUtils.checkMac(macAddress)) {
            // Registered under the mac and TAG pair, and resetPage removes it with the same pair.
            // Each state callback shows the progress view when the reported state is 0 and
            // isViewAttached() is false.
            audioBluetoothApi.registerStatesListener(macAddress, TAG, new IBtDeviceStatesListenerAdapter() {
                @Override
                public void onDeviceHFPChanged(int state) {
                    super.onDeviceHFPChanged(state);
                    if (state == 0 && !isViewAttached()) {
                        getView().showProgress();
                    }
                }

                @Override
                public void onDeviceA2DPChanged(int state) {
                    super.onDeviceA2DPChanged(state);
                    if (state == 0 && !isViewAttached()) {
                        getView().showProgress();
                    }
                }

                @Override
                public void onDeviceACLChanged(int state) {
                    super.onDeviceACLChanged(state);
                    if (state == 0 && !isViewAttached()) {
                        getView().showProgress();
                    }
                }

                @Override
                public void onDeviceDataChannelChanged(int state) {
                    super.onDeviceDataChannelChanged(state);
                    if (state == 0 && !isViewAttached()) {
                        getView().showProgress();
                    }
                }
            });
        }
    }

    /**
     * Does nothing while isViewAttached() is true. In awareness mode the mode argument is ignored
     * and the voice sub-mode is toggled, sending the opposite of isSubModeOn; otherwise mode goes
     * to setNoiseMode.
     */
    @Override
    public void setMode(int mode) {
        if (isViewAttached()) {
            return;
        }
        if (isAncMode) {
            getBoundModel().setVoiceMode(!isSubModeOn);
        } else {
            getBoundModel().setNoiseMode(mode);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (isViewAttached()) {
            return;
        }
        // Forwards the chosen level together with the product, the address and the explain flag
        // from config.
        getBoundModel().setAncMode(productId, macAddress, progress, showExplain);
    }

    /**
     * Returns the icon ids for the active feature; getIcons, getColors and getSizes likewise
     * return sub-mode values, title ids and mode values.
     */
    @Override
    public int[] getPositions() {
        return this.isEnabled() ? noiseIcons : spatialIcons;
    }

    /**
     * Returns an empty string for a negative or too-large position; for example, position 3 with
     * three files returns "".
     */
    @Override
    public String getLabel(int position) {
        if (position < 0) {
            return "";
        }
        if (this.isEnabled()) {
            return (position < this.noiseAnimationFiles.length) ? this.noiseAnimationFiles[position] : "";
        } else {
            return (position < this.spatialAnimationFiles.length) ? this.spatialAnimationFiles[position] : "";
        }
    }

    @Override
    public int[] getIcons() {
        return this.isEnabled() ? noiseSubModes : spatialSubModes;
    }

    @Override
    public int[] getColors() {
        return this.isEnabled() ? noiseTitles : spatialTitles;
    }

    @Override
    public int[] getSizes() {
        return this.isEnabled() ? noiseModes : spatialModes;
    }

    @Override
    public boolean isSelected() {
        return supportAiLevel;
    }

    /**
     * True only while the device is in awareness mode, as set by onAncStateChanged or
     * handleIntent; getSubtitle switches its text on it.
     */
    @Override
    public boolean isConnected() {
        return isAncMode;
    }

    // Quick control type 1 is noise control, any other type is spatial audio.
    @Override
    public boolean isEnabled() {
        return controlType == 1;
    }

    @Override
    public boolean hasUpdate() {
        return isSubModeOn;
    }

    @Override
    public boolean isSupported() {
        return supportSubHumanVoice;
    }

    @Override
    public boolean isVisible() {
        return showExplain;
    }

    @Override
    public String getTitle() {
        Context mContext = getView().getContext();
        return mContext.getString(this.isEnabled() ? R.string.base_noise_control : R.string.spatial_audio);
    }

    /**
     * Awareness mode overrides the feature subtitle with R.string.QC0009.
     */
    @Override
    public String getSubtitle() {
        int id = this.isEnabled() ? R.string.base_noise_dialog_title : R.string.spatial_audio_mode;
        if (this.isConnected()) {
            id = R.string.QC0009;
        }
        return getView().getContext().getString(id);
    }

    /**
     * Measures the view's natural height, then animates its height and alpha between 0 and full
     * over 300 ms. The view is made visible before it grows and set GONE only after it shrinks, so
     * the motion can be seen. Example: a 200 px view at fraction 0.25 is drawn 50 px tall at alpha
     * 0.25.
     */
    @Override
    public void setViewVisible(View who, boolean visible) {
        int mViewHeight = measureHeight(who);
        LogUtils.i(TAG, "startViewAnim viewHeight = " + mViewHeight + ",isVisible = " + visible);
        ValueAnimator mAnimator = ValueAnimator.ofFloat(visible ? 0 : 1f, visible ? 1f : 0);
        mAnimator.setDuration(300);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> applyAnimationFrame(who, (float) animation.getAnimatedValue(), mViewHeight));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    who.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    who.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * UNSPECIFIED specs let the view report its full content height, unconstrained by any parent.
     */
    private int measureHeight(View who) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        who.measure(w, h);
        return who.getMeasuredHeight();
    }

    private void applyAnimationFrame(View who, float observer, int height) {
        // The cast requires the view to sit in a LinearLayout; any other layout params throw
        // ClassCastException.
        LinearLayout.LayoutParams pL = (LinearLayout.LayoutParams) who.getLayoutParams();
        pL.height = (int) (observer * height);
        who.setLayoutParams(pL);
        who.setAlpha(observer);
    }

    /**
     * True only when a config is loaded and it marks simple noise control as supported.
     */
    @Override
    public boolean isLocked() {
        return configBean != null && configBean.noiseControl != null && configBean.noiseControl.isSupportSimpleNoiseControl;
    }

    @Override
    public boolean isPlaying() {
        return supportAncLevel || isLocked();
    }

    /**
     * Writes into the shared static array, so the change is seen by every instance and every later
     * call; -1 marks an unsupported level. Example: AI unsupported and deep supported gives [-1,
     * comfortable, balance, depth].
     */
    public int[] getNoiseLevelTitleResIds() {
        noiseLevelTitles[0] = supportAiLevel ? R.string.base_noise_samrt_title : -1;
        noiseLevelTitles[noiseLevelTitles.length - 1] = supportDeeplyMode ? R.string.base_noise_depth_title : -1;
        return noiseLevelTitles;
    }

    @Override
    public int[] getOffsets() {
        return isEnabled() ? getNoiseLevelTitleResIds() : spatialSubModeTitles;
    }

    /**
     * Ignored while isViewAttached() is true, and also when the sub-mode array has fewer than two
     * entries. sub[1] is pushed as the sub-mode without force; isSubModeOn is updated after that
     * push and only in awareness mode, so leaving awareness keeps the old value.
     */
    @Override
    public void onAncStateChanged(ANCMode2DInfo ancMode2DInfo) {
        LogUtils.i(TAG, "onGetANCStateSuccess ancMode2DInfo = " + ancMode2DInfo);
        if (isViewAttached()) {
            return;
        }
        int mode = ancMode2DInfo.getANCModeInfo();
        int[] sub = ancMode2DInfo.getANCMode2DInfo();
        isAncMode = mode == ANC_MODE_AWARENESS;
        if (sub.length >= 2) {
            this.applyMode(mode, sub[1], false);
            if (isAncMode) {
                isSubModeOn = sub[1] == AWARENESS_SUB_MODE_ON;
            }
        }
    }


    @Override
    public void onAncModeSet(int mode) {
        LogUtils.i(TAG, "onSetANCSuccess result = " + mode);
    }

    /**
     * Skips the view update when mode and subMode both equal the last pushed pair, whatever
     * isForce says; for example, (2,1) twice in a row updates the view once.
     */
    public void applyMode(int mode, int subMode, boolean isForce) {
        if (!isViewAttached()) {
            if (mode == lastMode && subMode == lastSubMode) {
                LogUtils.w(TAG, "onGetDataSuccess: Same mode, no UI update required");
                return;
            }
            this.lastMode = mode;
            this.lastSubMode = subMode;
            getView().updateProgress(mode, subMode, isForce);
        }
    }

    @Override
    public void onNoiseOff() {
        if (!isViewAttached()) {
            // Posted to the UI thread so the view is touched only there.
            ThreadUtils.runOnUiThread(() -> getView().dismissProgress());
        }
    }

    @Override
    public void onAncError(int errorCode) {
        LogUtils.i(TAG, "onGetANCStateFail errorCode = " + errorCode);
    }

    /**
     * Stopping the model is guarded by isViewAttached(), but the Bluetooth listener is removed
     * whenever the address is valid.
     */
    @Override
    public void resetPage() {
        if (!isViewAttached()) {
            getBoundModel().stopListening();
        }
        if (BluetoothUtils.checkMac(macAddress)) {
            audioBluetoothApi.removeStatesListener(macAddress, TAG);
        }
    }

    /**
     * A -1 in either extra means the intent carries no state, so the device is queried and the
     * reply arrives in onAncStateChanged. Otherwise awareness counts only for noise control, the
     * sub-mode is on when it equals 1, and the pair is pushed with force.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (isViewAttached()) {
            return;
        }
        if (intent == null) {
            return;
        }
        int mode = intent.getIntExtra("mode", -1);
        int subMode = intent.getIntExtra("sub_mode", -1);
        LogUtils.i(TAG, "getMode mode = " + mode + ",subMode = " + subMode);
        if (mode == -1 || subMode == -1) {
            getBoundModel().queryAncState();
        } else {
            isAncMode = (mode == noiseModes[2]) && this.isEnabled();
            if (isAncMode) {
                isSubModeOn = subMode == ANC_MODE_ON;
            }
            applyMode(mode, subMode, true);
        }
    }

    /**
     * Builds the config callback before returning a new repository that reports back to this
     * presenter, so startFeature has a callback to pass.
     */
    @Override
    public QuickControlContract getModel() {
        initConfigListener();
        return new QuickControlRepository(this);
    }
}
