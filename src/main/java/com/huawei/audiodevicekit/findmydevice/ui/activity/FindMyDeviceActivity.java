/*
 * Runs the screen for locating a pair of wireless earbuds. It shows each earbud's state, makes a
 * chosen earbud play a sound, and reconnects the pair or the earbuds to each other when a link is
 * lost. Taps and state codes go out to the presenter through FindMyDevicePresenterContract, and
 * results come back through the FindMyDeviceViewContract callbacks. Those callbacks change the
 * shared flags and counters here, which then decide the next presenter request and which views,
 * texts and ring animations are shown. A main-thread Handler runs the timers: the per-side sound
 * timeout, the inner-connection retry, the wait for a sound-state callback and the long-sounding
 * hint. These flags are saved to the instance Bundle so a recreated screen can pick them up.
 */
package com.huawei.audiodevicekit.findmydevice.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.findmydevice.R;
import com.huawei.audiodevicekit.findmydevice.contract.FindMyDevicePresenterContract;
import com.huawei.audiodevicekit.findmydevice.contract.FindMyDeviceViewContract;
import com.huawei.audiodevicekit.findmydevice.presenter.FindMyDevicePresenter;
import com.huawei.audiodevicekit.findmydevice.view.HeadSetStateView;
import com.huawei.audiodevicekit.findmydevice.view.HeadSetStateView.State;
import com.huawei.audiodevicekit.findmydevice.view.animation.DeviceAnimationCenter;
import com.huawei.audiodevicekit.findmydevice.view.animation.FindDeviceCircleAnimation;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.RadarImageView;
import com.huawei.audiodevicekit.uikit.widget.circleanimation.AnimationBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.helper.ProductImageUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 查找耳机界面
 */
@Route(path = "/findmydevice/activity/FindMyDeviceActivity")
public class FindMyDeviceActivity extends MyBaseAppCompatActivity implements FindMyDeviceViewContract
{
    /**
     * Each base size is divided by 1440 to give the ring's share of contentWidth. For example,
     * with contentWidth 1000 and magnification 1, the three rings come out at ceil(203.47)=204,
     * ceil(211.11)=212 and ceil(219.44)=220 pixels.
     */
    private static final Float INNER_CIRCLE_BASE_SIZE = 293.0f;

    private static final Float MIDDLE_CIRCLE_BASE_SIZE = 304.0f;

    private static final Float OUTER_CIRCLE_BASE_SIZE = 316.0f;

    private static final String TAG = "FindMyDeviceActivity";

    /**
     * Bundle keys for onSaveInstanceState and onCreate. Each key belongs to one field, and both
     * methods must use the same key for it, or a restored field falls back to the Bundle default
     * (false or 0).
     */
    private static final String IS_DISCOVERING_KEY = "isDiscovering";

    private static final String DISCONNECTED_SIDE = "disconn_side";

    private static final String INNER_CONNECT_TIMES = "innerConnTimes";

    private static final String IS_VOICE_WARNING_SHOWN = "isVoiceWarningShown";

    private static final String SPP_CONNECT_TIMES = "sppConnTimes";

    private static final String PROFILE_CONNECT_TIMES = "profileConnTimes";

    private static final String INNER_CONNECTED = "innerConnected";

    private static final String IS_SPP_CONNECTED = "isSppConnected";

    private static final String NEEDS_WAITE_SOUND_STATE_CALLBACK = "needsWaiteSoundStateCallback";

    private static final String IS_FROM_CALLBACK = "isFromCallback";

    private static final String IS_SOUNDING = "isSounding";

    private static final String SOUND_START_TIME = "soundStartTime";

    private static final String LEFT_SOUND_TIME_OUT_START_TIME = "leftSoundTimeoutStartTime";

    private static final String RIGHT_SOUND_TIME_OUT_START_TIME = "rightSoundTimeoutStartTime";

    private static final String IS_SHUTDOWNAAMSDK = "isShutdownAamSdk";

    /**
     * Side indices. They pick leftHeadSetView or rightHeadSetView, are passed to the presenter as
     * side arguments, and are compared with the side values that come back in callbacks.
     */
    private static final int HEDEPHONE_LEFT = 0;

    private static final int HEDEPHONE_RIGHT = 1;

    // Wait time for the sound state callback
    private static final int TIME_OF_ADJUST_DURATION = 6000;

    // Inner connection time interval, 6 seconds
    private static final int TIME_OF_INNER_CONNECTION = 6000;

    // Failed times of Spp Connection
    private static final int SPP_CONNECTION_ERROR_MAX_TIMES = 3;

    // Failed times of Profile Connection
    private static final int PROFILE_CONNECTION_ERROR_MAX_TIMES = 3;

    // Failed times of Inner Connection
    private static final int INNER_CONNECTION_ERROR_MAX_TIMES = 10;

    /**
     * Sound timeout per side, in milliseconds (123000 ms is 123 s). sendSoundTimeOutMessage waits
     * this long before the handler asks a still-sounding earbud to stop.
     */
    private static final int OFFSET = 123000;

    /**
     * Whether the pad layout is used
     */
    private static boolean isPad = false;

    // The max time to sound find device
    private static final int MAX_SOUND_DURATION = 20000;

    /**
     * Pixels per dp from the window's display metrics. applyAnimationOffsets uses it to turn the
     * dp offsets from animation.json into pixel margins.
     */
    private float screenDensity;

    private LinearLayout mWindow;

    private HeadSetStateView leftHeadSetView;

    private HeadSetStateView rightHeadSetView;

    private ImageView mIvLeft;

    private ImageView mIvRight;

    private View mFindAppLayout;

    private FrameLayout mLayoutRadar;

    private RadarImageView mScanRadar;

    private ConstraintLayout mLayoutHeadSet;

    private TextView mTvStatus;

    private TextView mTvStatusDetail;

    private FrameLayout mLayoutAnimationLeft;

    private FrameLayout mLayoutAnimationRight;

    private FindDeviceCircleAnimation mAnimationLeftOut;

    private FindDeviceCircleAnimation mAnimationLeftMiddle;

    private FindDeviceCircleAnimation mAnimationLeftInner;

    private FindDeviceCircleAnimation mAnimationRightOut;

    private FindDeviceCircleAnimation mAnimationRightMiddle;

    private FindDeviceCircleAnimation mAnimationRightInner;

    private HmTitleBar mBar;

    private float disabledAlpha;

    private float enabledAlpha;

    /**
     * True until the music-app branch of updateContentWidth runs once. That first width is kept in
     * savedContentWidth and reused on every later call.
     */
    private boolean isFirstLayout = true;

    /**
     * Each list holds one side's rings in the order outer, middle, inner, filled in initView. The
     * rings of a side are started and stopped together. The outer ring at index 0 stands for the
     * whole side when checking whether its animations are stopped.
     */
    private List<FindDeviceCircleAnimation> leftAnimationList = new ArrayList<>();

    private List<FindDeviceCircleAnimation> rightAnimationList = new ArrayList<>();

    private String mDevMac;

    private String deviceName;

    private String mProdId; // product ID

    private String mSubModelId;

    private ConfigBean mConfigBean;

    private CustomDialog.Builder builder;

    private CustomDialog customDialog;

    private boolean mIsDecryption;

    private boolean mIsDiscovering = false; // Is it in the process of reconnection

    private int disconnectedSide = -1; // Side of the disconnected earphone

    /**
     * Width in pixels that the ring sizes scale from. initView and onConfigurationChanged set it
     * to the display width, and updateLayout or updateContentWidth may halve it.
     */
    private int contentWidth;

    /**
     * Width kept from the first music-app layout so later relayouts keep the same ring size.
     */
    private int savedContentWidth;

    /**
     * The field names do not match the rings they size. updateCircleLayouts uses mLeftCircleScale
     * (293/1440) for the inner rings, mMiddleCircleScale (304/1440) for the middle rings and
     * mInnerCircleScale (316/1440) for the outer rings.
     */
    private float mLeftCircleScale = INNER_CIRCLE_BASE_SIZE / 1440;

    private float mMiddleCircleScale = MIDDLE_CIRCLE_BASE_SIZE / 1440;

    private float mInnerCircleScale = OUTER_CIRCLE_BASE_SIZE / 1440;

    private NewCustomDialog normalDialog;

    /**
     * Extra factor on every ring size. It starts at 1 and updateMagnification only ever raises it.
     */
    private float mMagnification = 1f;

    // The times of inner connection
    private int mInnerConnTimes = 0;

    // Whether the sound level warning dialog has been shown
    private boolean isVoiceWarningShown = false;

    // Whether the detection device status needs to be supported
    private boolean isCheckEarphoneState = false;

    // The times of Spp Connection
    private int mSppConnTimes = 0;

    // The times of Profile Connection
    private int mProfileConnTimes = 0;

    // Whether to inner connected
    private boolean mIsInnerConnected = false;

    /**
     * While true, switchHeadsetSoundState ignores taps so that no second sound command is sent
     * before the earbud answers. onSoundStateReceived clears it, and so does
     * clearWaitStateRunnable after TIME_OF_ADJUST_DURATION (6000 ms) if no answer comes.
     */
    private boolean needsWaiteSoundStateCallback = false;

    // Whether to spp connected
    private boolean mIsSppConnected = false;

    // Can the left earphone be pressed
    private boolean isLeftClick = true;

    // Can the right earphone be pressed
    private boolean isRightClick = true;

    /**
     * Receives the sound-timeout messages sent by sendSoundTimeOutMessage: what 1 is MSG_RIGHT and
     * what 2 is MSG_LEFT. A timeout only acts if that side is still SOUNDING, and it then goes
     * through switchHeadsetSoundState, which sends the stop command unless a sound callback is
     * still awaited. The handler also runs every Runnable posted in this class on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: // Right earphone sound timeout
                    if (rightHeadSetView.getState() == State.SOUNDING) {
                        switchHeadsetSoundState(HEDEPHONE_RIGHT);
                    }
                    break;
                case 2: // Left earphone sound timeout
                    if (leftHeadSetView.getState() == State.SOUNDING) {
                        switchHeadsetSoundState(HEDEPHONE_LEFT);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posted by startSoundTimeoutCheck once sounding has gone on for MAX_SOUND_DURATION (20000
     * ms). It swaps the status detail to the long-sounding text only if a side is still sounding.
     * showMapTip then shows its once-only hint for the key longtime_find.
     */
    private Runnable longTimeSoundRunnable = new Runnable()
    {
        // Sound for longtime runnable
        @Override
        public void run() {
            if (leftHeadSetView.getState() == State.SOUNDING
                    || rightHeadSetView.getState() == State.SOUNDING) {
                mTvStatusDetail.setText(getResources().getString(R.string.find_device_longtime_sounding));
            }
            showMapTip("longtime_find", getResources().getString(R.string.find_device_map_app_tip));
        }
    };

    /**
     * Posted by onInnerConnectResult when a connect request is accepted. If
     * onInnerConnStateChanged(0) does not remove it within TIME_OF_INNER_CONNECTION, the attempt
     * is counted as failed.
     */
    private Runnable innerConnRetryRunnable = new Runnable()
    {
        @Override
        public void run() {
            // Report the inner connection as failed
            onInnerConnStateChanged(1);
        }
    };

    /**
     * Safety timer that releases the tap lock set in needsWaiteSoundStateCallback. Every place
     * that sets the flag removes and reposts this runnable, so only the most recent 6000 ms window
     * counts.
     */
    private Runnable clearWaitStateRunnable = new Runnable()
    {
        @Override
        public void run() {
            needsWaiteSoundStateCallback = false;
        }
    };

    /**
     * Set just before onSoundStateReceived asks for wear detection on its own. updateWearState
     * then uses it to drop a "not wearing" answer instead of starting a sound, and clears it on
     * either answer.
     */
    private boolean mIsFromCallback = false;

    private boolean mIsSounding = false;

    /**
     * Wall-clock time in ms when the current sounding period began, or 0 when nothing is sounding.
     * startSoundTimeoutCheck uses it to keep the 20 s hint timer from restarting when another
     * sounding update arrives.
     */
    private long mSoundStartTime = 0;

    /**
     * When true, onDestroy tears down AamSdkConfig. onCreate reads it from the Bundle.
     */
    private boolean mIsShutdownAamSdk = false;

    /**
     * Time in ms when that side's 123 s timeout window started, or 0 when no window is open.
     * sendSoundTimeOutMessage uses it to reschedule only the remaining time.
     */
    private long leftSoundTimeoutStart = 0;

    private long rightSoundTimeoutStart = 0;

    /**
     * Hides one side's ring layout. The animations are stopped only once both sides are hidden,
     * because one set of running animations serves both sides and visibility alone decides which
     * side shows them.
     */
    private void hideSideAndStop(int side, long alphaDuration) {
        if (side == HEDEPHONE_LEFT) {
            mLayoutAnimationLeft.setVisibility(View.GONE);
        } else {
            mLayoutAnimationRight.setVisibility(View.GONE);
        }
        if (mLayoutAnimationLeft.getVisibility() == View.GONE
                && mLayoutAnimationRight.getVisibility() == View.GONE) {
            stopAllAnimations(alphaDuration);
        }
    }

    /**
     * Handles a tap on an earbud according to its current state. SOUNDING sends a stop
     * (setSoundState with 1) and locks taps until the callback. ENABLED starts the path toward
     * sounding through the device check or the wear query. DISCONNECTED starts inner reconnection
     * for that side. DISCOVERING is ignored, and any other state, such as DISABLED, shows a
     * cannot-sound toast.
     */
    private void switchHeadsetSoundState(int side) {
        LogUtils.i(TAG, " switchHeadsetSoundState  , side = " + side + "  , needsWaiteSoundStateCallback="
                + needsWaiteSoundStateCallback);
        if (needsWaiteSoundStateCallback) {
            return;
        }
        HeadSetStateView headSetView;
        if (side == HEDEPHONE_LEFT) {
            headSetView = leftHeadSetView;
        } else {
            headSetView = rightHeadSetView;
        }
        LogUtils.i(TAG, " switchHeadsetSoundState  , side = " + side + "  , headSetView.getState()=" + headSetView.getState());
        switch (headSetView.getState()) {
            case SOUNDING:
                // Lock taps first, then arm the 6000 ms release, then send the command. This order
                // keeps a fast second tap from sending a conflicting command.
                needsWaiteSoundStateCallback = true;
                handler.removeCallbacks(clearWaitStateRunnable);
                handler.postDelayed(clearWaitStateRunnable, TIME_OF_ADJUST_DURATION);
                ((FindMyDevicePresenterContract) getPresenter()).setSoundState(side, 1);
                BiReportUtils.setClickDataMap("oper_key",
                        (side == HEDEPHONE_LEFT) ? "13301012"
                                : "13301014");
                break;
            case ENABLED:
                // With neither side sounding, the volume warning is shown again before the next
                // sound. updateWearState reads this flag after the wear query answers.
                if (leftHeadSetView.getState() != State.SOUNDING
                        && rightHeadSetView.getState() != State.SOUNDING) {
                    isVoiceWarningShown = false;
                }
                if (isCheckEarphoneState) {
                    ((FindMyDevicePresenterContract) getPresenter()).checkDeviceState(side, 0);
                    LogUtils.i(TAG, "isHealthApp is true");
                } else {
                    ((FindMyDevicePresenterContract) getPresenter()).queryWearDetection(side);
                }
                break;
            case DISCOVERING:
                break;
            // The retry count starts again at 0 for this attempt, and the side is stored so
            // handleInnerConnFailed and onInnerConnStateChanged know which earbud is being brought
            // back.
            case DISCONNECTED:
                mInnerConnTimes = 0;
                headSetView.setState(State.DISCOVERING);
                disconnectedSide = side;
                BiReportUtils.setClickDataMap("oper_key",
                        (side == HEDEPHONE_LEFT) ? "13301015"
                                : "13301018");
                retryInnerConnect();
                break;
            default:
                ToastUtils.showShortToast(getResources().getString(R.string.find_device_cannot_sound));
                break;
        }
    }

    /**
     * Runs once the product config is known. It makes this device current if none is, fills a
     * missing sub-model id from the config default, loads the product images, and then hands over
     * to onConnectionReady for layout and the connection check.
     */
    private void loadProductInfo() {
        // Switch to this device when no device is current
        if (TextUtils.isEmpty(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac())) {
            AudioBluetoothApi.getInstance().currentDeviceSwitchTo(mDevMac);
        }
        if (TextUtils.isEmpty(mSubModelId) && !TextUtils.isEmpty(mConfigBean.defaultSubProdId)) {
            mSubModelId = mConfigBean.defaultSubProdId;
        }

        // Images load only when there is a product id and the config decryption flag is set. The
        // config icons are requested first and loadHeadsetImages targets the same two ImageViews
        // afterwards.
        if (!TextUtils.isEmpty(mProdId) && mIsDecryption) {
            if (mConfigBean.findDevice != null) {
                if (!TextUtils.isEmpty(mConfigBean.findDevice.findLeftIcon)) {
                    ProductImageUtils.getInstance().loadImage(this, mProdId, mSubModelId, mConfigBean.findDevice.findLeftIcon, mIvLeft);
                }
                if (!TextUtils.isEmpty(mConfigBean.findDevice.findRightIcon)) {
                    ProductImageUtils.getInstance().loadImage(this, mProdId, mSubModelId, mConfigBean.findDevice.findRightIcon, mIvRight);
                }
            }
            loadHeadsetImages();
        }
        onConnectionReady();
    }

    private void showSide(int side) {
        if (side == HEDEPHONE_LEFT) { // Left
            mLayoutAnimationLeft.setVisibility(View.VISIBLE);
        } else { // Right
            mLayoutAnimationRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps magnification at its current value on a pad running the isAudioGenesis product.
     * Otherwise it raises it to the config value when that is larger. For example, a config value
     * of 1.2 makes every ring 20% larger, and a value of 0.8 is ignored.
     */
    private void updateMagnification() {
        if (isPad && ProductInfo.getInstance().isAudioGenesis()) {
            LogUtils.i(TAG, "updatesMagnification, isPad = true");
        } else {
            if (mConfigBean.magnification > mMagnification) {
                mMagnification = mConfigBean.magnification;
            }
        }
    }

    /**
     * Halves the window width for magic-window mode, the assistant app and the health app. For
     * example, a 1600 px window gives 800. The music app also halves it in pad portrait, and keeps
     * its first width for all later layouts.
     */
    private void updateContentWidth() {
        int windowWidth = mWindow.getWidth();
        contentWidth = DensityUtils.getMagicWindowEnable() || ProductInfo.getInstance().isAudioAssistant() || ProductInfo.getInstance().isHealth()
                ? windowWidth / 2 : windowWidth;
        if (ProductInfo.getInstance().isMusicApp()) {
            // Pad portrait: half width
            if (DensityUtils.isPadPort(this)) {
                contentWidth = windowWidth / 2;
            }
            if (isFirstLayout) {
                savedContentWidth = contentWidth;
                isFirstLayout = false;
            } else {
                contentWidth = savedContentWidth;
            }
        }

        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) mFindAppLayout.getLayoutParams();
        // Raises the find-phone entry 228 dp from the bottom in pad portrait and 48 dp otherwise.
        if (DensityUtils.isPadPort(this)) {
            params.setMargins(0, 0, 0, DensityUtils.dipToPx(228f));
        } else {
            params.setMargins(0, 0, 0, DensityUtils.dipToPx(48f));
        }
        mFindAppLayout.setLayoutParams(params);
    }

    /**
     * On a pad, the window width is only known after layout, so the content width and the ring
     * update are posted to mWindow. This branch is also the only one that looks up
     * middleSpaceView. On a fold screen in pad-only layout, contentWidth is halved in place, so
     * callers reset it from the display width before calling again.
     */
    private void updateLayout() {
        if (isPad) {
            // Measure the window after it has been laid out
            middleSpaceView = findViewById(R.id.middle_space);
            mWindow.post(new Runnable()
            {
                @Override
                public void run() {
                    updateContentWidth();
                    updateCircleLayouts();
                }
            });
        } else {
            if (AppUtils.isFoldScreen()) {
                if (AppUtils.isPadLayoutOnly(this)) {
                    contentWidth /= 2;
                }
            }
            updateCircleLayouts();
        }
    }

    /**
     * Starts the ring animations of any side whose outer ring reports the stop flag, then shows
     * the requested side. Both sides' rings run together, and layout visibility decides which side
     * is seen.
     */
    private void startSoundingAnimation(int side) {
        LogUtils.i(TAG, "animationStart, side = " + side);
        if (mAnimationLeftOut.isStopFlag()) {
            for (int i = 0; i < leftAnimationList.size(); i++) {
                leftAnimationList.get(i).start();
            }
        }
        if (mAnimationRightOut.isStopFlag()) {
            for (int i = 0; i < rightAnimationList.size(); i++) {
                rightAnimationList.get(i).start();
            }
        }
        if (side == HEDEPHONE_LEFT) { // Left
            mLayoutAnimationLeft.setVisibility(View.VISIBLE);
        } else { // Right
            mLayoutAnimationRight.setVisibility(View.VISIBLE);
        }
    }

    private void dismissBluetoothDialog() {
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
    }

    /**
     * Shown when a reconnect attempt has ended without success. It swaps the radar for the earbud
     * area, disables both earbuds and sets the detail text to the reconnect string. startReconnect
     * checks for that exact text before it will run.
     */
    private void showDisabledState() {
        LogUtils.i(TAG, "disable");
        mScanRadar.stopScan();
        mLayoutRadar.setVisibility(View.GONE);
        mLayoutHeadSet.setVisibility(View.VISIBLE);
        leftHeadSetView.setState(State.DISABLED);
        rightHeadSetView.setState(State.DISABLED);
        mTvStatus.setText(getResources().getString(R.string.find_device_no_find));
        mTvStatusDetail.setText(getResources().getString(R.string.accessory_main_reconnect));
        mTvStatusDetail.setTextColor(getResources().getColor(R.color.audio_functional_blue));

        showMapTip("conn_failed", getResources().getString(R.string.find_device_map_app_without_conn_tip));
    }

    /**
     * State code 0 means sounding: the side's timeout is armed and the view turns SOUNDING. Any
     * other code cancels that side's pending timeout message, clears its start time and re-enables
     * the view, unless the side's click flag is off.
     */
    private void handleHeadsetSoundState(HeadSetStateView headSetView,
                                         int side,
                                         int state) {
        if (state == 0) {
            sendSoundTimeOutMessage(side);
            headSetView.setState(State.SOUNDING);
        } else {
            // The message must be removed before the start time is cleared, or an old timeout
            // could still fire and stop a new sound.
            handler.removeMessages((side == HEDEPHONE_LEFT) ? MSG_LEFT : MSG_RIGHT);
            if (side == HEDEPHONE_LEFT) {
                leftSoundTimeoutStart = 0L;
            } else {
                rightSoundTimeoutStart = 0L;
            }
            if (side == HEDEPHONE_LEFT && !isLeftClick) {
                LogUtils.i(TAG, "handlingHeadsetSoundState ---> isLeftClick =" + isLeftClick);
                return;
            }
            if (side == HEDEPHONE_RIGHT && !isRightClick) {
                LogUtils.i(TAG, "handlingHeadsetSoundState ---> isRightClick =" + isRightClick);
                return;
            }
            headSetView.setState(State.ENABLED);
        }
    }

    /**
     * Sizes the three ring pairs from contentWidth and mMagnification, colours them, rebuilds
     * their animation chains and then hides both sides. Because of that last step, anything still
     * sounding has to be shown again after a relayout, as onConfigurationChanged does.
     */
    private void updateCircleLayouts() {
        FrameLayout.LayoutParams params;
        // Inner ring
        params = new FrameLayout.LayoutParams(mAnimationLeftInner.getLayoutParams());
        params.width = params.height = (int) Math.ceil((double) mLeftCircleScale * contentWidth * mMagnification);
        params.gravity = Gravity.CENTER;
        mAnimationLeftInner.setLayoutParams(params);
        mAnimationRightInner.setLayoutParams(params);
        // Middle layer
        params = new FrameLayout.LayoutParams(mAnimationLeftMiddle.getLayoutParams());
        params.width = params.height = (int) Math.ceil((double) mMiddleCircleScale * contentWidth * mMagnification);
        params.gravity = Gravity.CENTER;
        mAnimationLeftMiddle.setLayoutParams(params);
        mAnimationRightMiddle.setLayoutParams(params);
        // Outer ring
        params = new FrameLayout.LayoutParams(mAnimationLeftOut.getLayoutParams());
        params.width = params.height = (int) Math.ceil((double) mInnerCircleScale * contentWidth * mMagnification);
        params.gravity = Gravity.CENTER;
        mAnimationLeftOut.setLayoutParams(params);
        mAnimationRightOut.setLayoutParams(params);

        mAnimationLeftOut.setCircleColor(getResources().getColor(R.color.audio_functional_blue));
        mAnimationLeftMiddle.setCircleColor(getResources().getColor(R.color.audio_functional_blue));
        mAnimationLeftInner.setCircleColor(getResources().getColor(R.color.audio_functional_blue));
        mAnimationRightOut.setCircleColor(getResources().getColor(R.color.audio_functional_blue));
        mAnimationRightMiddle.setCircleColor(getResources().getColor(R.color.audio_functional_blue));
        mAnimationRightInner.setCircleColor(getResources().getColor(R.color.audio_functional_blue));

        setupCircleAnimations();

        mLayoutAnimationLeft.setVisibility(View.GONE);
        mLayoutAnimationRight.setVisibility(View.GONE);
    }

    /**
     * Builds a second chain for the outer rings with different setAnimation flags and marks every
     * bean with setAction(false). The chain runs 0 to 4 once, then cycles 2, 3, 4 and back to 2.
     */
    private void setupRadarAnimation() {
        AnimationBean animationBean0 = new AnimationBean(-1f, -1f, 0.0f, 0.15f, 600);
        animationBean0.setAction(false);
        AnimationBean animationBean1 = new AnimationBean(-1f, -1f, 0.11f, 0.08f, 700);
        animationBean1.setAction(false);
        AnimationBean animationBean2 = new AnimationBean(-1f, -1f, 0.08f, 0.08f, 300);
        animationBean2.setAction(false);
        AnimationBean animationBean3 = new AnimationBean(-1f, -1f, 0.08f, 0.11f, 300);
        animationBean3.setAction(false);
        AnimationBean animationBean4 = new AnimationBean(-1f, -1f, 0.11f, 0.08f, 400);
        animationBean4.setAction(false);
        animationBean0.setNextAnimation(animationBean1);
        animationBean1.setNextAnimation(animationBean2);
        animationBean2.setNextAnimation(animationBean3);
        animationBean3.setNextAnimation(animationBean4);
        animationBean4.setNextAnimation(animationBean2);
        mAnimationLeftOut.setAnimation(animationBean0, false, true);
        mAnimationRightOut.setAnimation(animationBean0, false, true);
    }

    // set animation
    private void setupCircleAnimations() {
        // Each ring gets a chain of beans. The last bean links back to an earlier one, so after
        // the opening steps the sequence loops. The inner chain cycles 3 and 4, the middle chain
        // cycles 8, 9 and 10, and the outer chain cycles 14, 15 and 16. Left and right rings share
        // the same bean objects.
        AnimationBean animationBean1 = new AnimationBean(0.0f, 0.0f, 0.0f, 0.0f, 100);
        AnimationBean animationBean2 = new AnimationBean(0.0f, 1.0f, 0.0f, 0.3f, 500);
        AnimationBean animationBean3 = new AnimationBean(1.0f, 0.88f, 0.3f, 0.3f, 700);
        AnimationBean animationBean4 = new AnimationBean(0.88f, 1.0f, 0.3f, 0.3f, 300);
        animationBean1.setNextAnimation(animationBean2);
        animationBean2.setNextAnimation(animationBean3);
        animationBean3.setNextAnimation(animationBean4);
        animationBean4.setNextAnimation(animationBean3);

        mAnimationLeftInner.setAnimation(animationBean1, true, false);
        mAnimationRightInner.setAnimation(animationBean1, true, false);

        AnimationBean animationBean5 = new AnimationBean(0.0f, 0.0f, 0.0f, 0.0f, 50);
        AnimationBean animationBean6 = new AnimationBean(0.0f, 1.4f, 0.0f, 0.3f, 550);
        AnimationBean animationBean7 = new AnimationBean(1.4f, 1.2f, 0.18f, 0.18f, 700);
        AnimationBean animationBean8 = new AnimationBean(1.2f, 1.1f, 0.18f, 0.18f, 150);
        AnimationBean animationBean9 = new AnimationBean(1.1f, 1.4f, 0.18f, 0.18f, 300);
        animationBean5.setNextAnimation(animationBean6);
        animationBean6.setNextAnimation(animationBean7);
        animationBean7.setNextAnimation(animationBean8);
        animationBean8.setNextAnimation(animationBean9);
        AnimationBean animationBean10 = new AnimationBean(1.4f, 1.2f, 0.18f, 0.18f, 550);
        animationBean9.setNextAnimation(animationBean10);
        animationBean10.setNextAnimation(animationBean8);

        mAnimationLeftMiddle.setAnimation(animationBean5, true, false);
        mAnimationRightMiddle.setAnimation(animationBean5, true, false);

        AnimationBean animationBean11 = new AnimationBean(0.0f, 1.4f, -1f, -1f, 600);
        AnimationBean animationBean12 = new AnimationBean(1.4f, 1.7f, -1f, -1f, 150);
        AnimationBean animationBean13 = new AnimationBean(1.7f, 1.4f, -1f, -1f, 550);
        AnimationBean animationBean14 = new AnimationBean(1.4f, 1.3f, -1f, -1f, 150);
        AnimationBean animationBean15 = new AnimationBean(1.3f, 1.7f, -1f, -1f, 450);
        animationBean11.setNextAnimation(animationBean12);
        animationBean12.setNextAnimation(animationBean13);
        animationBean13.setNextAnimation(animationBean14);
        animationBean14.setNextAnimation(animationBean15);
        AnimationBean animationBean16 = new AnimationBean(1.7f, 1.4f, -1f, -1f, 400);
        animationBean15.setNextAnimation(animationBean16);
        animationBean16.setNextAnimation(animationBean14);
        mAnimationLeftOut.setAnimation(animationBean11, true, false);
        mAnimationRightOut.setAnimation(animationBean11, true, false);
        // Runs after the outer chain is set, so the outer rings receive this second setAnimation
        // call last.
        setupRadarAnimation();
    }

    /**
     * Shows the not-connected view, dims both earbuds and hides every ring with a 200 ms fade. If
     * a reconnect is in progress it starts reconnecting right away; the reconnect text set just
     * above is what lets startReconnect go ahead.
     */
    private void showUnconnectedState() {
        LogUtils.i(TAG, " initRadar");
        mScanRadar.stopScan();
        mLayoutRadar.setVisibility(View.GONE);
        mLayoutHeadSet.setVisibility(View.VISIBLE);
        mIvLeft.setAlpha(disabledAlpha);
        mIvRight.setAlpha(disabledAlpha);
        mTvStatus.setText(getResources().getString(R.string.find_device_device_unconnected));
        mTvStatusDetail.setText(getResources().getString(R.string.accessory_main_reconnect));
        leftHeadSetView.setState(State.DISABLED);
        rightHeadSetView.setState(State.DISABLED);
        hideSideAndStop(HEDEPHONE_LEFT, 200L);
        hideSideAndStop(HEDEPHONE_RIGHT, 200L);
        mTvStatusDetail.setTextColor(getResources().getColor(R.color.audio_functional_blue));
        if (mIsDiscovering) {
            startReconnect();
        }
    }

    /**
     * Resets the screen to the connected default: the earbud area is visible, the device name is
     * shown and the tip text depends on whether the find-phone entry is visible. Any pad
     * middle-space change is undone, and then the presenter is asked for the inner connection
     * state, whose answer arrives in onInnerConnStateChanged.
     */
    private void initViewState() {
        LogUtils.i(TAG, "initViewState");
        mScanRadar.stopScan();
        mLayoutRadar.setVisibility(View.GONE);
        mLayoutHeadSet.setVisibility(View.VISIBLE);
        if (isCheckEarphoneState) {
            mTvStatusDetail.setEnabled(true);
            mTvStatusDetail.setAlpha(enabledAlpha);
            mIsDiscovering = true;
        }
        mTvStatus.setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        if (mFindAppLayout.getVisibility() == View.VISIBLE) {
            mTvStatusDetail.setText(getResources().getString(R.string.find_device_base_tip_with_map));
        } else {
            mTvStatusDetail.setText(getResources().getString(R.string.find_device_base_tip));
        }
        mTvStatusDetail.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        // middleSpaceParams holds the layout params captured in onConnectionReady, so this undoes
        // the weight change that startReconnect made.
        if (middleSpaceView != null) {
            middleSpaceView.setLayoutParams(middleSpaceParams);
        }
        // Query inner connection status
        ((FindMyDevicePresenterContract) getPresenter()).queryInnerConnState();
    }

    /**
     * Dialog button handlers check this so they do nothing once the activity is finishing or
     * destroyed.
     */
    private boolean isActivityGone() {
        return isDestroyed() || isFinishing();
    }

    private String getLeftIconName() {
        return "find_left_icon";
    }

    private String getRightIconName() {
        return "find_right_icon";
    }

    /**
     * Chooses the image source for each earbud. If the resource service is present and reports the
     * model as available, the remote image for model and sub-model is used. Otherwise the bundled
     * image under the normalized product id is used. The file name is the icon name plus ".png".
     */
    private void loadHeadsetImages() {
        String leftImageName = getLeftIconName();
        String prodId = TypeUtils.normalizeType(mProdId);
        String modelId = ProductHelper.getModelIdFromProductId(mProdId);
        ResourceManagementService resourceManagementService =
                ServiceLocator.getService(ResourceManagementService.class);
        LogUtils.i(TAG, "leftImageName = " + leftImageName + ", mProdId = " + prodId
                + ", mModelId = " + modelId + ", mSubModelId = " + mSubModelId);
        if (!TextUtils.isEmpty(leftImageName)) {
            if (resourceManagementService != null && resourceManagementService.isAvailable(modelId)) {
                ImageLoader.getInstance().displayRemoteImage(mIvLeft, modelId, mSubModelId, leftImageName + ".png");
            } else {
                ImageLoader.getInstance().displayImage(mIvLeft, prodId, leftImageName + ".png");
            }
        }
        String rightImageName = getRightIconName();
        if (!TextUtils.isEmpty(rightImageName)) {
            if (resourceManagementService != null && resourceManagementService.isAvailable(modelId)) {
                ImageLoader.getInstance().displayRemoteImage(mIvRight, modelId, mSubModelId, rightImageName + ".png");
            } else {
                ImageLoader.getInstance().displayImage(mIvRight, prodId, rightImageName + ".png");
            }
        }
    }

    /**
     * Picks the view for a final disconnect. An active reconnect that ends here shows the failed
     * state. A link that never got SPP shows the not-connected state. An SPP link still marked
     * connected changes nothing. With the device check enabled, the presenter is asked for a
     * device check instead of drawing a view. Both retry counters reset so the next attempt gets
     * its full retries.
     */
    private void onDeviceDisconnected() {
        LogUtils.i(TAG, "onDeviceDisc: isDiscovering = " + mIsDiscovering
                + " isSppConnected = " + mIsSppConnected);
        if (mIsDiscovering) {
            mIsDiscovering = false;
            ThreadUtils.handleDataOnUIThread(() -> {
                if (isCheckEarphoneState) {
                    ((FindMyDevicePresenterContract) getPresenter()).checkDeviceState(-1, 1);
                } else {
                    showDisabledState();
                }
            });
        } else if (!mIsSppConnected) {
            ThreadUtils.handleDataOnUIThread(() -> {
                if (isCheckEarphoneState) {
                    ((FindMyDevicePresenterContract) getPresenter()).checkDeviceState(-1, 1);
                } else {
                    showUnconnectedState();
                }
            });
        } else {
            LogUtils.i(TAG, "onDeviceDisc");
        }
        mSppConnTimes = 0;
        mProfileConnTimes = 0;
    }

    /**
     * Only acts on a side that is being reconnected (mInnerConnTimes above 0 and disconnectedSide
     * set). Otherwise it asks the presenter for the master side, whose answer arrives in
     * onMasterSideResult. Without an SPP link it gives up quietly, because no retry could reach
     * the earbuds.
     */
    private void handleInnerConnFailed() {
        mIsInnerConnected = false;
        LogUtils.i(TAG, "innerConnTimes=" + mInnerConnTimes);
        LogUtils.i(TAG, "disconSide=" + disconnectedSide);
        if (mInnerConnTimes > 0 && disconnectedSide != -1) {
            if (!mIsSppConnected) {
                LogUtils.i(TAG, "isSppConnected= false");
                return;
            }
            HeadSetStateView headSetView;
            if (disconnectedSide == HEDEPHONE_LEFT) {
                headSetView = leftHeadSetView;
            } else {
                headSetView = rightHeadSetView;
            }
            ImageView headImage;
            if (disconnectedSide == HEDEPHONE_LEFT) {
                headImage = mIvLeft;
            } else {
                headImage = mIvRight;
            }
            // Below 10 attempts it retries and asks for the sound state of the other side: sides 0
            // and 1 are swapped by the ternary. At 10 it gives up: the side is marked DISCONNECTED
            // and the counter resets so a later tap starts a fresh series.
            if (mInnerConnTimes < INNER_CONNECTION_ERROR_MAX_TIMES) {
                headImage.setAlpha(disabledAlpha);
                headSetView.setState(State.DISCOVERING);
                retryInnerConnect();
                needsWaiteSoundStateCallback = true;
                handler.removeCallbacks(clearWaitStateRunnable);
                handler.postDelayed(clearWaitStateRunnable, TIME_OF_ADJUST_DURATION);
                ((FindMyDevicePresenterContract) getPresenter()).querySoundState((disconnectedSide == HEDEPHONE_LEFT) ? 1 : 0);
            } else {
                ToastUtils.showShortToast(getResources().getString(R.string.find_device_inner_conn_failed));
                showMapTip("conn_failed", getResources().getString(R.string.find_device_map_app_without_conn_tip));
                mInnerConnTimes = 0;
                headImage.setAlpha(disabledAlpha);
                headSetView.setState(State.DISCONNECTED);
                BiReportUtils.setClickDataMap("oper_key",
                        (disconnectedSide == HEDEPHONE_LEFT) ? "13301017"
                                : "13301020");
            }
        } else {
            ((FindMyDevicePresenterContract) getPresenter()).queryMasterSide();
        }
    }

    /**
     * Chooses the status detail text and the ring display after a sound change. If any side is
     * sounding and the find-phone entry is visible, it runs the 20 s timer for the long-sounding
     * hint. When nothing sounds, it restores the base tip and clears the sounding timer state. The
     * rings of the given side are then shown or hidden to match its own state.
     */
    private void updateSoundingState(int side) {
        if (leftHeadSetView.getState() == State.SOUNDING
                || rightHeadSetView.getState() == State.SOUNDING) {
            // Find-phone entry visible: show the long-sounding hint after a while
            if (handler != null && mFindAppLayout.getVisibility() == View.VISIBLE) {
                startSoundTimeoutCheck();
            } else {
                mTvStatusDetail.setText(getResources().getString(R.string.find_device_sounding_now));
            }
        } else {
            // Nothing is sounding: restore the base tip
            if (mFindAppLayout.getVisibility() == View.VISIBLE) {
                mTvStatusDetail.setText(getResources().getString(R.string.find_device_base_tip_with_map));
            } else {
                mTvStatusDetail.setText(getResources().getString(R.string.find_device_base_tip));
            }
            mIsSounding = false;
            mSoundStartTime = 0;
            handler.removeCallbacks(longTimeSoundRunnable);
        }
        HeadSetStateView headSetView = (side == HEDEPHONE_LEFT) ? leftHeadSetView : rightHeadSetView;
        if (headSetView.getState() == State.SOUNDING) {
            showSoundingAnimation(side);
        } else {
            hideSideAndStop(side, 200L);
        }
    }

    /**
     * Starts a 20 s timer at the first sounding and keeps its start time across later calls. For
     * example, if sounding began 5000 ms ago, the runnable is reposted for the remaining 15000 ms.
     * Past 20000 ms it is posted at once.
     */
    private void startSoundTimeoutCheck() {
        if (mIsSounding && mSoundStartTime > 0) {
            long time = System.currentTimeMillis() - mSoundStartTime;
            // If it sounds for more than 20 seconds, continue. Otherwise,
            // start the next message at the end of 20 seconds
            if (time > MAX_SOUND_DURATION) {
                handler.post(longTimeSoundRunnable);
            } else {
                mTvStatusDetail.setText(getResources().getString(R.string.find_device_sounding_now));
                handler.removeCallbacks(longTimeSoundRunnable);
                handler.postDelayed(longTimeSoundRunnable, MAX_SOUND_DURATION - time);
            }
        } else {
            mTvStatusDetail.setText(getResources().getString(R.string.find_device_sounding_now));
            mIsSounding = true;
            handler.removeCallbacks(longTimeSoundRunnable);
            handler.postDelayed(longTimeSoundRunnable, MAX_SOUND_DURATION);
            mSoundStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sizes the layout, binds the presenter to the device address and picks the first view from
     * the SPP link state. With SPP up it goes to initViewState. Without it, it marks a reconnect
     * in progress and shows the not-connected view (or asks for a device check), which starts
     * reconnecting straight away.
     */
    private void onConnectionReady() {
        updateLayout();
        if (middleSpaceView != null) {
            // Only pad layouts have middleSpaceView. Its original params are kept here so
            // initViewState can restore them later. The posted check runs after layout: if the gap
            // is under 48 dp, the earbud area takes the spare height and the gap is fixed at 48
            // dp.
            middleSpaceParams =
                    (LinearLayout.LayoutParams) middleSpaceView.getLayoutParams();
            middleSpaceView.post(new Runnable()
            {
                @Override
                public void run() {
                    // Shrink the headset area when the middle space is too small
                    if (middleSpaceView.getHeight() < DensityUtils2.dpToPx(48f)) {
                        LogUtils.i(TAG, "resize middleSpace");
                        // Let the headset area fill the remaining height
                        LinearLayout.LayoutParams headSetParams =
                                new LinearLayout.LayoutParams(mLayoutHeadSet.getLayoutParams());
                        headSetParams.height = 0;
                        headSetParams.weight = 1f;
                        mLayoutHeadSet.setLayoutParams(headSetParams);
                        mLayoutHeadSet.setPadding(mLayoutHeadSet.getPaddingLeft(), 0,
                                mLayoutHeadSet.getPaddingRight(),
                                mLayoutHeadSet.getPaddingBottom());
                        // Fix the middle space at 48dp
                        LinearLayout.LayoutParams spaceParams =
                                new LinearLayout.LayoutParams(middleSpaceView.getLayoutParams());
                        spaceParams.weight = 0f;
                        spaceParams.height = DensityUtils2.dpToPx(48f);
                        middleSpaceView.setLayoutParams(spaceParams);
                    }
                }
            });
        }
        ((FindMyDevicePresenterContract) getPresenter()).bindDevice(mDevMac);
        // mIsDiscovering must be set before showUnconnectedState runs, because that method only
        // starts reconnecting when the flag is true.
        if (!((FindMyDevicePresenterContract) getPresenter()).isSppConnected(mDevMac)) {
            mIsDiscovering = true;
            mIsSppConnected = false;
            if (isCheckEarphoneState) {
                ((FindMyDevicePresenterContract) getPresenter()).checkDeviceState(-1, 1);
            } else {
                showUnconnectedState();
            }
        } else {
            mIsSppConnected = true;
            initViewState();
        }
    }

    /**
     * Schedules the 123 s timeout for one side and only restarts the window when none is open. The
     * variable named timeLeft holds elapsed time. With a start time of 0 it is huge, so the full
     * 123000 ms is used and the start time is recorded. If the window opened 23000 ms ago, only
     * the remaining 100000 ms is scheduled.
     */
    private void sendSoundTimeOutMessage(int side) {
        LogUtils.i(TAG, "sendSoundTimeOutMessage     side=" + side);
        Message msg = new Message();
        msg.what = (side == HEDEPHONE_LEFT) ? MSG_LEFT : MSG_RIGHT;
        long startTime;
        if (side == HEDEPHONE_LEFT) {
            startTime = leftSoundTimeoutStart;
        } else {
            startTime = rightSoundTimeoutStart;
        }

        long timeLeft = System.currentTimeMillis() - startTime;
        handler.removeMessages(msg.what);
        if (timeLeft > 0 && timeLeft < OFFSET) {
            handler.sendMessageDelayed(msg, OFFSET - timeLeft);
        } else {
            handler.sendMessageDelayed(msg, OFFSET);
            if (side == HEDEPHONE_RIGHT) {
                rightSoundTimeoutStart = System.currentTimeMillis();
            } else {
                leftSoundTimeoutStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Reads per-product ring offsets from animation.json. The left rings are pushed left and up
     * and the right rings right and up by the same dp amount. If no entry matches, the offsets
     * stay 0.
     */
    @SuppressWarnings("unchecked")
    private void applyAnimationOffsets() {
        String prodId = TypeUtils.normalizeType(mProdId);
        List<DeviceAnimationCenter> deviceAnimationOffset =
                (List<DeviceAnimationCenter>) AssetJsonUtils.loadAssetObject(ContextUtils.getAppContext(), "animation.json",
                        new TypeToken<List<DeviceAnimationCenter>>()
                        {
                        }.getType());
        int offsetY = 0;
        int offsetX = 0;
        if (deviceAnimationOffset != null && deviceAnimationOffset.size() > 0) {
            // The loop does not stop at a match, so if several entries share the product id, the
            // last one wins.
            for (DeviceAnimationCenter offset : deviceAnimationOffset) {
                if (TextUtils.equals(prodId, offset.getProductId())) {
                    offsetY = offset.getVerticalDistance();
                    offsetX = offset.getHorizontalDistance();
                }
            }
        }
        // Offsets are in dp. For example, a density of 3.0 and a vertical offset of 10 give a 30
        // px bottom margin.
        int bottomMargin = (int) (screenDensity * offsetY);
        int horizontalMargin = (int) (screenDensity * offsetX);
        ConstraintLayout.LayoutParams leftParams =
                (ConstraintLayout.LayoutParams) mLayoutAnimationLeft.getLayoutParams();
        leftParams.setMargins(0, 0, horizontalMargin, bottomMargin);
        mLayoutAnimationLeft.setLayoutParams(leftParams);

        ConstraintLayout.LayoutParams rightParams =
                (ConstraintLayout.LayoutParams) mLayoutAnimationRight.getLayoutParams();
        rightParams.setMargins(horizontalMargin, 0, 0, bottomMargin);
        mLayoutAnimationRight.setLayoutParams(rightParams);
    }

    /**
     * Asks the user to turn on Bluetooth and does nothing if the dialog is already visible. Cancel
     * only closes the dialog, and the other button opens the system Bluetooth settings screen.
     */
    @SuppressLint("NewApi")
    private void showBluetoothClosedDialog() {
        if (normalDialog != null && normalDialog.isShowing()) {
            return;
        }
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(this);
        builder.setCancelable(false);
        builder.addButton(getString(R.string.base_cancel), getColor(R.color.audio_functional_blue),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int which) {
                        if (isActivityGone()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        builder.addButton(getString(R.string.opennow), getColor(R.color.audio_functional_blue),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int which) {
                        if (isActivityGone()) {
                            return;
                        }
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                });
        builder.setTitle(getString(R.string.bluetooth_not_open));
        builder.setContentText(getString(R.string.message_bluetooth_not_open));
        // The dialog is created only on the first call. Later calls show that same dialog again,
        // after its window attributes are reapplied for the current screen.
        if (normalDialog == null) {
            normalDialog = builder.create();
        }
        DensityUtils.setDialogAttributes(normalDialog.getWindow(), this);
        normalDialog.show();
    }

    /**
     * Shows a bubble above the find-phone entry at most once per key. The key is stored before the
     * popup is shown, so a crash during display still counts as shown. Nothing is recorded while
     * the entry is hidden, so the tip can still appear later.
     */
    private void showMapTip(String key, String txt) {
        if (SpUtils.getInstance().getInt(key, 0) == 0) {
            if (mFindAppLayout.getVisibility() == View.VISIBLE) {
                SpUtils.getInstance().putInt(key, 1);
                View viewTemp = LayoutInflater.from(this).inflate(R.layout.layout_map_popwindow, null);
                TextView tvTip = (TextView) viewTemp.findViewById(R.id.tv_popupwindow);
                tvTip.setText(txt);
                final PopupWindow pw = new PopupWindow(viewTemp, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(true);
                // Measuring with unspecified specs gives the bubble a size before it is attached,
                // which the horizontal centring below needs.
                viewTemp.measure(0, 0);
                viewTemp.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (pw.isShowing()) {
                            pw.dismiss();
                        }
                        return false;
                    }
                });
                HwBubbleLayout bubbleLayout = (HwBubbleLayout) viewTemp.findViewById(R.id.hw_popupwindow);
                int[] location = new int[2];
                mFindAppLayout.getLocationInWindow(location);
                // Centres the bubble over the entry and places it one entry-height above. For
                // example, an entry at x 100 and 400 px wide with a 300 px bubble gives x = 100 +
                // 200 - 150 = 150. The bubble closes on any touch or after 5 s.
                pw.showAtLocation(mFindAppLayout, Gravity.NO_GRAVITY,
                        location[0] + (mFindAppLayout.getWidth() / 2) - (bubbleLayout.getMeasuredWidth() / 2),
                        location[1] - (mFindAppLayout.getHeight()));
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        if (pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                }, 5000L);
            }
        }
    }

    /**
     * Shown before the first sound in a session. Setting isVoiceWarningShown when the dialog is
     * created means the positive button's repeat wear query goes straight to setSoundState in
     * updateWearState. The builder is shared with the wearing dialog, so every property is set
     * again here.
     */
    private void showSoundWarningDialog(final int side) { // Sound warning dialog
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        if (builder == null) {
            builder = new CustomDialog.Builder(this);
        }
        builder.setStyle(CustomDialog.Style.NORMAL).setTitle(getResources().getString(R.string.find_device_sound_level_warning_title));
        builder.setMessage(getResources().getString(R.string.find_device_sound_level_warning));
        builder.setPositiveButton(getResources().getString(R.string.find_device_start_sound), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((FindMyDevicePresenterContract) getPresenter()).queryWearDetection(side);
            }
        })
                .setNegativeButton(getResources().getString(R.string.button_cancle), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        if (customDialog != null) {
            isVoiceWarningShown = true;
            customDialog.show();
        }
    }

    /**
     * Blocks sounding while an earbud is worn. It reuses the shared builder with an empty negative
     * label, and both buttons only dismiss the dialog.
     */
    private void showWearingWarningDialog() { // The headphone is wearing a warning dialog box
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        if (builder == null) {
            builder = new CustomDialog.Builder(this);
        }
        builder.setStyle(CustomDialog.Style.NORMAL_WITH_NUM_TITLE);
        builder.setMessage(getResources().getString(R.string.find_device_wearing_warning));
        builder.setPositiveButton(getResources().getString(R.string.button_got_it), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setNegativeButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        if (customDialog != null) {
            customDialog.show();
        }
    }

    /**
     * Marks the inner link as in progress, which makes onMasterSideResult ignore answers. Each
     * call uses one of the 10 attempts. Once they are used up, it reports failure straight away
     * instead of asking the presenter again.
     */
    private void retryInnerConnect() {
        mIsInnerConnected = true;
        if (mInnerConnTimes < INNER_CONNECTION_ERROR_MAX_TIMES) {
            mInnerConnTimes++;
            ((FindMyDevicePresenterContract) getPresenter()).startInnerConnect();
        } else {
            // Report the inner connection as failed
            onInnerConnStateChanged(1);
        }
    }

    /**
     * Runs only while the detail text is the reconnect string, so taps on the tip text in other
     * states do nothing. With Bluetooth off it shows the dialog. Otherwise it swaps the earbud
     * area for the scanning radar and asks the presenter to connect. The answers arrive in
     * onConnectionStateChanged.
     */
    private void startReconnect() {
        if (!getResources().getString(R.string.accessory_main_reconnect).contentEquals(mTvStatusDetail.getText())) {
            return;
        }
        // On pads the middle gap takes the remaining height while the radar shows, unless its
        // saved weight is already 1.
        mIsDiscovering = true;
        // Let the middle space take the remaining height while reconnecting
        if (middleSpaceView != null && middleSpaceParams.weight != 1f) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(middleSpaceView.getLayoutParams());
            params.weight = 1f;
            middleSpaceView.setLayoutParams(params);
        }
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            showBluetoothClosedDialog();
        } else {
            dismissBluetoothDialog();
            mLayoutRadar.setVisibility(View.VISIBLE);
            mLayoutHeadSet.setVisibility(View.GONE);
            mTvStatus.setText(getResources().getString(R.string.find_device_connecting));
            mTvStatusDetail.setText(getResources().getString(R.string.find_device_connecting_detail));
            mTvStatusDetail.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            mScanRadar.startScan(126);
            ((FindMyDevicePresenterContract) getPresenter()).connectDevice();
        }
    }

    /**
     * Starts the shared ring animations only when both sides are stopped. If either side is still
     * running, starting again would restart the cycle, so the side is just made visible.
     */
    private void showSoundingAnimation(int side) {
        LogUtils.i(TAG, "rightOutAnimation.isStopFlag() == "
                + mAnimationRightOut.isStopFlag()
                + " , startSoundingAnimation = " + side
                + " = rightOutAnimation.isStopFlag()==" + mAnimationLeftOut.isStopFlag());
        if (mAnimationLeftOut.isStopFlag() && mAnimationRightOut.isStopFlag()) {
            startSoundingAnimation(side);
        } else {
            showSide(side);
        }
    }

    /**
     * The fade length passed in applies to all six rings.
     */
    private void stopAllAnimations(long alphaDuration) {
        for (int i = 0; i < leftAnimationList.size(); i++) {
            leftAnimationList.get(i).stopAnimation(alphaDuration);
        }
        for (int i = 0; i < rightAnimationList.size(); i++) {
            rightAnimationList.get(i).stopAnimation(alphaDuration);
        }
    }

    /**
     * The result is only logged. Any open warning dialog is cancelled, so it does not stay on
     * screen after the command it led to has been handled.
     */
    @Override
    public void onSoundStateSet(int side, int result) {
        LogUtils.i(TAG, "onHeadsetSoundStateSetResult    result=" + result
                + " ,  side=" + side);
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.cancel();
        }
    }

    @Override
    public FindMyDevicePresenterContract createPresenter() {
        return new FindMyDevicePresenter();
    }

    /**
     * Code 0 means the connect request was accepted, so a 6000 ms watchdog is armed while the
     * state callback is awaited. Any other code uses the next retry at once.
     */
    @Override
    public void onInnerConnectResult(int result) {
        if (result == 0) {
            handler.removeCallbacks(innerConnRetryRunnable);
            handler.postDelayed(innerConnRetryRunnable, TIME_OF_INNER_CONNECTION);
        } else {
            retryInnerConnect();
        }
    }

    /**
     * A non-zero code enables the tip text and marks a reconnect in progress, so
     * showUnconnectedState goes on to reconnect automatically. With code 0 it only shows the
     * not-connected state.
     */
    @Override
    public void onDeviceCheckFailed(int errorCode) {
        if (errorCode != 0) {
            mTvStatusDetail.setEnabled(true);
            mTvStatusDetail.setAlpha(enabledAlpha);
            mIsDiscovering = true;
        }
        showUnconnectedState();
    }

    /**
     * Also sets the static isPad flag that updateLayout and updateMagnification read later, and
     * returns the pad layout when it is true.
     */
    @Override
    protected int getResId() {
        LogUtils.i(TAG,
                "Pad:" + DensityUtils.isPad(this) + "是否是平行视界模式:" + DensityUtils.getMagicWindowEnable());
        isPad = DensityUtils.isPad(this);
        if (isPad) {
            return R.layout.activity_find_my_device_pad;
        }
        return R.layout.activity_find_my_device;
    }

    /**
     * asFindDeviceView returns this, so the activity itself is the view given to the presenter.
     */
    @Override
    public UiView getUiImplement() {
        asFindDeviceView();
        return this;
    }

    public FindMyDeviceViewContract asFindDeviceView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Handles the wear-detection answer. Worn: show the wearing warning. Not worn, after a query
     * made by onSoundStateReceived: drop the answer. Not worn, before the first volume warning:
     * show that warning, whose button queries again. Otherwise lock taps and send the start-sound
     * command (setSoundState with 0).
     */
    @Override
    public void updateWearState(int side, boolean isWearing) {
        LogUtils.i(TAG, "onWearDetectionStateGetResult  side = " + side + " ,  isWearing=" + isWearing + "  isFromCallback=" + mIsFromCallback);
        if (isWearing) {
            mIsFromCallback = false;
            showWearingWarningDialog();
        } else {
            if (mIsFromCallback) {
                mIsFromCallback = false;
                return;
            }
            if (!isVoiceWarningShown) {
                showSoundWarningDialog(side);
            } else {
                needsWaiteSoundStateCallback = true;
                handler.removeCallbacks(clearWaitStateRunnable);
                handler.postDelayed(clearWaitStateRunnable, TIME_OF_ADJUST_DURATION);
                BiReportUtils.setClickDataMap("oper_key",
                        (side == HEDEPHONE_LEFT) ? "13301011"
                                : "13301013");
                ((FindMyDevicePresenterContract) getPresenter()).setSoundState(side, 0);
            }
        }
    }

    /**
     * Reads the two alpha values and takes the device address, name, product id and sub-model id
     * from the Intent. It then needs the product config: if none is loaded, it is requested and
     * the rest of the setup runs in the callback. A null config stops setup there, leaving the
     * screen without product images or connection handling.
     */
    @Override
    protected void initData() {
        // Transparency of a semi-transparent view
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.emui_disabled_alpha, typedValue, true);
        disabledAlpha = typedValue.getFloat();
        getResources().getValue(R.dimen.view_enabled_alpha, typedValue, true);
        enabledAlpha = typedValue.getFloat();

        builder = new CustomDialog.Builder(FindMyDeviceActivity.this);
        customDialog = builder.create();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mDevMac = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("deviceName");
        mProdId = intent.getStringExtra("productId");
        mSubModelId = intent.getStringExtra("subModelId");

        // Both branches apply the config in the same order: magnification before any ring sizing,
        // offsets, then loadProductInfo, which leads on to layout and the connection check.
        if (mConfigBean == null) {
            // Config not loaded yet: query it first
            AudioSupportApi.getInstance().getAudioConfig(mProdId, bean -> {
                if (bean == null) {
                    return;
                }
                mConfigBean = bean;
                mIsDecryption = bean.isDecryption;
                isCheckEarphoneState = bean.isCheckEarphoneState;
                updateMagnification();
                applyAnimationOffsets();
                loadProductInfo();
            });
        } else {
            mIsDecryption = mConfigBean.isDecryption;
            isCheckEarphoneState = mConfigBean.isCheckEarphoneState;
            updateMagnification();
            applyAnimationOffsets();
            loadProductInfo();
        }
    }

    /**
     * Looks up all views and takes the initial content width and density from the window's display
     * metrics.
     */
    @Override
    protected void initView() {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(getWindow());
        contentWidth = dm.widthPixels;
        screenDensity = dm.density;
        BiReportUtils.setClickDataMap("oper_key", "13301009");
        mBar = findViewById(R.id.mand_bar_detail);
        mBar.setMenuIconVisibility(false);
        mBar.setTitleText(R.string.base_find_my_buds);
        mWindow = findViewById(R.id.mand_window);
        leftHeadSetView = findViewById(R.id.left_headset);
        rightHeadSetView = findViewById(R.id.right_headset);
        mIvLeft = findViewById(R.id.iv_headset_left);
        mIvRight = findViewById(R.id.iv_headset_right);
        mFindAppLayout = findViewById(R.id.layout_find_app);
        mLayoutRadar = findViewById(R.id.layout_radar);
        mScanRadar = findViewById(R.id.scan_radar);
        mLayoutHeadSet = findViewById(R.id.layout_headsets);
        mTvStatus = findViewById(R.id.tv_status);
        mTvStatusDetail = findViewById(R.id.tv_status_detail);
        mLayoutAnimationLeft = findViewById(R.id.find_device_circle_animation_left);
        mAnimationLeftOut = mLayoutAnimationLeft.findViewById(R.id.find_device_circle_animation_out);
        mAnimationLeftMiddle = mLayoutAnimationLeft.findViewById(R.id.find_device_circle_animation_middle);
        mAnimationLeftInner = mLayoutAnimationLeft.findViewById(R.id.find_device_circle_animation_inner);
        mLayoutAnimationRight = findViewById(R.id.find_device_circle_animation_right);
        mAnimationRightOut = mLayoutAnimationRight.findViewById(R.id.find_device_circle_animation_out);
        mAnimationRightMiddle = mLayoutAnimationRight.findViewById(R.id.find_device_circle_animation_middle);
        mAnimationRightInner = mLayoutAnimationRight.findViewById(R.id.find_device_circle_animation_inner);
        mIvLeft.bringToFront();
        mIvRight.bringToFront();
        // INVISIBLE rather than GONE keeps the entry's space in the layout. Other code checks for
        // VISIBLE to decide whether to use the map wording and the map tips.
        if (SystemUtils.isFindMyPhoneAvailable()) {
            mFindAppLayout.setVisibility(View.VISIBLE);
        } else {
            mFindAppLayout.setVisibility(View.INVISIBLE);
        }
        // The outer rings are added first on purpose; index 0 is the ring whose stop flag stands
        // for the whole side.
        leftAnimationList.add(mAnimationLeftOut);
        leftAnimationList.add(mAnimationLeftMiddle);
        leftAnimationList.add(mAnimationLeftInner);
        rightAnimationList.add(mAnimationRightOut);
        rightAnimationList.add(mAnimationRightMiddle);
        rightAnimationList.add(mAnimationRightInner);
    }

    /**
     * Handles connection state codes from the presenter. Codes 4 and 5 retry connectDevice up to
     * three times during a reconnect while SPP is down. Code 1 clears the SPP flag and the profile
     * counter. Code 3 marks SPP as ready once and draws the connected view on the UI thread. Code
     * 2 resets both counters. Code 0 clears SPP and retries up to three times.
     */
    @Override
    public void onConnectionStateChanged(int state) {
        switch (state) {
            case 4:
                LogUtils.i(TAG, "CONN_STATE_ACL_DISCONNECTED");
                // fall through
            case 5:
                LogUtils.i(TAG, "CONN_STATE_PROFILE_DISCONNECTED");
                // Once the three retries are used, or no reconnect is in progress, the final
                // disconnect handling runs.
                if (!mIsSppConnected && mIsDiscovering && mProfileConnTimes < PROFILE_CONNECTION_ERROR_MAX_TIMES) {
                    mProfileConnTimes++;
                    ((FindMyDevicePresenterContract) getPresenter()).connectDevice();
                } else {
                    onDeviceDisconnected();
                }
                break;
            case 1:
                LogUtils.i(TAG, "STATE_CONNECTING");
                mIsSppConnected = false;
                mProfileConnTimes = 0;
                break;
            case 3:
                LogUtils.i(TAG, "STATE_DATA_READY");
                // Repeated code 3 reports are ignored while SPP is marked connected, so
                // initViewState and its inner-connection query run once per connection.
                if (!mIsSppConnected) {
                    mIsSppConnected = true;
                    mIsDiscovering = false;
                    ThreadUtils.handleDataOnUIThread(() -> initViewState());
                }
                break;
            case 2:
                LogUtils.i(TAG, "SPP CONNECTED");
                mSppConnTimes = 0;
                mProfileConnTimes = 0;
                BiReportUtils.setClickDataMap("oper_key", "13301022");
                break;
            case 0:
                LogUtils.i(TAG, "SPP DISCONNECTED");
                mIsSppConnected = false;
                // mSppConnTimes only resets on code 2 or in onDeviceDisconnected, so repeated
                // drops during one reconnect share the same three retries.
                if (mIsDiscovering && mSppConnTimes < SPP_CONNECTION_ERROR_MAX_TIMES) {
                    mSppConnTimes++;
                    ((FindMyDevicePresenterContract) getPresenter()).connectDevice();
                } else {
                    onDeviceDisconnected();
                    BiReportUtils.setClickDataMap("oper_key", "13301023");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the master side when the earbuds are not linked to each other, and is ignored while
     * an inner connection is marked active. Only the master side stays bright. The other side is
     * marked DISCONNECTED, and its rings are hidden first if it was sounding. The master's sound
     * state is queried with taps locked until it answers.
     */
    @Override
    public void onMasterSideResult(int side) {
        LogUtils.i(TAG, "onMasterHeadsetSideGetResult    result=" + side);
        if (mIsInnerConnected) {
            return;
        }
        needsWaiteSoundStateCallback = true;
        handler.removeCallbacks(clearWaitStateRunnable);
        handler.postDelayed(clearWaitStateRunnable, TIME_OF_ADJUST_DURATION);
        ((FindMyDevicePresenterContract) getPresenter()).querySoundState(side);
        if (side == HEDEPHONE_LEFT) {
            mIvLeft.setAlpha(enabledAlpha);
            mIvRight.setAlpha(disabledAlpha);
            if (rightHeadSetView.getState() == State.SOUNDING) {
                hideSideAndStop(HEDEPHONE_RIGHT, 200L);
            }
            rightHeadSetView.setState(State.DISCONNECTED);
        } else {
            mIvLeft.setAlpha(disabledAlpha);
            mIvRight.setAlpha(enabledAlpha);
            if (leftHeadSetView.getState() == State.SOUNDING) {
                hideSideAndStop(HEDEPHONE_LEFT, 200L);
            }
            leftHeadSetView.setState(State.DISCONNECTED);
        }

        // With the device check enabled, the side that is not the master is checked with mode 2.
        if (isCheckEarphoneState) {
            ((FindMyDevicePresenterContract) getPresenter()).checkDeviceState(side == HEDEPHONE_LEFT ? HEDEPHONE_RIGHT : HEDEPHONE_LEFT, 2);
        }
    }

    /**
     * Takes the content width from the new display metrics and lays the rings out again. That
     * relayout hides both ring layouts, so a task delayed 200 ms shows any side that is still
     * SOUNDING again. The open dialogs are then adjusted to the new screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(getWindow());
        contentWidth = dm.widthPixels;
        updateLayout();

        ThreadUtils.runAfterDelayWithUnit(new Runnable()
        {
            @Override
            public void run() {
                if (leftHeadSetView.getState() == State.SOUNDING) {
                    showSoundingAnimation(HEDEPHONE_LEFT);
                }
                if (rightHeadSetView.getState() == State.SOUNDING) {
                    showSoundingAnimation(HEDEPHONE_RIGHT);
                }
            }
        }, 200L, TimeUnit.MILLISECONDS);

        if (customDialog != null) {
            customDialog.refreshDialog();
        }
        if (normalDialog != null) {
            DensityUtils.setDialogAttributes(normalDialog.getWindow(), this);
        }
    }

    /**
     * Left earphone sound timeout message
     */
    private static final int MSG_LEFT = 2;

    /**
     * Right earphone sound timeout message
     */
    private static final int MSG_RIGHT = 1;

    /**
     * Found only in the pad layout by updateLayout and null otherwise; every use checks for null.
     */
    private View middleSpaceView;

    /**
     * The gap's original layout params from onConnectionReady. initViewState puts them back and
     * startReconnect reads their weight.
     */
    private LinearLayout.LayoutParams middleSpaceParams;

    /**
     * Health and music apps use a translucent theme, which is set before super.onCreate. The saved
     * flags and counters are also restored before super.onCreate, so any setup the superclass runs
     * during that call already sees them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ProductInfo.getInstance().isHealth()
                || ProductInfo.getInstance().isMusicApp()) {
            this.setTheme(R.style.healthsdk_Translucent);
        }
        // Handle application restart scenarios
        if (savedInstanceState != null) {
            mIsDiscovering = savedInstanceState.getBoolean(IS_DISCOVERING_KEY);
            disconnectedSide = savedInstanceState.getInt(DISCONNECTED_SIDE);
            mInnerConnTimes = savedInstanceState.getInt(INNER_CONNECT_TIMES);
            isVoiceWarningShown = savedInstanceState.getBoolean(IS_VOICE_WARNING_SHOWN);
            mSppConnTimes = savedInstanceState.getInt(SPP_CONNECT_TIMES);
            mProfileConnTimes = savedInstanceState.getInt(PROFILE_CONNECT_TIMES);
            mIsInnerConnected = savedInstanceState.getBoolean(INNER_CONNECTED);
            needsWaiteSoundStateCallback = savedInstanceState.getBoolean(NEEDS_WAITE_SOUND_STATE_CALLBACK);
            mIsSppConnected = savedInstanceState.getBoolean(IS_SPP_CONNECTED);
            mIsFromCallback = savedInstanceState.getBoolean(IS_FROM_CALLBACK);
            mIsSounding = savedInstanceState.getBoolean(IS_SOUNDING);
            mSoundStartTime = savedInstanceState.getLong(SOUND_START_TIME);
            leftSoundTimeoutStart = savedInstanceState.getLong(LEFT_SOUND_TIME_OUT_START_TIME);
            rightSoundTimeoutStart = savedInstanceState.getLong(RIGHT_SOUND_TIME_OUT_START_TIME);
            mIsShutdownAamSdk = savedInstanceState.getBoolean(IS_SHUTDOWNAAMSDK);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Tears down the SDK when the flag is set, then removes every pending runnable and timeout
     * message, so none runs against a destroyed screen. Finally it stops every ring animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsShutdownAamSdk) {
            LogUtils.d(TAG, "onDestroy");
            AamSdkConfig.getInstance().destroy();
        }
        BiReportUtils.setClickDataMap("oper_key", "13301010");
        if (handler != null) {
            handler.removeCallbacks(clearWaitStateRunnable);
            handler.removeCallbacks(innerConnRetryRunnable);
            handler.removeCallbacks(longTimeSoundRunnable);

            handler.removeMessages(MSG_LEFT);
            handler.removeMessages(MSG_RIGHT);
        }
        for (int i = 0; i < leftAnimationList.size(); i++) {
            if (leftAnimationList.get(i) != null) {
                leftAnimationList.get(i).stopAnimation();
            }
        }
        for (int i = 0; i < rightAnimationList.size(); i++) {
            if (rightAnimationList.get(i) != null) {
                rightAnimationList.get(i).stopAnimation();
            }
        }
    }

    /**
     * Checks Bluetooth every time the screen returns to the foreground. The dialog's own guard
     * prevents a second copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            showBluetoothClosedDialog();
        }
    }

    /**
     * Saves the same flags, counters and timestamps that onCreate restores, so a recreated screen
     * keeps its retry counts, sound timeout windows and warning state.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_DISCOVERING_KEY, mIsDiscovering);
        outState.putInt(DISCONNECTED_SIDE, disconnectedSide);
        outState.putInt(INNER_CONNECT_TIMES, mInnerConnTimes);
        outState.putBoolean(IS_VOICE_WARNING_SHOWN, isVoiceWarningShown);
        outState.putInt(SPP_CONNECT_TIMES, mSppConnTimes);
        outState.putInt(PROFILE_CONNECT_TIMES, mProfileConnTimes);
        outState.putBoolean(INNER_CONNECTED, mIsInnerConnected);
        outState.putBoolean(NEEDS_WAITE_SOUND_STATE_CALLBACK, needsWaiteSoundStateCallback);
        outState.putBoolean(IS_SPP_CONNECTED, mIsSppConnected);
        outState.putBoolean(IS_FROM_CALLBACK, mIsFromCallback);
        outState.putBoolean(IS_SOUNDING, mIsSounding);
        outState.putLong(SOUND_START_TIME, mSoundStartTime);
        outState.putLong(LEFT_SOUND_TIME_OUT_START_TIME, leftSoundTimeoutStart);
        outState.putLong(RIGHT_SOUND_TIME_OUT_START_TIME, rightSoundTimeoutStart);
        super.onSaveInstanceState(outState);
    }

    /**
     * The back arrow, the tip text (which starts a reconnect when it shows the reconnect string),
     * the find-phone entry and the two earbuds get click handlers here. The earbud handlers also
     * respect the per-side click flags.
     */
    @Override
    protected void setOnclick() {
        mBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());

        ViewClickUtils.setClickListener(mTvStatusDetail, () -> {
            BiReportUtils.setClickDataMap("oper_key", "13301007");
            startReconnect();
        });

        ViewClickUtils.setClickListener(mFindAppLayout, () -> {
            BiReportUtils.setClickDataMap("oper_key", "13301008");
            SystemUtils.openFindMyPhone(getContext());
        });

        ViewClickUtils.setClickListener(leftHeadSetView, () -> {
            if (!isLeftClick) {
                return;
            }
            switchHeadsetSoundState(HEDEPHONE_LEFT);
        });

        ViewClickUtils.setClickListener(rightHeadSetView, () -> {
            if (!isRightClick) {
                return;
            }
            switchHeadsetSoundState(HEDEPHONE_RIGHT);
        });
    }

    /**
     * Handles the sound state reported by an earbud. The wait timer is removed first, since an
     * answer has come.
     */
    @Override
    public void onSoundStateReceived(int side, int stateCode) {
        LogUtils.i(TAG, "onHeadsetSoundStateCallback   state=" + stateCode + " ,  side=" + side);
        handler.removeCallbacks(clearWaitStateRunnable);
        HeadSetStateView headSetView;
        if (side == HEDEPHONE_LEFT) {
            headSetView = leftHeadSetView;
        } else {
            headSetView = rightHeadSetView;
        }
        // The state before the update is kept to tell a real change from a repeat report, and to
        // notice a side that was sounding.
        State currentState = headSetView.getState();
        handleHeadsetSoundState(headSetView, side, stateCode);
        // A report for a side that was sounding, when no command was pending and no such query is
        // running, triggers a wear check. mIsFromCallback makes updateWearState drop a "not worn"
        // answer instead of starting the sound again.
        if (currentState == State.SOUNDING
                && !needsWaiteSoundStateCallback
                && !mIsFromCallback) {
            mIsFromCallback = true;
            ((FindMyDevicePresenterContract) getPresenter()).queryWearDetection(side);
        }

        needsWaiteSoundStateCallback = false;
        // The display is refreshed unless the side was sounding and still is, so repeat sounding
        // reports do not restart the rings or the 20 s timer.
        if (currentState != State.SOUNDING
                || headSetView.getState() != State.SOUNDING) {
            updateSoundingState(side);
        }
        // Once anything sounds the volume warning counts as shown, and it is reset only when both
        // sides are ENABLED, so the next session warns again.
        if (leftHeadSetView.getState() == State.SOUNDING
                || rightHeadSetView.getState() == State.SOUNDING) {
            isVoiceWarningShown = true;
        }
        if (leftHeadSetView.getState() == State.ENABLED
                && rightHeadSetView.getState() == State.ENABLED) {
            isVoiceWarningShown = false;
        }
    }

    /**
     * Code 0 means the earbuds are linked to each other. The watchdog is cancelled, the default
     * sound state is queried, non-sounding sides are enabled and made tappable, both images are
     * shown at full alpha, and the retry counter and side are reset. The report key depends on
     * which side was being reconnected. Any other code goes to handleInnerConnFailed.
     */
    @Override
    public void onInnerConnStateChanged(int state) {
        LogUtils.i(TAG, "onHeadsetsInnerConnStateChanged   result=" + state);
        if (state == 0) {
            handler.removeCallbacks(innerConnRetryRunnable);
            ((FindMyDevicePresenterContract) getPresenter()).querySoundStateDefault();
            mIsInnerConnected = true;
            if (leftHeadSetView.getState() != State.SOUNDING) {
                isLeftClick = true;
                leftHeadSetView.setState(State.ENABLED);
            }

            if (rightHeadSetView.getState() != State.SOUNDING) {
                isRightClick = true;
                rightHeadSetView.setState(State.ENABLED);
            }
            mIvLeft.setAlpha(enabledAlpha);
            mIvRight.setAlpha(enabledAlpha);
            mInnerConnTimes = 0;
            BiReportUtils.setClickDataMap("oper_key",
                    (disconnectedSide == HEDEPHONE_LEFT) ? "13301016"
                            : "13301019");
            disconnectedSide = -1;
        } else {
            handleInnerConnFailed();
        }
    }


}
