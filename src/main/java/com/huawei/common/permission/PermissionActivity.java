package com.huawei.common.permission;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 运行时权限代理类
 */
public class PermissionActivity extends FragmentActivity {
    private static final String TAG = "PermissionActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 将Window属性置为透明
        Window window = getWindow();
        WindowManager.LayoutParams windowLP = window.getAttributes();
        // Alpha 0 makes this window fully transparent, so only the system permission dialog shows.
        windowLP.alpha = 0;
        window.setAttributes(windowLP);
        // 去除Activity切换动画
        overridePendingTransition(0, 0);

        // 从request中获取请求权限的code
        int requestCode = getIntent().getIntExtra(PermissionManager.EXTRA_REQUEST_CODE, 0);
        // A missing extra gives code 0. If no bean is stored under the code, the activity finishes
        // without asking.
        RequestBean requestBean = PermissionManager.getInstance().getRequestedBeanByCode(requestCode);
        if (requestBean == null) {
            LogUtils.e(TAG, "onCreate -> no request exists for " + requestCode);
            finish();
            return;
        }
        // The bean must carry this activity, because PermissionManager uses it to detect permanent
        // denial when the result arrives.
        requestBean.setActivity(this);

        PermissionManager.getInstance().requestPermissions(this, requestBean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishing after forwarding removes the transparent activity once the dialog is answered.
        finish();
    }
}
