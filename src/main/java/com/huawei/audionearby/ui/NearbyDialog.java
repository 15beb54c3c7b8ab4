/*
 * An AlertDialog for nearby devices, built by the nested Builder. The Builder looks up a
 * NearbyBean, derives a NearbyInfo from it with a state code, creates a NearbyView for the new
 * dialog and binds the info to it. Window styling and content are applied only after show, through
 * the builder that NearbyManager holds, and setContentView does nothing until createDialog has
 * built a dialog. Dismissing clears NearbyManager's extra bundle when there is one and finishes
 * the activity held by NearbyActivityHolder. As an Observer, the dialog dismisses itself when told
 * that Bluetooth turned off.
 */
package com.huawei.audionearby.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.R$drawable;
import com.huawei.audionearby.R$style;
import com.huawei.audionearby.bean.NearbyInfo;
import com.huawei.audionearby.data.NearbyBeanProvider;
import com.huawei.audionearby.factory.NearbyViewFactory;
import com.huawei.audionearby.manager.NearbyActivityHolder;
import com.huawei.audionearby.manager.NearbyManager;
import com.huawei.audionearby.ui.view.NearbyView;
import com.huawei.libresource.bean.NearbyBean;

import java.util.Observable;
import java.util.Observer;

/**
 * Nearby 弹窗.
 *
 */
public class NearbyDialog extends AlertDialog implements Observer {

    /**
     * Description: Builder
     *
     */
    public static class Builder {
        private NearbyBean nearbyBean;

        /**
         * When the bean is null, the create methods return this field unchanged: null before any
         * build, otherwise the dialog built last.
         */
        private NearbyDialog dialog;

        private Context context;

        private NearbyView nearbyView;

        private NearbyInfo nearbyInfo;

        /**
         * 构造函数.
         *
         * @param context context
         */
        public Builder(Context context) {
            this.context = context;
        }

        private NearbyView createNearbyView(NearbyBean pNearbyBean, NearbyDialog pNearbyDialog, boolean pShowBtn) {
            return NearbyViewFactory.createNearbyView(pNearbyBean, pNearbyDialog, context, pShowBtn);
        }

        /**
         * 创建弹窗
         *
         * @param bean NearbyBean
         * @param state 状态
         * @return 弹窗NearbyDialog
         */
        public NearbyDialog createDialog(NearbyBean bean, int state) {
            if (bean == null) {
                LogUtils.e("AudioNearby", "nearbyBean null");
                return dialog;
            }
            nearbyBean = bean;
            // The state code comes from the caller: createDialogFromBundle passes 0 and
            // createReconnectedDialog passes 3.
            nearbyInfo = NearbyViewFactory.createNearbyInfo(nearbyBean, state);
            dialog = new NearbyDialog(context);

            // The view is made after the dialog because the factory receives it, and the button
            // flag comes from the info derived above.
            nearbyView = createNearbyView(nearbyBean, dialog, nearbyInfo.isShowButton());

            // Back cannot cancel the dialog by itself; the key listener below passes the back
            // press to NearbyManager instead.
            dialog.setCancelable(false);

            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Only the first back key-down fires, with repeat count 0, so a held key or its
                // key-up does not call onBackPressed twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    NearbyManager.getInstance().onBackPressed();
                }
                // Returning false leaves the event unconsumed.
                return false;
            });

            // The view is bound here but becomes the dialog content only in setContentView.
            nearbyView.bindNearbyInfo(nearbyInfo);

            return dialog;
        }

        /**
         * 根据extra创建弹窗
         *
         * @param extra bundle
         * @return 弹窗
         */
        public NearbyDialog createDialogFromBundle(Bundle extra) {
            // Missing extras are passed on to the provider as null.
            String deviceModuleId = extra.getString("DEVICE_MODULE_ID");
            String deviceSubModuleName = extra.getString("DEVICE_SUB_MODULE_ID");
            String deviceName = extra.getString("DEVICE_NAME");
            nearbyBean = NearbyBeanProvider.getInstance().getNearbyBean(deviceModuleId, deviceSubModuleName, deviceName);
            if (nearbyBean == null) {
                LogUtils.e("AudioNearby", "nearbyBean null");
                return dialog;
            }
            return createDialog(nearbyBean, 0);
        }

        /**
         * 重连弹窗
         *
         * @param bundle bundle
         * @return 弹窗
         */
        public NearbyDialog createReconnectedDialog(Bundle bundle) {
            // The address is only checked, not used. An empty or missing address returns null, not
            // the stored dialog.
            String deviceAddress = bundle.getString("DEVICE_ADDRESS");
            if (StringUtils.isEmpty(deviceAddress)) {
                LogUtils.e("AudioNearby", "createReconnectedDialog address isEmpty");
                return null;
            }
            String deviceModuleId = bundle.getString("DEVICE_MODULE_ID");
            String deviceSubModuleName = bundle.getString("DEVICE_SUB_MODULE_ID");
            String deviceName = bundle.getString("DEVICE_NAME");
            // A null bean from the provider is caught by the guard in createDialog.
            return createDialog(NearbyBeanProvider.getInstance().getNearbyBean(deviceModuleId, deviceSubModuleName, deviceName), 3);
        }

        public NearbyBean getNearbyBean() {
            return nearbyBean;
        }

        public NearbyView getNearbyView() {
            return nearbyView;
        }

        public NearbyInfo getNearbyInfo() {
            return nearbyInfo;
        }

        /**
         * Assumes a view exists, which holds only after createDialog or setNearbyView.
         */
        void refreshNearbyView() {
            nearbyView.refreshView();
        }

        /**
         * 设置弹窗窗口样式及内容视图
         */
        public void setContentView() {

            LogUtils.i("AudioNearby", "setContentView");
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();

                window.setWindowAnimations(R$style.nearby_dialog_style);

                // The attributes are read and written back unchanged after the animation style is
                // set.
                window.setAttributes(lp);
                window.setBackgroundDrawable(context.getResources().getDrawable(R$drawable.base_bg_nearby_dialog));
                window.setDimAmount(0.2f); // 设置昏暗度为0.2
                // Zero padding on the decor view keeps the content from being inset inside the
                // window background.
                window.getDecorView().setPadding(0, 0, 0, 0);
            } else {
                LogUtils.e("AudioNearby", "setContentView window is null");
            }

            if (nearbyView != null) {
                // The content view is replaced each time this runs, which is once per show.
                dialog.setContentView(nearbyView);
            } else {
                LogUtils.e("AudioNearby", "setContentView nearbyView is null");
            }
        }

        public void setNearbyView(NearbyView nearbyView) {
            this.nearbyView = nearbyView;
            // Swapping the view applies it to the dialog at once instead of waiting for the next
            // show.
            setContentView();
        }

        public void setNearbyInfo(NearbyInfo nearbyInfo) {
            // Stores the info only and does not rebind the current view.
            this.nearbyInfo = nearbyInfo;
        }
    }

    protected NearbyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private NearbyDialog(Context context) {
        // A theme of 0 makes AlertDialog use the context's default alert dialog theme.
        this(context, 0);
    }

    private void finishActivity() {
        NearbyActivity activity = NearbyActivityHolder.getInstance().getActivity();
        // Does nothing if the holder has no activity.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Styling and content come from the builder registered in NearbyManager, applied after
            // the window exists.
            if (NearbyManager.getInstance().getDialogBuilder() != null) {
                NearbyManager.getInstance().getDialogBuilder().setContentView();
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--show--" + "WindowManager.BadTokenException");
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            Bundle extra = NearbyManager.getInstance().getExtraBundle();
            // With no extras the activity is still finished; otherwise the event id (default 0) is
            // logged and the bundle cleared before finishing.
            if (extra == null) {
                finishActivity();
                return;
            }
            int eventId = extra.getInt("DEVICE_EVENT_ID", 0);
            LogUtils.i("AudioNearby", "dismiss EVENT_ID" + eventId);
            NearbyManager.getInstance().clearExtraBundle();
            finishActivity();
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--dismiss--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--dismiss--" + "WindowManager.BadTokenException");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 设置默认显示参数
        DisplayUtils.setDefaultDisplay(getContext());
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only an Integer equal to STATE_OFF dismisses the dialog; other states and argument types
        // are ignored.
        if (arg instanceof Integer && (Integer) arg == BluetoothAdapter.STATE_OFF) {
            LogUtils.i("AudioNearby", "BluetoothAdapter STATE_OFF mDialog dismiss");
            dismiss();
        }
    }
}
