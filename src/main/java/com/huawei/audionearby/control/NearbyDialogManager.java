/*
 * Keeps one connect dialog per process and moves it through the steps held in mStep: an initial
 * prompt, connecting with a 40000 ms timeout, then success or fail, or a separate reconnect
 * dialog. NearbyEventManager calls the show methods as device events arrive, and those methods
 * read and write the shared mDialog, mDialogBuilder and mStep. A show method only builds a dialog
 * when mDialog is null, and dismissing does not clear it, so clearDialog must run before the next
 * dialog can be built. showConnectSuccess and showConnectFail do nothing until a show method has
 * created mDialogBuilder.
 */
package com.huawei.audionearby.control;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audionearby.R;
import com.huawei.audionearby.bean.DeviceBatteryInfo;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.audionearby.device.BatteryIndicator;
import com.huawei.audionearby.factory.NearbyViewFactory;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.audionearby.ui.NearbyActivity;
import com.huawei.audionearby.ui.view.NearbyView;

public class NearbyDialogManager {
    private static final String TAG = "AudioNearby";

    /**
     * Created eagerly when the class loads, so every caller shares the same dialog state.
     */
    private static NearbyDialogManager sInstance = new NearbyDialogManager();

    private ConnectDialog.Builder mDialogBuilder;

    private ConnectDialog mDialog;

    private Bundle mBundle;

    private DeviceBatteryInfo mBatteryInfo;

    /**
     * Null before the first dialog and after clearDialog; while it is STEPONE or CONNECTING,
     * reconnect and disappear events do not replace or close the prompt.
     */
    private DialogStep mStep;

    /**
     * Empty means no device is locked in yet; NearbyEventManager.isSameDevice fills it from the
     * first event bundle and rejects other addresses until clearDialog empties it again.
     */
    private String mConnectAddress = "";

    private Boolean mSuccess = false;

    /**
     * Carries only the connect timeout, so cancelTimeout can remove it without touching the
     * delayed fail-layout work on mDelayHandler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the delayed fail-layout swap; clearDialog removes everything queued here.
     */
    private Handler mDelayHandler = new Handler(Looper.getMainLooper());

    private Runnable mTimeoutRunnable;

    /**
     * When set, dismissDialog calls it instead of dismissing the dialog itself; clearDialog resets
     * it to null.
     */
    private DismissCallback mDismissCallback;

    /**
     * dismiss Callback
     */
    public interface DismissCallback {
        /**
         * onDismiss callback
         */
        void onDismiss();
    }

    public enum DialogStep {
        STEPONE,
        CONNECTING,
        TEACHING,
        SUCCESS,
        RECONNECT,
        FAIL
    }

    /**
     * Keeps an already stored dialog and only adopts the argument when none is stored, so a
     * non-null mDialog is what gets shown.
     */
    private void showDialog(ConnectDialog dialog) {
        if (mDialog == null) {
            mDialog = dialog;
        }
        if (mDialog != null) {
            mDialog.show();
            LogUtils.i(TAG, "mDialog show");
        }
    }

    /**
     * Closes the hosting activity when a dialog could not be built, so no empty screen is left
     * behind; it does nothing if no activity has been registered.
     */
    private void finishNearby(Bundle bundle) {
        LogUtils.i(TAG, "mdialog is null finishNearby");
        NearbyActivity nearbyActivity=NearbyProcessLauncher.getInstance().getActivity();
        if(nearbyActivity!=null) {
            nearbyActivity.finish();
        }
    }

    /**
     * getInstance
     * @return NearbyDialogManager
     */
    public static NearbyDialogManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化未连接时显示dialog
     * @param context Context
     * @param bundle Bundle
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showNearbyDialog(Context context, Bundle bundle) {
        // mDialog stays non-null after dismiss until clearDialog runs, so this check also blocks
        // rebuilding while a closed dialog has not been cleared.
        if (mDialog != null) {
            LogUtils.i(TAG, "mdialog is showing");
            return;
        }
        mDialogBuilder = new ConnectDialog.Builder(context);
        mStep = DialogStep.STEPONE;
        // mStep is already STEPONE here, so it keeps that value even when the build fails and the
        // activity is finished.
        mDialog = mDialogBuilder.buildFromBundle(bundle);
        NearbyView nearbyView = mDialogBuilder.getNearbyView();
        if (mDialog == null || nearbyView == null) {
            finishNearby(bundle);
            return;
        }
        mDialog.setOnShowListener(dialog -> nearbyView.onNearbyDialogShow());
        // The click forwards the connect request (event id 3), switches the view to its connecting
        // state and arms the timeout.
        nearbyView.setConnectButton(context.getResources().getString(R.string.nearby_button_connect), v -> {
            NearbyEventManager.getInstance().sendDeviceConnected(bundle);
            nearbyView.showConnecting();
            mStep = DialogStep.CONNECTING;
            mTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the step when the timeout fires: after a success it is SUCCESS, so
                    // nothing happens. Otherwise event 111 goes through handleEvent to
                    // onConnectFail, using the same bundle that sendDeviceConnected tagged with id
                    // 3.
                    if (NearbyDialogManager.getInstance().mStep == DialogStep.CONNECTING) {
                        LogUtils.i(TAG, "connect 40000ms timeout");
                        bundle.putInt("DEVICE_EVENT_ID", 111);
                        NearbyEventManager.getInstance().handleEvent(context, bundle);
                    }
                }
            };
            // Each click stores a new runnable in mTimeoutRunnable, and cancelTimeout removes the
            // one stored last.
            mMainHandler.postDelayed(mTimeoutRunnable, 40000L);
        });
        nearbyView.setCancelButton(context.getResources().getString(R.string.nearby_button_cancel),
            v -> NearbyDialogManager.getInstance().dismissDialog());
        nearbyView.setThirdButton(context.getResources().getString(R.string.nearby_skip),
            v -> nearbyView.onSkip());

        showDialog(mDialog);
    }

    /**
     * reconnect时显示dialog
     * @param context Context
     * @param bundle Bundle
     */
    public void showReconnectDialog(Context context, Bundle bundle) {
        if (bundle == null || context == null) {
            return;
        }
        // A reconnect event during the first-time prompt or while connecting closes that dialog
        // and shows nothing instead.
        if (getInstance().mStep == DialogStep.CONNECTING || getInstance().mStep == DialogStep.STEPONE) {
            if (getInstance().mDialog != null) {
                getInstance().mDialog.dismiss();
            }
            return;
        }
        if (mDialog != null) {
            LogUtils.i(TAG, "mdialog is showing");
            return;
        }
        BiReportUtils.setClickDataMap("oper_key", "01426003");
        mStep = DialogStep.RECONNECT;
        mDialogBuilder = new ConnectDialog.Builder(context);
        // A reconnect dialog replaces the builder, so later calls to handleReconnect or
        // showConnectSuccess work on this builder's view.
        mDialog = mDialogBuilder.buildReconnectDialog(bundle);
        if (mDialog == null) {
            finishNearby(bundle);
            return;
        }
        NearbyView nearbyView = mDialogBuilder.getNearbyView();
        mDialog.setOnShowListener(dialog -> nearbyView.onReconnectDialogShow());
        // Lets the back key close the reconnect dialog.
        mDialog.setCancelable(true);
        showDialog(mDialog);
    }

    /**
     * The bundle must be non-null because both module ids are read from it for BatteryIndicator.
     */
    void reportBatteryInfo(DeviceBatteryInfo info, Bundle bundle) {
        mBatteryInfo = info;
        BatteryIndicator.getInstance().updateBatteryInfo(info, bundle.getString("DEVICE_MODULE_ID"),
            bundle.getString("DEVICE_SUB_MODULE_ID"));
    }

    /**
     * 清理dialog
     */
    public void clearDialog() {
        LogUtils.i(TAG, "clearDialog");
        // A fresh empty Bundle rather than null, so getBundle still returns a usable object after
        // a reset; mDialogBuilder is kept.
        mBundle = new Bundle();
        mConnectAddress = "";
        mSuccess = false;
        mDialog = null;
        mStep = null;
        mDismissCallback = null;
        // Drops the pending timeout and any queued fail swap so neither can act on the next
        // dialog.
        cancelTimeout();
        mDelayHandler.removeCallbacksAndMessages(null);
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).releaseMediaPlayer();
    }

    /**
     * 显示连接失败
     * @param context Context
     */
    public void showConnectFail(Context context) {
        if (mDialogBuilder == null) {
            return;
        }
        mSuccess = false;
        mStep = DialogStep.FAIL;

        // The 300 ms delay runs the swap later on the main looper; mDialog is checked again
        // because clearDialog may have run during the wait.
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    return;
                }
                /* 把内容替换为连接失败布局，布局完成前隐藏整个窗口 */
                View decorView = mDialog.getWindow().getDecorView();
                // Hides the whole window while the fail layout replaces the content, and shows it
                // again once that layout has been laid out.
                decorView.setVisibility(View.GONE);
                NearbyAnimInfo nearbyAnimInfo = NearbyViewFactory.createAnimInfo(mDialogBuilder.getBean(), 2);
                NearbyView nearbyView = NearbyViewFactory.createNearbyView(mDialogBuilder.getBean(), mDialog,
                    context, false);
                // Stores the new view in the builder so later calls that fetch the view get the
                // fail view.
                NearbyDialogManager.getInstance().getDialogBuilder().setNearbyView(nearbyView);
                nearbyView.playVideo(nearbyAnimInfo, null);
                nearbyView.showConnectFail();
                nearbyView.setSingleButton(context.getResources().getString(R.string.nearby_button_known),
                    v -> dismissDialog());
                ViewTreeObserver vto = nearbyView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first, so only the first layout pass after the swap shows
                        // the window again.
                        vto.removeOnGlobalLayoutListener(this);
                        decorView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 300L);
    }

    /**
     * 显示连接成功
     * @param context Context
     * @param bundle Bundle
     */
    public void showConnectSuccess(Context context, Bundle bundle) {
        if (mDialogBuilder == null) {
            return;
        }
        mSuccess = true;
        mStep = DialogStep.SUCCESS;
        // Stops the 40000 ms timeout so a connect failure cannot follow a success.
        cancelTimeout();
        // 替换布局
        NearbyView nearbyView = mDialogBuilder.getNearbyView();
        // Reuses the current view in place, unlike the fail path, which builds a new view.
        nearbyView.showConnectSuccess();
        nearbyView.setKnowButton(context.getResources().getString(R.string.nearby_button_known), v -> dismissDialog());
        if (mDialogBuilder.getBean() == null) {
            return;
        }
        String buttonText = mDialogBuilder.getBean().getGoSettingButtonText();
        ResourceUtils2.getStringByNameDefault(buttonText);
    }

    /**
     * The reconnect dialog's animation has ended: the battery and the success text show, and the
     * dialog closes after its battery step.
     */
    public void handleReconnect() {
        // Does nothing when no dialog has been built yet or the builder has no view.
        if (mDialogBuilder == null || mDialogBuilder.getNearbyView() == null) {
            return;
        }
        mDialogBuilder.getNearbyView().showSuccessLayout();
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Does nothing if no dialog is stored. mDialog is not cleared here; that is left to
        // clearDialog.
        if (mDialog != null) {
            if (mDismissCallback != null) {
                mDismissCallback.onDismiss();
            } else {
                mDialog.dismiss();
            }
            LogUtils.i(TAG, "dismissDialog");
        }
    }

    public ConnectDialog.Builder getDialogBuilder() {
        return mDialogBuilder;
    }

    public String getConnectAddress() {
        return mConnectAddress;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public DialogStep getStep() {
        return mStep;
    }

    public ConnectDialog getDialog() {
        return mDialog;
    }

    public Handler getDelayHandler() {
        return mDelayHandler;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    /**
     * 取消超时
     */
    public void cancelTimeout() {
        // Only the last stored timeout runnable is removed.
        if (mMainHandler != null && mTimeoutRunnable != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    public void setConnectAddress(String connectAddress) {
        mConnectAddress = connectAddress;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * 更新配置
     * @param info NearbyAnimInfo
     */
    public void updateDeviceInfo(NearbyAnimInfo info) {
        // Ignored when no dialog has been built or info is null, so the stored layout bean is left
        // unchanged.
        ConnectDialog.Builder connectDialogBuilder = getDialogBuilder();
        if (connectDialogBuilder == null) {
            return;
        }
        if (info == null) {
            return;
        }
        connectDialogBuilder.setLayoutBean(info);
    }
}
