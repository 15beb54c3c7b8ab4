/*
 * Activity base that lets one globally registered plugin callback wrap the base context, run
 * around creation and destruction, and take over activity launches. Every hook first fetches the
 * callback from PluginRegistry and does nothing extra when it is null. Launches from fragments get
 * the fragment's index, read by reflection, packed into the request code before they join the same
 * intercepted launch path.
 */
package com.huawei.mvp.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 支持插件回调的AppCompatActivity
 */
public abstract class PluginCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        PluginCallback callback = PluginRegistry.getCallback();
        // A registered callback may hand back a different context, which then becomes this
        // activity's base context.
        super.attachBaseContext(null != callback ? callback.wrapBaseContext(this, newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PluginCallback callback = PluginRegistry.getCallback();
        if (null != callback) {
            // preCreate runs before super.onCreate and postCreate after it, so the plugin sees the
            // activity on both sides of the framework's own setup.
            callback.preCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (null != callback) {
            callback.postCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        PluginCallback callback = PluginRegistry.getCallback();
        if (null != callback) {
            // The plugin is told before the framework tears the activity down.
            callback.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        PluginCallback callback = PluginRegistry.getCallback();
        if (null != callback) {
            callback.restoreState(this, savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        PluginCallback callback = PluginRegistry.getCallback();
        // A true return means the plugin took over the launch, so the framework never starts it.
        if (null != callback && callback.interceptStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routes through the three-argument form with null options, so interception is decided in
        // one place.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        // A code of -1 requests no result, so it skips the fragment encoding and goes straight to
        // the intercepted launch path.
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
        } else {
            // Fragment codes must fit in 16 bits: 0x1234 passes, while 0x10000 has an upper bit
            // set and throws.
            if (((~0xFFFF) & requestCode) != 0) {
                throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
            } else {
                startActivityFromFragmentInternal(intent, fragment, requestCode);
            }
        }
    }

    private void startActivityFromFragmentInternal(final Intent intent, final Fragment fragment,
            final int requestCode) {
        // If the index field is missing, the framework encodes the request code instead. If it is
        // unreadable, the launch goes ahead with -1.
        int requestCodeCopy = -1;
        try {
            final Field indexField = Fragment.class.getDeclaredField("mIndex");
            final Object index = AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    indexField.setAccessible(true);
                    Object result = null;
                    try {
                        result = indexField.get(fragment);
                    } catch (IllegalAccessException e) {
                        LogUtils.e("PluginCompatActivity", "startActivityFromFragment: IllegalAccessException");
                    }
                    return result;
                }
            });
            // Worked example: index 2 and code 5 give ((2 + 1) << 16) + 5 = 196613; the +1 keeps
            // index 0 from leaving the upper half zero.
            if (index instanceof Integer) {
                // 高16位为Fragment索引+1，低16位为原始requestCode
                requestCodeCopy = ((((Integer) index + 1) << 16) + (requestCode & 0xFFFF));
            }
        } catch (NoSuchFieldException e) {
            LogUtils.e("PluginCompatActivity", "startActivityFromFragment: NoSuchFieldException");
            super.startActivityFromFragment(fragment, intent, requestCode);
            return;
        }
        // The encoded code goes through this class's own startActivityForResult, so the plugin may
        // still intercept it.
        startActivityForResult(intent, requestCodeCopy);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        PluginCallback callback = PluginRegistry.getCallback();
        if (null != callback && callback.interceptStartActivityForResult(this, intent, requestCode,
                options)) {
            return;
        }
        // The options bundle is only passed on API 16 and above; older versions drop it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
