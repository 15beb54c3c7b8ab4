/*
 * Shows details of one Bluetooth audio device, named by a MAC address in the launch intent: vendor
 * name, MAC, model, serial number, and a row that opens a version screen. handleIntent checks the
 * MAC and closes the screen if it fails. It then picks the vendor name from the product id and
 * resolves the model from stored preferences, a bundled JSON asset or the database. Finally it
 * asks the device for its info through MbbCmdApi. The asynchronous reply fills in the serial
 * number and stores version strings in fields that enterVersionInfoActivity reads later, and each
 * shown value is also passed to BiReportUtils.setEntryDataMap.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Activity for displaying device information.
 */
@Route(path = "/devicesettings/activity/DeviceInfoActivity")
public class DeviceInfoActivity extends MyBaseAppCompatActivity {
    public static final String TAG = DeviceInfoActivity.class.getSimpleName();

    private MultiUsageTextView factoryNameView;

    private MultiUsageTextView macAddressView;

    private MultiUsageTextView snView;

    private MultiUsageTextView deviceModelView;

    private MultiUsageTextView versionInfoView;

    private HmTitleBar titleBar;

    private HwAdvancedCardView settingItemCardView;

    /**
     * Software version from the device reply; stays null until loadDeviceInfo's success callback
     * runs, and is forwarded to VersionInfoActivity.
     */
    private String softwareVersion;

    /**
     * Device version from the device reply, trimmed when non-empty; null until the callback runs.
     */
    private String deviceVersion;

    /**
     * Product id from the launch intent; may be null or empty, which switches off the model lookup
     * in showDeviceModel.
     */
    private String productId;

    @Override
    protected int getResId() {
        return R.layout.layout_device_info;
    }

    @Override
    protected void initData() {
        super.initData();
        // handleIntent writes into the views, so it relies on initView having assigned them first.
        handleIntent();
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public UiView getUiImplement() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar = (HmTitleBar) findViewById(R.id.mand_bar_center);
        titleBar.setTitleText(getString(R.string.device_info));
        titleBar.setMenuIconVisibility(false);
        factoryNameView = (MultiUsageTextView) findViewById(R.id.factory_name);
        macAddressView = (MultiUsageTextView) findViewById(R.id.mac_address);
        settingItemCardView = (HwAdvancedCardView) findViewById(R.id.setting_itemview_car_bg);
        settingItemCardView.setClickAnimationEnable(false);
        snView = (MultiUsageTextView) findViewById(R.id.sn);
        deviceModelView = (MultiUsageTextView) findViewById(R.id.device_model);
        versionInfoView = (MultiUsageTextView) findViewById(R.id.version_info);
        // In right-to-left layouts, four of the info texts are forced to left gravity; the version
        // row is left as it is.
        if (DensityUtils.isRtl()) {
            factoryNameView.getInfoTextView().setGravity(Gravity.LEFT);
            macAddressView.getInfoTextView().setGravity(Gravity.LEFT);
            snView.getInfoTextView().setGravity(Gravity.LEFT);
            deviceModelView.getInfoTextView().setGravity(Gravity.LEFT);
        }
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        // Opens the version screen with whatever versions have arrived so far.
        ViewClickUtils.setClickListener(versionInfoView, this::enterVersionInfoActivity);
    }

    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent == null) {
            LogUtils.w(TAG, "intent null error");
            return;
        }
        String deviceMac = intent.getStringExtra("device_mac");
        productId = intent.getStringExtra("product_id");
        intent.getStringExtra("deviceId");
        // An invalid or missing MAC ends the activity at once, before any view is filled or the
        // device is queried.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            this.finish();
            return;
        }
        if (!TextUtils.isEmpty(productId)) {
            // These three product ids get a different vendor name string; any other id, or an
            // empty one, gets the default factory name.
            if (productId.equals("ZB02") || productId.equals("ZB04")
                    || productId.equals("ZB05")) {
                factoryNameView.setInfo(getString(R.string.honor_device_name));
            } else {
                factoryNameView.setInfo(getString(R.string.factory_name));
            }
        } else {
            factoryNameView.setInfo(getString(R.string.factory_name));
        }
        // Reads back the text just set, so the reported value matches what is displayed.
        String factoryName = (String) factoryNameView.getInfoTextView().getText();
        if (!TextUtils.isEmpty(factoryName)) {
            BiReportUtils.setEntryDataMap("12102001", factoryName);
        }
        showDeviceModel(deviceMac);
        macAddressView.setInfo(deviceMac);
        BiReportUtils.setEntryDataMap("12102002", deviceMac);
        // Runs last and asynchronously, so the serial number row is filled only after the device
        // replies.
        loadDeviceInfo(deviceMac);
    }

    private void showDeviceModel(String deviceMac) {
        // The preferences key is derived from the MAC plus a fixed suffix, with the simplified MAC
        // as the second argument, so each device has its own cached model.
        String deviceModelKey = CryptoUtils.encrypt(deviceMac + "DeviceTypeModel",
                ConvertUtils.getSimplifiedMac(deviceMac));
        String typeModel = SpUtils.getInstance().getString(deviceModelKey);
        // A cached model wins; otherwise, with no product id, the model row stays unset and
        // nothing is reported.
        if (!TextUtils.isEmpty(typeModel)) {
            BiReportUtils.setEntryDataMap("12102004", typeModel);
            deviceModelView.setInfo(typeModel);
        } else if (TextUtils.isEmpty(productId)) {
            LogUtils.d(TAG, "productId is null");
        } else {
            String deviceModel = null;
            // Supported devices are looked up in the bundled asset file, others in the database;
            // if neither finds a match, null is shown and reported.
            if (TypeUtils.isSupportDevice(productId)) {
                deviceModel = queryModelFromAssets(deviceModel);
            } else {
                DbMainHelp dbDevice = DbMainHelpDaoManager.queryDevice(productId);
                if (dbDevice != null) {
                    deviceModel = dbDevice.getDeviceModel();
                }
            }
            BiReportUtils.setEntryDataMap("12102004", deviceModel);
            deviceModelView.setInfo(deviceModel);
        }
    }

    /**
     * Loads the model list from headset_model.json and returns the model of the entry whose device
     * id equals productId. There is no break, so if two entries match, the later one wins. When
     * the list is null or empty or nothing matches, the passed-in value is returned unchanged,
     * which is null from showDeviceModel.
     */
    private String queryModelFromAssets(String deviceModel) {
        String targetModel = deviceModel;
        List<HeadsetModel> headsetModels = (List<HeadsetModel>) AssetJsonUtils.loadAssetObject(ContextUtils.getAppContext(),
                "headset_model.json", new TypeToken<List<HeadsetModel>>() { }.getType());
        if (headsetModels != null && headsetModels.size() > 0) {
            for (HeadsetModel model : headsetModels) {
                if (productId.equals(model.getDeviceId())) {
                    targetModel = model.getDeviceModel();
                }
            }
        }
        return targetModel;
    }

    private void loadDeviceInfo(String deviceMac) {
        // Only a non-null reply is used; on failure the error code is only logged and the serial
        // number and version fields stay unset.
        MbbCmdApi.getDefault().getDeviceInfo(deviceMac, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    // The serial number touches a view, so it is posted to the UI thread; the
                    // version fields below are assigned directly on the callback's thread.
                    DeviceInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BiReportUtils.setEntryDataMap("12102003",
                                    deviceInfo.getDeviceSn());
                            snView.setInfo(deviceInfo.getDeviceSn());
                        }
                    });
                    DeviceInfoActivity.this.softwareVersion = deviceInfo.getDeviceSoftVersion();
                    DeviceInfoActivity.this.deviceVersion = deviceInfo.getDeviceVersion();
                    if (!TextUtils.isEmpty(DeviceInfoActivity.this.deviceVersion)) {
                        DeviceInfoActivity.this.deviceVersion = DeviceInfoActivity.this.deviceVersion.trim();
                    }
                }
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d(TAG, error + "");
            }
        });
    }

    private void enterVersionInfoActivity() {
        BiReportUtils.setClickDataMap("oper_key", "12302009");
        // If tapped before the device replies, both extras are null.
        Intent intent = new Intent(this, VersionInfoActivity.class);
        intent.putExtra("device_software_version", softwareVersion);
        intent.putExtra("device_version", deviceVersion);
        this.startActivity(intent);
    }
}
