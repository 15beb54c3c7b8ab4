/*
 * Builds and runs the nearby-connection dialog. The nested Builder looks up a NearbyBean, either
 * directly or from the bundle keys for module, sub-module and device name. It then derives the
 * animation info, creates the dialog and its NearbyView through NearbyViewFactory, and binds the
 * battery indicator to that view. show lets the builder held by NearbyDialogManager style the
 * window and install the view once the window exists. dismiss clears NearbyDialogManager's dialog
 * when the manager holds a bundle, and in both branches finishes the host activity registered with
 * NearbyProcessLauncher. As an Observer, the dialog closes itself when it is notified of
 * BluetoothAdapter.STATE_OFF.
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

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyProcessLauncher;
import com.huawei.audionearby.device.BatteryIndicator;
import com.huawei.audionearby.device.NearbyBeanManager;
import com.huawei.audionearby.ui.view.NearbyView;
import com.huawei.audionearby.factory.NearbyViewFactory;
import com.huawei.libresource.bean.NearbyBean;

import java.util.Observable;
import java.util.Observer;

/**
 * 连接耳机弹窗
 */
public class ConnectDialog extends AlertDialog implements Observer {
    /**
     * 弹窗构建器
     */
    public static class Builder {

        /**
         * Holds the dialog from the latest successful buildDialog call. The failure paths return
         * it as it stands, so they may return null or an older dialog.
         */
        private ConnectDialog dialog;

        private Context context;

        private NearbyBean bean;

        /**
         * Content view made for the current bean. setNearbyView replaces it and installs the new
         * view at once.
         */
        private NearbyView nearbyView;

        /**
         * Animation info from NearbyViewFactory.createAnimInfo. Its getIsVideo value is passed on
         * to the factory when the view is created.
         */
        private NearbyAnimInfo layoutBean;

        public Builder(Context context) {
            this.context = context;
        }

        private NearbyView createNearbyView(NearbyBean nearbyBean, ConnectDialog dialog, boolean video) {
            return NearbyViewFactory.createNearbyView(nearbyBean, dialog, context, video);
        }

        /**
         * A null bean returns the dialog field unchanged instead of building a new dialog.
         * oldNewState goes straight to createAnimInfo; this class passes 0 from buildFromBundle
         * and 3 for a reconnect. The dialog must exist before the view is created, because the
         * factory takes the dialog as an argument.
         */
        public ConnectDialog buildDialog(NearbyBean nearbyBean, int oldNewState) {
            if (nearbyBean == null) {
                LogUtils.e("AudioNearby", "nearbyBean null");
                return dialog;
            }
            bean = nearbyBean;
            layoutBean = NearbyViewFactory.createAnimInfo(nearbyBean, oldNewState);
            dialog = new ConnectDialog(context);
            nearbyView = createNearbyView(bean, dialog, layoutBean.getIsVideo());

            // Because the dialog is not cancelable, back presses and outside taps don't close it
            // on their own; back is handled by the key listener below.
            dialog.setCancelable(false);
            dialog.setOnKeyListener((dialogInf, keyCode, event) -> {
                // Only the first ACTION_DOWN of the back key dismisses, so a held key (repeat
                // count above 0) or the matching ACTION_UP does not dismiss again. Returning false
                // passes the event on to the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    NearbyDialogManager.getInstance().dismissDialog();
                }
                return false;
            });
            nearbyView.setupLayout(layoutBean);
            BatteryIndicator.getInstance().bindViews(nearbyView, ContextUtils.getAppContext());
            return dialog;
        }

        /**
         * Needs a non-null bundle. If no bean matches the three keys, it returns the dialog field,
         * which may be null.
         */
        public ConnectDialog buildFromBundle(Bundle bundle) {
            bean = NearbyBeanManager.getInstance()
                    .getNearByBean(bundle.getString("DEVICE_MODULE_ID"),
                            bundle.getString("DEVICE_SUB_MODULE_ID"),
                            bundle.getString("DEVICE_NAME"));
            if (bean == null) {
                LogUtils.e("AudioNearby", "nearbyBean null");
                return dialog;
            }
            return buildDialog(bean, 0);
        }

        public NearbyBean getBean() {
            return bean;
        }

        public NearbyView getNearbyView() {
            return nearbyView;
        }

        /**
         * Package-private; NearbyActivity reaches it through NearbyDialogManager when the
         * configuration changes. A view must already have been built, or this throws.
         */
        void refreshView() {
            nearbyView.refreshLayout();
        }

        /**
         * 设置弹窗窗口样式与内容
         */
        public void setupDialogContent() {
            LogUtils.i("AudioNearby", "setContentView");
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setWindowAnimations(R.style.nearby_dialog_style);
                window.setAttributes(lp);
                window.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.base_bg_nearby_dialog));
                // Dims the content behind the dialog to 0.2 on the 0–1 scale; NearbyActivity's own
                // window sets no dim.
                window.setDimAmount((float) 0.2);
                window.getDecorView().setPadding(0, 0, 0, 0);
            } else {
                LogUtils.e("AudioNearby", "setContentView window is null");
            }
            // The content is installed on every call. show calls this after super.show, and
            // setNearbyView calls it again to swap in a new view.
            if (nearbyView != null) {
                dialog.setContentView(nearbyView);
            } else {
                LogUtils.e("AudioNearby", "setContentView nearbyView is null");
            }
        }

        public void setNearbyView(NearbyView nearbyView) {
            this.nearbyView = nearbyView;
            setupDialogContent();
        }

        public void setLayoutBean(NearbyAnimInfo item) {
            this.layoutBean = item;
        }

        /**
         * Needs a non-null bundle with a non-empty DEVICE_ADDRESS, otherwise it returns null.
         * Unlike buildFromBundle, a failed bean lookup is still passed into buildDialog, which
         * then logs it and returns the dialog field. It uses state 3 where buildFromBundle uses 0.
         */
        public ConnectDialog buildReconnectDialog(Bundle bundle) {
            if (StringUtils.isEmpty(bundle.getString("DEVICE_ADDRESS"))) {
                LogUtils.e("AudioNearby", "createReconnectedDialog address isEmpty");
                return null;
            }
            String moduleId = bundle.getString("DEVICE_MODULE_ID");
            String subModuleId = bundle.getString("DEVICE_SUB_MODULE_ID");
            String productId = bundle.getString("DEVICE_NAME");
            NearbyBean bean = NearbyBeanManager.getInstance().getNearByBean(moduleId, subModuleId, productId);
            return buildDialog(bean, 3);
        }
    }

    protected ConnectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A theme id of 0 lets AlertDialog resolve its default dialog theme.
     */
    private ConnectDialog(Context context) {
        this(context, 0);
    }

    private void finishHostActivity() {
        NearbyActivity activity = NearbyProcessLauncher.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * With no bundle in NearbyDialogManager there is nothing to clear, so it only finishes the
     * host activity. The event id is read only for the log. Window exceptions thrown after the
     * host window has gone are logged and swallowed, and that also skips the clearing and
     * finishing steps.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            Bundle bundle = NearbyDialogManager.getInstance().getBundle();
            if (bundle == null) {
                finishHostActivity();
                return;
            }
            int eventId = bundle.getInt("DEVICE_EVENT_ID", 0);
            LogUtils.i("AudioNearby", "dismiss EVENT_ID" + eventId);
            NearbyDialogManager.getInstance().clearDialog();
            finishHostActivity();
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--dismiss--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--dismiss--WindowManager.BadTokenException");
        }
    }

    /**
     * The content is set up only after super.show, using the builder from NearbyDialogManager
     * rather than anything this instance holds. If no builder is registered, this call adds no
     * content. Invalid-token and argument exceptions are logged instead of crashing.
     */
    @Override
    public void show() {
        try {
            super.show();
            if (NearbyDialogManager.getInstance().getDialogBuilder() != null) {
                NearbyDialogManager.getInstance().getDialogBuilder().setupDialogContent();
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("AudioNearby", "ConnectDialog--show--WindowManager.BadTokenException");
        }
    }

    /**
     * Only Integer notifications count. The value is compared with BluetoothAdapter.STATE_OFF
     * (10), and every other value is ignored.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (!(obj instanceof Integer)) {
            return;
        }
        int eventId = (int) obj;
        if (eventId == BluetoothAdapter.STATE_OFF) {
            LogUtils.i("AudioNearby", "BluetoothAdapter STATE_OFF mDialog dismiss");
            dismiss();
        }
    }
}
