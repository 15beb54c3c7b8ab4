/*
 * When the rename dialog appears, requests the soft keyboard for the builder's edit field, posts a
 * delayed message to the supplied handler, and attaches a NameLengthWatcher to that field. The
 * activity is held weakly, and an application context is kept for system-service lookups. A
 * missing dialog, edit field or context ends onShow early. A cleared activity is only logged, and
 * the work continues with a null activity.
 */
package com.huawei.audiodevicekit.devicesettings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.audiodevicekit.devicesettings.receiver.InputMethodResultReceiver;
import com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity;

import java.lang.ref.WeakReference;

/**
 * 软键盘弹出监听类
 *
 */
public class SoftInputShowListener implements DialogInterface.OnShowListener {
    private static final String TAG = SoftInputShowListener.class.getSimpleName();

    private WeakReference<DeviceSettingsActivity> activityRef;

    private Handler handler;

    private Context context;

    private CustomNewDialog.Builder builder;

    private EditText editText;

    /**
     * 构造函数
     *
     * @param activity DeviceSettingsActivity
     * @param handler Handler
     * @param builder CustomNewDialog.Builder
     */
    public SoftInputShowListener(
        DeviceSettingsActivity activity,
        Handler handler,
        CustomNewDialog.Builder builder) {
        activityRef = new WeakReference<>(activity);
        context = activity.getApplicationContext();
        this.handler = handler;
        this.builder = builder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog == null) {
            Log.w(TAG, "onShow dialog is null");
            return;
        }
        if (builder != null) {
            // The field is looked up on each showing. If the builder is null, a field cached from
            // an earlier call is reused.
            editText = builder.getEditText();
        }
        if (editText == null) {
            Log.w(TAG, "onShow mEditText is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "onShow mContext is null");
            return;
        }

        DeviceSettingsActivity activity = activityRef.get();
        if (activity == null) {
            Log.w(TAG, "onShow activity is null");
        }

        Object inputService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputService instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) inputService;
            imm.showSoftInput(editText, 0, new InputMethodResultReceiver(activity, handler));
        }
        if (handler != null) {
            onShowHook();
            handler.sendEmptyMessageDelayed(5, 500L);
        }
        editText.addTextChangedListener(new NameLengthWatcher(activityRef.get()));
    }

    /**
     * Empty extension point that subclasses can override. It runs only when a handler is present,
     * just before the 500 ms delayed message is posted.
     */
    protected void onShowHook() {
    }
}
