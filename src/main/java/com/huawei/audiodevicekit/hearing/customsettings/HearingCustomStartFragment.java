/*
 * Shows the first page of the custom hearing settings flow: an illustration sized to the screen
 * and a start button. A tap calls checkAndRequestAudioPermissions, which checks record-audio first
 * and storage second and requests at most one missing permission per call. When
 * SystemUtils.isHuaweiDevice() returns false, it also shows a top-aligned description dialog. Only
 * when both permissions are already granted does the presenter open the ready page.
 * onRequestPermissionsResult runs the check again after a grant; after a denial where no rationale
 * should be shown, it offers a dialog that opens the app's system settings.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

public class HearingCustomStartFragment extends BaseFragment {

    /**
     * Dialog offering the app settings after a denial; a new one is built on each
     * showPermissionDialog call, replacing this reference.
     */
    private CustomDialog permissionDialog;

    /**
     * Description dialog shown next to a system permission request; dismissPermissionDialog closes
     * only this one.
     */
    private CustomDialogEx permissionDialogEx;

    private HearingCustomStartPresenter presenter;

    private HwButton startButton;

    private ImageView illustrationView;

    private static final String TAG = HearingCustomStartFragment.class.getSimpleName();

    private void adjustIllustrationSize() {
        // With no window manager the illustration keeps its layout size.
        if (AppUtils.getWindowManager(getContext()) == null) {
            return;
        }
        Display screenSize = AppUtils.getWindowManager(getContext()).getDefaultDisplay();
        // The illustration is a square whose side is half the longer screen edge, capped at the
        // shorter edge; for example, 2340x1080 gives 1080 px.
        int result = Math.min(Math.max(screenSize.getHeight(), screenSize.getWidth()) / 2,
            Math.min(screenSize.getHeight(), screenSize.getWidth()));
        illustrationView.getLayoutParams().height = result;
        illustrationView.getLayoutParams().width = result;
    }

    /**
     * Closes only the description dialog; permissionDialog is closed by its own buttons or by
     * onConfigurationChanged.
     */
    private void dismissPermissionDialog() {
        if (permissionDialogEx != null && permissionDialogEx.isShowing()) {
            permissionDialogEx.dismiss();
        }
    }

    protected void openAppSettings() {
        final Intent intent = new Intent();
        // Opens the system details page for this app's package with request code 3001.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + AppUtils.getPackageName()));
        startActivityForResult(intent, 3001);
    }

    public void showPermissionDialog(String message, String userIsOperation) {
        CustomDialog.Builder builder = new CustomDialog.Builder(requireContext());
        builder.setTitle(message).setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        // Going to settings or cancelling also closes any description dialog still showing.
        builder.setPositiveButton(userIsOperation, (dialog, which) -> {
            openAppSettings();
            dismissPermissionDialog();
            dialog.dismiss();
        }).setNegativeButton(getResources().getString(R.string.base_cancel), (dialog, which) -> {
            dismissPermissionDialog();
            dialog.dismiss();
        });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    public void showPermissionDialogEx(String title, String content) {
        // When isHuaweiDevice is true, no description dialog is built and permissionDialogEx keeps
        // its previous value.
        if (SystemUtils.isHuaweiDevice()) {
            LogUtils.d(TAG, "requestLocationPermission is is hw phone");
            return;
        }
        LogUtils.d(TAG, "requestLocationPermission is not hw phone");
        CustomDialogEx.BuilderEx builder = new CustomDialogEx.BuilderEx(getContext());
        builder.setStyle(STYLE.PERMISSIONS_DESCRIPTION);
        builder.setTitle(title);
        builder.setMessage(content);

        ICustomDialog iCustomDialog = builder.create();
        // Stops without showing anything if the builder returns another ICustomDialog type or the
        // window is missing.
        if (!(iCustomDialog instanceof CustomDialogEx)) {
            return;
        }
        permissionDialogEx = (CustomDialogEx) iCustomDialog;

        Window dialogWindow = permissionDialogEx.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics display = DensityUtils.getDisplayMetrics(dialogWindow);

        // size
        float percent = display.density;
        // Dimensions are converted px to dp by dividing by density and back with dipToPx; for
        // example density 3.0 and a 50 px start margin give 16 dp, so the width becomes about
        // widthPixels minus 96 px.
        int marginStartDp = (int) (getResources().getDimensionPixelSize(
            com.huawei.uikit.hwresources.R.dimen.emui_dimens_dialog_start) / percent);
        int marginBottomDp = (int) (getResources().getDimensionPixelSize(
            com.huawei.uikit.hwresources.R.dimen.emui_dimens_dialog_bottom) / percent);

        // set window size Suitable for mobile phones
        layoutParams.width = display.widthPixels - DensityUtils.dipToPx(getContext(), marginStartDp * 2);
        // mobile phone Add flow display
        layoutParams.gravity = Gravity.TOP;
        // Gravity is TOP, so y is an offset down from the top edge, using the bottom-margin
        // dimension.
        layoutParams.y = DensityUtils.dipToPx(getContext(), marginBottomDp);
        permissionDialogEx.show();
    }

    @Override
    protected void initPresenter() {
        presenter = new HearingCustomStartPresenter(this, HearingCustomSettingsModel.getInstance());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hearing_customsettings_fragment_start;
    }

    @Override
    protected void initViews(View view) {
        startButton = view.findViewById(R.id.bt_start);
        illustrationView = view.findViewById(R.id.iv_hearing_start);
        adjustIllustrationSize();
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        startButton.setOnClickListener(v -> {
            // Opens the ready page only when both permissions were already granted at the moment
            // of the tap.
            if (checkAndRequestAudioPermissions()) {
                presenter.openReadyFragment();
                BiReportUtils.setClickDataMap("oper_key", "15301010");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The settings dialog is dismissed on rotation rather than laid out again; the description
        // dialog is left open.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array arrives when the request is interrupted, and nothing is done.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        // Only the first result is read; each request from this class asks for one permission.
        int grantResult = grantResults[0];
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            // Running the check again after record-audio is granted moves on to the storage
            // request; after storage is granted it returns true, but the value is not used, so the
            // ready page opens only from a start button tap.
            checkAndRequestAudioPermissions();
            return;
        }
        switch (requestCode) {
            // Code 1 is the record-audio request made in checkAndRequestAudioPermissions.
            case 1:
                // After a denial, a false rationale result means the system will not show the
                // prompt again, so the user is sent to settings; otherwise only the description
                // dialog is closed.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog(getResources().getString(R.string.hearing_add_device_audio_permission),
                        getResources().getString(R.string.nile_go_setting));
                } else {
                    dismissPermissionDialog();
                    LogUtils.d("HearingCustomReadyFragment", "handlerercord_audioPermissionResult not "
                        + "right permission are granted");
                }
                break;
            // Code 2 is the storage request; the message depends on isSmartLife, and the common
            // variant inserts the app name.
            case 2:
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message;
                    if (ProductInfo.getInstance().isSmartLife()) {
                        message = getResources().getString(R.string.hearing_add_device_audio_permission_sdcard);
                    } else {
                        message = getResources().getString(R.string.hearing_add_device_audio_permission_sdcard_common,
                            AppUtils.getAppName());
                    }
                    showPermissionDialog(message, getResources().getString(R.string.nile_go_setting));
                } else {
                    dismissPermissionDialog();
                    LogUtils.d("HearingCustomReadyFragment", "handlerercord_ReadPermissionResult not all "
                        + "right permission are granted");
                }
                break;
            default:
                break;
        }
    }

    public boolean checkAndRequestAudioPermissions() {
        boolean permissionResult = true;

        // Below Android M, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean recordAudioResult = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) 
                    == PackageManager.PERMISSION_GRANTED;
            // Stays false when record-audio is missing, because storage is not checked then, so
            // the result is false.
            boolean writeExternalStorageResult = false;
            if (!recordAudioResult) {
                showPermissionDialogEx(getString(R.string.mic_permission_description),
                        getString(ProductInfo.getInstance().isSmartLife() ? R.string.use_record_des_new : R.string.use_record_des));
                // The request is asynchronous; its answer comes back through
                // onRequestPermissionsResult with code 1.
                requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                dismissPermissionDialog();

                // storage is only checked once recording is granted
                writeExternalStorageResult = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (writeExternalStorageResult) {
                    dismissPermissionDialog();
                } else {
                    showPermissionDialogEx(getString(R.string.storage_permission_description), 
                            getString(ProductInfo.getInstance().isSmartLife() ? R.string.use_storage_des_new : R.string.use_storage_des));

                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }
            // Example: record-audio granted and storage denied gives true && false = false, and
            // the storage request with code 2 has just been sent.
            permissionResult = recordAudioResult && writeExternalStorageResult;
        }
        return permissionResult;
    }
}
