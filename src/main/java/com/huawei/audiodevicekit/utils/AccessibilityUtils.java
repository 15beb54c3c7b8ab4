/*
 * Builds accessibility delegates that set how a view reports clicking to accessibility services.
 * Each call returns a new delegate. Both let the default delegate fill the node first and then
 * change only the click state. One marks the node clickable and adds the click action; the other
 * marks it not clickable and removes that action.
 */
package com.huawei.audiodevicekit.utils;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.RequiresApi;

public class AccessibilityUtils {

    public static View.AccessibilityDelegate getClickableDelegate() {
        return new View.AccessibilityDelegate() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        };
    }

    public static View.AccessibilityDelegate getNonClickableDelegate() {
        return new View.AccessibilityDelegate() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        };
    }

}
