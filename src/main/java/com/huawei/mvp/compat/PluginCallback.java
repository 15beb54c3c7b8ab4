/*
 * Hooks a plugin host supplies to PluginCompatActivity: around creation, restore and destruction,
 * to replace the base context, and to veto launches, where returning true means the launch was
 * handled and skipped.
 */
package com.huawei.mvp.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * callback for plugin
 */
public interface PluginCallback {
    void preCreate(Activity activity, Bundle savedInstanceState);

    void postCreate(Activity activity, Bundle savedInstanceState);

    void destroy(Activity activity);

    void restoreState(Activity activity, Bundle savedInstanceState);

    boolean interceptStartActivity(Activity activity, Intent intent);

    Context wrapBaseContext(Activity activity, Context newBase);

    boolean interceptStartActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options);
}
