/*
 * Hosts the nearby dialog inside an activity. onCreate registers the activity with
 * NearbyProcessLauncher, validates the intent extras, passes them to NearbyEventManager and
 * listens for system-dialog-close broadcasts; onNewIntent forwards later extras the same way.
 * finish and onDestroy both dismiss and clear the dialog held by NearbyDialogManager, so the
 * dialog ends with the activity. getResources pins the font scale to the default while the
 * activity lives, and onDestroy writes the saved scale back. On each resume, a check 800 ms later
 * finishes the activity if no dialog is showing.
 */
package com.huawei.audionearby.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyEventManager;
import com.huawei.audionearby.control.NearbyProcessLauncher;
import com.huawei.libresource.CloudResourceManager;

import java.util.concurrent.TimeUnit;

public class NearbyActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy; other classes read it through isCreated.
     */
    private boolean created;
    /**
     * The first non-default system font scale seen by getResources. onDestroy restores it only
     * when fontScaleSaved is true.
     */
    private float savedFontScale = 1.0f;
    private boolean fontScaleSaved;
    private SystemDialogReceiver closeDialogReceiver = new SystemDialogReceiver();

    /**
     * Returns false for a null bundle. It also returns false when the event id (0 if absent) is
     * neither 102 nor 104 and NearbyDialogManager holds no dialog. For example, event 102 passes
     * with no dialog, while event 0 with no dialog fails. CloudResourceManager.checkNearby runs
     * for the module pair before the event test, whatever the result.
     */
    private Boolean validateBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        CloudResourceManager.getInstance()
                .checkNearby(bundle.getString("DEVICE_MODULE_ID"),
                        bundle.getString("DEVICE_SUB_MODULE_ID"));
        int eventId = bundle.getInt("DEVICE_EVENT_ID", 0);
        // 102、104 事件不要求已有弹窗
        if (eventId != 102 && eventId != 104 && NearbyDialogManager.getInstance().getDialog() == null) {
            LogUtils.e("AudioNearby", "erro event,finish");
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        LogUtils.i("AudioNearby", "NearbyActivity finish");
        if (NearbyDialogManager.getInstance().getDialog() != null) {
            NearbyDialogManager.getInstance().getDialog().dismiss();
        }
        NearbyDialogManager.getInstance().clearDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        final float fontScale = res.getConfiguration().fontScale;
        if (fontScale != 1) {
            if (!fontScaleSaved) {
                savedFontScale = fontScale;
                fontScaleSaved = true;
            }
            final Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the reset again for a new non-default font scale before the superclass handles
        // the change, then has the builder redraw its view.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        if (NearbyDialogManager.getInstance().getDialogBuilder() != null) {
            NearbyDialogManager.getInstance().getDialogBuilder().refreshView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("AudioNearby", "NearbyActivity onCreate");
        // Registered before validation, so a dialog can still find this activity even when the
        // extras are rejected below.
        NearbyProcessLauncher.getInstance().setActivity(this);
        created = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_view_connect_dialog_activity);
        getWindow().setDimAmount(0);
        Intent intent = getIntent();
        // Missing or invalid extras end the activity before any event is handled or the receiver
        // is registered. The unregister call in onDestroy then throws IllegalArgumentException,
        // which is caught there.
        if (intent == null || !validateBundle(intent.getExtras())) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        NearbyEventManager.getInstance().handleEvent(this, bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the navigation bar to fully transparent white (alpha 00).
            getWindow().setNavigationBarColor(Color.parseColor("#00FFFFFF"));
        }
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(closeDialogReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioNearby", "NearbyActivity unregisterReceiver IllegalArgumentException");
        }
        closeDialogReceiver = null;
        LogUtils.i("AudioNearby", "NearbyActivity onDestroy");

        if (NearbyDialogManager.getInstance().getDialog() != null) {
            NearbyDialogManager.getInstance().getDialog().dismiss();
        }
        NearbyDialogManager.getInstance().clearDialog();
        created = false;
        // Writes the saved system font scale back into the Resources that getResources had reset.
        if (fontScaleSaved) {
            // Calls super.getResources so that this class's override does not reset the scale
            // again.
            Resources resources = super.getResources();
            LogUtils.i("AudioNearby", "resume fontScale: " + savedFontScale);
            resources.getConfiguration().fontScale = savedFontScale;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("AudioNearby", "NearbyActivity onNewIntent");
        // Makes getIntent return the newest intent rather than the one that created the activity.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            NearbyEventManager.getInstance().handleEvent(this, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("AudioNearby", "NearbyActivity onResume");
        // After 800 ms, if the manager holds no dialog or its dialog is not showing, the activity
        // finishes itself unless it is already finishing. This is scheduled again on every resume.
        ThreadUtils.schedule(() -> {
            if (NearbyDialogManager.getInstance().getDialog() == null
                    || !NearbyDialogManager.getInstance().getDialog().isShowing()) {
                LogUtils.e("AudioNearby", "NearbyActivity onResume Dialog not show");
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 800L, TimeUnit.MILLISECONDS);
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * Finishes the activity when the system closes dialogs because of the home key or recent apps;
     * other reasons are ignored. Reading the extra can throw BadParcelableException, and in that
     * case the broadcast is dropped.
     */
    class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (StringUtils.isEmpty(action) || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                return;
            }
            String reason;
            try {
                reason = intent.getStringExtra("reason");
            } catch (BadParcelableException e) {
                LogUtils.e("AudioNearby", "BadParcelableException try");
                return;
            }
            if ("homekey".equals(reason)
                    || "recentapps".equals(reason)) {
                finish();
            }
        }
    }
}
