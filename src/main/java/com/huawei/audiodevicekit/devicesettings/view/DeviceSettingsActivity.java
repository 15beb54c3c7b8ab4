/*
 * Runs the settings page for one audio device: intent extras supply the device name, MAC, id,
 * product id and image path, and these decide which setting rows and cards are shown. Row clicks
 * open detail pages, build a home-screen shortcut, rename the device through an upload call plus a
 * local database update, or open confirm dialogs that clear local or cloud data. Clearing local
 * data wipes preferences and several database tables, syncs every stored device and then finishes
 * the activity stack. readIntentExtras uses views that initView looks up, so initView must run
 * before initData. The rename dialog, its show listener and the handler share dialogState, which
 * decides whether the soft keyboard is shown again.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.IconCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiodevicekit.audiocloud.CloudDaoFactory;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.core.playlistupload.PlayListUploadService;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.connection.ShortcutHelper;
import com.huawei.audiodevicekit.devicesettings.dialog.ModifyNameClickListener;
import com.huawei.audiodevicekit.devicesettings.dialog.SoftInputShowListener;
import com.huawei.audiodevicekit.devicesettings.dialog.CustomNewDialog;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfoV2;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbPairedDeviceManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.net.deviceupload.DeviceUploadApi;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import io.reactivex.rxjava3.schedulers.Schedulers;

import router.core.service.api.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Device settings page.
 */
@Route(path = "/devicesettings/activity/DeviceSettingsActivity")
public class DeviceSettingsActivity extends MyBaseAppCompatActivity {
    /**
     * Log tag.
     */
    public static final String TAG = DeviceSettingsActivity.class.getSimpleName();
    private MultiUsageTextView aboutView;

    private MultiUsageTextView shortcutView;

    private MultiUsageTextView deviceNameView;

    private MultiUsageTextView clearCacheView;

    private MultiUsageTextView clearCloudDataView;

    private MultiUsageTextView deviceInfoView;

    private MultiUsageTextView openSourceView;

    private LinearLayout settingsLayout;

    /**
     * Built once in initRenameDialog and reused; each click on the device name row shows it again.
     */
    private CustomNewDialog renameDialog;

    private CustomNewDialog.Builder renameDialogBuilder;

    private HwAdvancedCardView settingItemCard;

    private HwAdvancedCardView joinItemCard;

    private HwAdvancedCardView clearItemCard;

    private HwAdvancedCardView aboutItemCard;

    private HwAdvancedCardView openSourceItemCard;

    private HmTitleBar titleBar;

    private HwSwitch experienceSwitch;

    private LinearLayout contentLayout;

    private BaseTextView planTextView;

    /**
     * The confirm dialog currently on screen. showConfirmDialog replaces it on every call, so
     * dismissDialog and onResume always act on the latest one.
     */
    private CustomDialog dialog;

    /**
     * Created lazily and reused; each confirm dialog gets its buttons and title set again before
     * create.
     */
    private CustomDialog.Builder dialogBuilder;

    /**
     * Read from the "mac" extra; it is the key for database lookups and the SPP state check.
     */
    private String deviceMac;

    private String deviceName;

    private DeviceSettingsHandler handler = null;

    /**
     * Sent as the device id in the rename upload, and also decides whether the stored name is
     * loaded in updateDeviceInfo.
     */
    private String deviceId;

    /**
     * Set when the clear-local button is clicked, and read again by updatePrivacyStatement in that
     * same click.
     */
    private PrivacyStatementApiService privacyStatementService;

    private String productId;

    /**
     * Passed to the assets loader as a file path when a shortcut is built.
     */
    private String deviceImageUrl;

    /**
     * Set to -1 when the rename dialog is shown; any value >= 0 stops the handler from showing the
     * keyboard again.
     */
    protected int dialogState;

    /**
     * No presenter or UI implementation is given, so all page logic lives in this activity.
     */
    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }

    /**
     * Each lookup in the shortcut handler that fails makes the click return quietly, with no
     * message to the user.
     */
    private void initClickListeners() {
        ViewClickUtils.setOnClick(deviceInfoView, () -> {
            BiReportUtils.setClickDataMap("oper_key", "12302008");
            Intent intent = new Intent(DeviceSettingsActivity.this, DeviceInfoActivity.class);
            // The extra keys passed on here ("device_mac", "product_id") differ from the ones this
            // page reads from its own intent ("mac", "productId").
            intent.putExtra("device_mac", deviceMac);
            intent.putExtra("product_id", productId);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        });
        shortcutView.setOnClickListener(view -> {
            if (TextUtils.isEmpty(deviceImageUrl)) {
                return;
            }
            Bitmap bitmap = FileUtils.getImageFromAssetsFile(DeviceSettingsActivity.this, deviceImageUrl);
            if (bitmap == null) {
                return;
            }

            // Looking the detail activity up by name means this module has no compile-time
            // reference to it; if the class is missing at run time, the click does nothing.
            Class<?> cls = null;
            try {
                cls = Class.forName("com.huawei.audiodevicekit.audiodetail.ui.view.DeviceDetailActivity");
            } catch (ClassNotFoundException e) {
                LogUtils.d(TAG,"ClassNotFoundException-Error");
            }
            if (cls == null) {
                return;
            }
            // The shortcut gets the stored DeviceMessage for this MAC, which may be null if the
            // device was never saved.
            ShortcutHelper.createShortcut(this, cls, IconCompat.createWithBitmap(bitmap),
                    DbDeviceMessageDaoManager.queryDevice(deviceMac));
        });
    }

    /**
     * Gives the inner container of the device name row an end margin of 12 dp, converted to
     * pixels. updateDeviceInfo calls this after it hides the row's switch hot zone. Nothing
     * changes when the container is missing or its params are not LinearLayout params.
     */
    private void adjustContainerMargin() {
        LinearLayout container = deviceNameView.findViewById(R.id.container);
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.setMarginEnd(DensityUtils.dipToPx(12.0f));
            container.setLayoutParams(linearParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A confirm dialog that is still open gets its window attributes applied again for the current
     * window.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.layout_device_settings;
    }

    /**
     * The handler is built first because initRenameDialog hands it to the dialog's show listener.
     * readIntentExtras runs last because it fills views and calls updateDeviceInfo.
     */
    @Override
    protected void initData() {
        super.initData();
        handler = new DeviceSettingsHandler(this);
        initRenameDialog();
        readIntentExtras();
    }

    /**
     * Any confirm dialog already showing is dismissed first, and then a new one is built from the
     * shared builder. The dialog cannot be cancelled by touching outside it, the cancel button
     * only dismisses it, and the red confirm button runs onClickListener. The title is the string
     * with id toastContentId.
     */
    private void showConfirmDialog(DialogInterface.OnClickListener onClickListener, int toastContentId) {
        if (dialog != null && dialog.isShowing()) {
            dismissDialog();
        }
        String cancelButtonText = getString(R.string.base_cancel);
        if (dialogBuilder == null) {
            dialogBuilder = new CustomDialog.Builder(this);
        }
        dialogBuilder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        dialogBuilder.setCancelable(false);
        // The lambda parameter named dialog hides the field; dismissDialog still closes the dialog
        // stored in the field.
        dialogBuilder.setNegativeButton(cancelButtonText, (dialog, which) -> dismissDialog());
        String okButtonText = getString(R.string.request_confirm_text);
        dialogBuilder.setPositiveNewButtonColor(getResources().getColor(R.color.emui_badge_red));
        dialogBuilder.setPositiveButton(okButtonText, onClickListener);
        String toastContent = getString(toastContentId);
        dialogBuilder.setTitle(toastContent);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * The local connectGuideView is looked up but never stored. setupCardViews is called last
     * because it uses the cards and rows found above.
     */
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_center);
        titleBar.setTitleText(getString(R.string.accessory_device_setting));
        titleBar.setMenuIconVisibility(false);
        aboutView = findViewById(R.id.about);
        openSourceView = findViewById(R.id.mt_open_source);
        experienceSwitch = findViewById(R.id.hwswitch);
        deviceNameView = findViewById(R.id.device_name);
        deviceInfoView = findViewById(R.id.device_info);
        shortcutView = findViewById(R.id.shortcut);
        MultiUsageTextView connectGuideView = findViewById(R.id.feedback);
        clearCacheView = findViewById(R.id.clear_cache);
        clearCloudDataView = findViewById(R.id.clear_cloud_data);
        settingItemCard = findViewById(R.id.setting_itemview_car_bg);
        clearItemCard = findViewById(R.id.clear_itemview_car_bg);
        joinItemCard = findViewById(R.id.join_itemview_car_bg);
        aboutItemCard = findViewById(R.id.about_itemview_car_bg);
        openSourceItemCard = findViewById(R.id.open_source_itemview_car_bg);
        settingsLayout = findViewById(R.id.llSettting);
        planTextView = findViewById(R.id.tv_plan);
        contentLayout = findViewById(R.id.ll_content);
        setupCardViews();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory.
     */
    private static class DeviceSettingsHandler extends Handler {
        private WeakReference<DeviceSettingsActivity> activityRef;

        public DeviceSettingsHandler(DeviceSettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read once. If the activity has been collected, the message is
            // ignored.
            DeviceSettingsActivity theActivity = activityRef.get();
            super.handleMessage(msg);
            if (theActivity == null) {
                return;
            }
            // Message 5 shows the keyboard again for the rename field. That happens only while
            // dialogState is negative, the builder and its edit text exist, and the rename dialog
            // is showing.
            if (msg.what == 5) {
                if (theActivity.dialogState >= 0
                        || theActivity.renameDialogBuilder == null) {
                    return;
                }
                EditText editText = theActivity.renameDialogBuilder.getEditText();
                if (editText == null) {
                    return;
                }
                Log.d(TAG, "getEditText(): show InputMethod again");
                if (theActivity.renameDialog != null && theActivity.renameDialog.isShowing()) {
                    Object systemService = theActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService instanceof InputMethodManager) {
                        ((InputMethodManager) systemService).showSoftInput(editText, 0);
                    }
                }
            }
        }
    }

    /**
     * Clears shared preferences, the paired device, help and user info tables, and the stored
     * music FM repository. syncAllDevices blocks this call and ends by calling
     * finishAllActivities, and the deletions after it still run in this same call. The music
     * repository is cleared on the RxJava io scheduler, so it may finish after this method
     * returns; its outcome is only logged.
     */
    private void clearAllData() {
        SpUtils.getInstance().clear();
        DbPairedDeviceManager.deleteAll();
        syncAllDevices();
        DbMainHelpDaoManager.deleteAll();
        CloudDaoFactory.getRepository(DbMusicInfoV2.class).clear()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    LogUtils.i(TAG, "clear music mf info success");
                }, throwable -> {
                    LogUtils.e(TAG, "clear music fm info fail: " + throwable);
                });
        DbUserInfoManager.deleteAll();
    }

    /**
     * Submits one sync task per stored device to a cached thread pool and then waits on the
     * calling thread. A null list returns at once, without finishing any activity. An empty list
     * submits nothing, but the 500 ms sleep and finishAllActivities still happen.
     */
    private void syncAllDevices() {
        List<DeviceMessage> listDevice = DbDeviceMessageDaoManager.queryAllDevice();
        if(listDevice == null){
            return;
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        // With 3 stored devices, awaitTermination waits up to 3 × 200 = 600 ms, then the thread
        // sleeps another 500 ms.
        final int delayTime = 200;
        final int latency = 500;
        boolean isTerminated = true;
        for(int i = 0; i < listDevice.size(); i++){
            final int index = i;
            executor.submit(() -> {
                String macAddress =  listDevice.get(index).getDeviceMac();
                // Entries whose stored MAC fails checkMac are skipped without a sync.
                if(!BluetoothUtils.checkMac(macAddress)){
                    return;
                }
                // The sync service is looked up through ARouter inside each task, so a missing
                // service only logs an error for that device.
                SyncService sSync = (SyncService) ARouter.getInstance().build(
                        "/devicecenter/service/SyncRouterApi").navigation();
                if (sSync != null) {
                    sSync.syncDevice(macAddress);
                } else {
                    LogUtils.e(TAG, "syncService is null");
                }
            });
        }
        // shutdown lets the tasks already submitted finish while blocking new ones, which lets
        // isTerminated become true later.
        executor.shutdown();
        try {
            executor.awaitTermination(listDevice.size() * delayTime, TimeUnit.MILLISECONDS);
            Thread.sleep(latency);
        } catch (InterruptedException e) {
            LogUtils.d(TAG, "InterruptedException");
        } finally {
            // The loop spins until every submitted task has finished, whether awaitTermination
            // timed out, returned early or was interrupted. So finishAllActivities runs only after
            // all syncs are done.
            while(isTerminated){
                if(executor.isTerminated()){
                    ActivityStackManager.getInstance().finishAllActivities();
                    isTerminated = false;
                }
            }
        }
    }

    /**
     * The privacy agreement values are read before clearAllData runs, so updatePrivacyStatement
     * can write them back afterwards. If the service is missing, the defaults "" and false are
     * passed on, and updatePrivacyStatement then only logs.
     */
    private DialogInterface.OnClickListener buildClearLocalListener() {
        return (dialog, which) -> {
            dismissDialog();
            this.privacyStatementService = (PrivacyStatementApiService) ServiceLocator.getService(
                    "/privacystatement/service/PrivacyStatementHelper");
            boolean isAgreeStatement = false;
            String recentAgreements = "";
            if (privacyStatementService != null) {
                recentAgreements = privacyStatementService.getRecentAgreements();
                isAgreeStatement = privacyStatementService.isAgreeStatement();
            } else {
                LogUtils.e(TAG, "privacyStatementApiService is null");
            }
            clearAllData();
            updatePrivacyStatement(recentAgreements, isAgreeStatement);
        };
    }

    /**
     * The upload service is looked up by interface. When present, upload is called with a callback
     * that overrides no methods, and then cancelUpload is called. Otherwise only an error is
     * logged.
     */
    private void startPlayListUpload() {
        PlayListUploadService playListUploadService = ServiceLocator.getService(PlayListUploadService.class);
        if (playListUploadService != null) {
            playListUploadService.upload(new PlayListUploadService.UploadCallback() {
            });
            playListUploadService.cancelUpload();
        } else {
            LogUtils.e(TAG, "playListUploadService is null ");
        }
    }

    /**
     * Confirming the cloud clear closes the dialog and then runs startPlayListUpload. The row that
     * opens this dialog is visible only under the conditions checked in setupCardViews.
     */
    private DialogInterface.OnClickListener buildClearCloudListener() {
        return (dialog, id) -> {
            dismissDialog();
            startPlayListUpload();
        };
    }

    /**
     * With a null intent every extra stays null and updateDeviceInfo is not called, so the name
     * row keeps its layout state.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.w(TAG, "intent null error");
            return;
        }
        deviceName = intent.getStringExtra("deviceName");
        // In right-to-left layouts the name text is forced to the left edge.
        if (DensityUtils.isRtl()) {
            deviceNameView.getInfoTextView().setGravity(Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameView.setInfo(deviceName);
        }
        deviceMac = intent.getStringExtra("mac");
        // The device info row is visible only when getDeviceSppState returns 3 for this MAC; any
        // other value hides it.
        if (AudioBluetoothApi.getInstance().getDeviceSppState(deviceMac) != 3) {
            deviceInfoView.setVisibility(View.GONE);
        } else {
            deviceInfoView.setVisibility(View.VISIBLE);
        }
        deviceImageUrl = intent.getStringExtra("device_img_url");
        productId = intent.getStringExtra("productId");
        deviceId = intent.getStringExtra("deviceId");
        // On health builds, the SAGA product swaps the about card for the open source card. Any
        // other product id, or an empty one, leaves both cards as the layout set them.
        if (ProductInfo.getInstance().isHealth()
                && !TextUtils.isEmpty(productId) && productId.equals(ProductBasics.SAGA.getProductId())) {
            aboutItemCard.setVisibility(View.GONE);
            openSourceItemCard.setVisibility(View.VISIBLE);
        }
        updateDeviceInfo();
    }

    /**
     * The clear-cloud row needs four things at once: the music FM service exists, the product is a
     * music build, FM is supported, and the user is logged in. The clear-cache divider follows
     * that row, so it shows only when the row below it is visible.
     */
    private void setupCardViews() {
        MusicFmService musicFmService = ServiceLocator.getService(MusicFmService.class);

        if (musicFmService != null && ProductInfo.getInstance().isHuaweiMusic()
                && musicFmService.isFmSupported() && TokenManager.getInstance().getIsLogin()) {
            LogUtils.d(TAG, "clearCloudData is VISIBLE");
            clearCloudDataView.setVisibility(View.VISIBLE);
            clearCacheView.setDividerVisiable(true);
        } else {
            clearCloudDataView.setVisibility(View.GONE);
            clearCacheView.setDividerVisiable(false);
            LogUtils.d(TAG, "isHuaWeiMusic = " + ProductInfo.getInstance().isHuaweiMusic()
                    + "--TAG_FM = " + !AudioBanApi.getInstance().isBanFuncion("fm"));
        }
        experienceSwitch.setClickable(true);
        // The switch starts from the stored "isJoinExperienceProgram" flag (false if absent);
        // setOnclick writes it back on each toggle.
        experienceSwitch.setChecked(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
        settingItemCard.setClickAnimationEnable(false);
        clearItemCard.setClickAnimationEnable(false);
        joinItemCard.setClickAnimationEnable(false);
        // The join card is shown only when big data is supported and the product is not a health
        // build. Health builds also hide the clear card.
        if (HiAnalyticsUtils.getIsSupportBigData() && !ProductInfo.getInstance().isHealth()) {
            joinItemCard.setVisibility(View.VISIBLE);
        }
        if (ProductInfo.getInstance().isHealth()) {
            clearItemCard.setVisibility(View.GONE);
        }

        aboutItemCard.setClickAnimationEnable(false);
        openSourceItemCard.setClickAnimationEnable(false);
        initLocationServiceView(getString(R.string.huawei_user_experience_improvement_plan));
        // Each layout change of the content area applies the open confirm dialog's window
        // attributes again, so the dialog follows size changes.
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
                if (dialog != null && dialog.isShowing()) {
                    DensityUtils.setDialogAttributes(dialog.getWindow(), DeviceSettingsActivity.this);
                }
            }
        });
    }

    /**
     * The saved agreement values are written back only when the network is connected, the user is
     * logged in and the service was found. Every other case only logs, so the values stay as
     * clearAllData left them.
     */
    private void updatePrivacyStatement(String recentAgreements, boolean isAgreeStatement) {
        boolean isLogin = TokenManager.getInstance().getIsLogin();
        if (!NetworkUtils.isNetworkConnected()) {
            LogUtils.d(TAG, "network not connected");
        } else {
            if (isLogin) {
                LogUtils.d(TAG, "buildCacheDialog is login");
                if (this.privacyStatementService != null) {
                    this.privacyStatementService.setRecentAgreements(recentAgreements);
                    this.privacyStatementService.setAgreeStatement(isAgreeStatement);
                } else {
                    LogUtils.e(TAG, "privacyStatementApiService is null");
                }
            } else {
                LogUtils.d(TAG, "buildCacheDialog not login");
            }
        }
    }

    /**
     * Both branches do the same thing, so the name row is always disabled, its switch hot zone
     * hidden and its margin adjusted, whatever deviceId is. The shortcut row is always hidden
     * here.
     */
    private void updateDeviceInfo() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceNameView.getSwitchViewHotZone().setVisibility(View.GONE);
            deviceNameView.setEnabled(false);
            adjustContainerMargin();
        } else {
            deviceNameView.getSwitchViewHotZone().setVisibility(View.GONE);
            deviceNameView.setEnabled(false);
            adjustContainerMargin();
        }
        shortcutView.setVisibility(View.GONE);
        // The stored name is loaded only for a non-empty deviceId that is not shaped like a MAC
        // address; the database lookup itself uses deviceMac.
        if (!StringUtils.isEmpty(deviceId) && !BluetoothUtils.checkMac(deviceId)) {
            // 得到耳机本地名称
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage != null) {
                String savedDeviceName = deviceMessage.getDeviceName();
                if (!StringUtils.isEmpty(savedDeviceName)) {
                    // The stored name replaces the displayed one only when it is non-empty and
                    // differs from the intent's deviceName.
                    if (!savedDeviceName.equals(deviceName)) {
                        deviceNameView.setInfo(savedDeviceName);
                    }
                }
            }
        }
        // Finds the last visible MultiUsageTextView child and hides its divider. For example, with
        // children A and B visible and C gone, B ends up without a divider.
        int count = settingsLayout.getChildCount();
        MultiUsageTextView viewFilter = null;
        for (int i = 0; i < count; i++) {
            View view = settingsLayout.getChildAt(i);
            if (view instanceof MultiUsageTextView) {
                MultiUsageTextView divider = (MultiUsageTextView) view;
                if (divider.getVisibility() == View.VISIBLE) {
                    viewFilter = divider;
                }
            }
        }
        if (viewFilter != null) {
            viewFilter.setDividerVisiable(false);
        }
    }

    /**
     * Formats the join string with placeName using Locale.ROOT, then gives the first occurrence of
     * placeName a highlight colour and a medium font. If placeName is not found, or is empty, the
     * end index is not positive, and planTextView keeps whatever text it had.
     */
    private void initLocationServiceView(String placeName) {
        String resJoin = getString(R.string.join);
        String wholeStr = String.format(Locale.ROOT, resJoin, placeName);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(wholeStr);
        int indexStartCity = wholeStr.indexOf(placeName);
        // For a formatted string "Join X" with placeName "X", the span runs from index 5 to 6.
        int indexEndCity = wholeStr.indexOf(placeName) + placeName.length();
        if (indexStartCity >= 0 && indexEndCity > 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().
                getColor(R.color.emui_control_highlight)), indexStartCity, indexEndCity,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(getResources().
                getString(R.string.emui_text_font_family_medium)), indexStartCity, indexEndCity,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            planTextView.setText(spannableString);
        }
        LogUtils.d(TAG, "initDeviceSettingView-end");
    }

    /**
     * Dismiss dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the builder created in initRenameDialog; it is null until initData has run.
     */
    public CustomNewDialog.Builder getRenameDialogBuilder() {
        return renameDialogBuilder;
    }

    /**
     * Builds the dialog used to rename the device.
     */
    protected void initRenameDialog() {
        renameDialogBuilder = new CustomNewDialog.Builder(this);
        renameDialogBuilder.setTitle(R.string.device_name);
        // The cancel and confirm buttons get ModifyNameClickListener instances that differ only in
        // the first argument, 0 and 1.
        renameDialogBuilder.setNegativeListener(new ModifyNameClickListener(0, this));
        renameDialogBuilder.setConfirmListener(new ModifyNameClickListener(1, this));
        renameDialog = renameDialogBuilder.create();
        // After the listener's own show hook runs, dialogState is set to -1. This allows the
        // handler's message 5 to show the keyboard again.
        renameDialog.setOnShowListener(new SoftInputShowListener(
                this, handler, renameDialogBuilder) {
            @Override
            protected void onShowHook() {
                super.onShowHook();
                dialogState = -1;
            }
        });
        // Window attributes are set here once, and set again on each click of the name row before
        // the dialog is shown.
        DensityUtils.setDialogAttributes(renameDialog.getWindow(), this);
    }

    /**
     * Closes the rename dialog of the given activity, then uploads the new name only if it differs
     * from the trimmed text shown now. The incoming name is compared as given, without trimming.
     * If the info text view is missing, nothing is sent.
     */
    public void renameDevice(String name, DeviceSettingsActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.renameDialog != null) {
            activity.renameDialog.dismiss();
        }
        if (deviceNameView.getInfoTextView() != null
                && !TextUtils.equals(name, deviceNameView.getInfoTextView().getText().toString().trim())) {
            DeviceUploadApi.getInstance().modifyDeviceName(deviceId, name, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Both callbacks switch to the UI thread before touching views. On success the
                    // row, the stored DeviceMessage for deviceMac (if any) and a toast are updated
                    // in that order.
                    DeviceSettingsActivity.this.runOnUiThread(() -> {
                        deviceNameView.setInfo(name);
                        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
                        if (deviceMessage != null) {
                            deviceMessage.setDeviceName(name);
                            DbDeviceMessageDaoManager.updateDevice(deviceMessage);
                        }
                        ToastUtils.showShortToast(DeviceSettingsActivity.this.getString(R.string.modify_success));
                    });
                }

                @Override
                public void onFail(String errorMsg) {
                    DeviceSettingsActivity.this.runOnUiThread(() ->
                        ToastUtils.showShortToast(DeviceSettingsActivity.this.getString(R.string.modify_fail)));
                }
            }, true);
        }
    }

    /**
     * Lets code outside this class change the value the handler checks; any value >= 0 keeps
     * message 5 from showing the keyboard.
     */
    public void setDialogState(int dialogState) {
        this.dialogState = dialogState;
    }

    /**
     * Wires the back arrow, the rename row, the clear rows, the links and the experience switch.
     * The shortcut and device info clicks are wired in initClickListeners.
     */
    @Override
    protected void setOnclick() {
        super.setOnclick();
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        deviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiReportUtils.setClickDataMap("oper_key", "12302005");
                // Before showing, the edit text is filled with the current name and the caret is
                // placed at its end. An empty current name leaves the edit text as it was.
                DensityUtils.setDialogAttributes(renameDialog.getWindow(), DeviceSettingsActivity.this);
                EditText editText = renameDialogBuilder.getEditText();
                if (deviceNameView.getInfoTextView() == null) {
                    return;
                }
                String currentName = deviceNameView.getInfoTextView().getText().toString().trim();
                if (editText != null && !TextUtils.isEmpty(currentName)) {
                    editText.setText(currentName);
                    editText.setSelection(currentName.length());
                }
                renameDialog.show();
            }
        });
        initClickListeners();

        // Both clear rows share showConfirmDialog; only the confirm listener and the title
        // resource differ.
        ViewClickUtils.setOnClick(clearCacheView,
                () -> showConfirmDialog(buildClearLocalListener(), R.string.about_clear));

        ViewClickUtils.setOnClick(clearCloudDataView,
                () -> showConfirmDialog(buildClearCloudListener(), R.string.cloud_clear));

        // The about and plan pages are opened through ARouter with FLAG_ACTIVITY_NEW_TASK.
        ViewClickUtils.setOnClick(aboutView, () -> ARouter.getInstance()
                .build("/privacystatement/activity/BaseAboutActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation());

        ViewClickUtils.setOnClick(planTextView, () -> ARouter.getInstance()
                .build("/privacystatement/activity/UserExpActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation());

        // Clicks on the switch are limited to one per 100 ms, and each stores the switch's checked
        // state right after the toggle.
        ViewClickUtils.setOnClickWithInterval(experienceSwitch, 100L, () -> {
            SpUtils.getInstance().putBoolean("isJoinExperienceProgram", experienceSwitch.isChecked());
        });
        ViewClickUtils.setOnClick(openSourceView, () -> {
            PrivacyStatementApiService privacyStatementApiService =
                    (PrivacyStatementApiService) ServiceLocator.getService(
                    "/privacystatement/service/PrivacyStatementHelper");
            if (privacyStatementApiService == null) {
                return;
            }
            // The open source page is started only when the privacy service exists and returns a
            // link bean. Jump state 2 and the license title are passed to it.
            int openSourceJumpState = 2;
            String title = getResources().getString(R.string.open_source_license);
            TextLinkBean textLinkBean = privacyStatementApiService.getTextLinkBean(this,
                openSourceJumpState, title, null);
            if (textLinkBean != null) {
                startActivity(textLinkBean.getIntent());
            }
        });
    }
}
