/*
 * Runs a background silent firmware upgrade for a connected audio device. A start or bind request
 * calls startSilentUpgrade, which merges intent and bonded MAC addresses; about three seconds
 * later startSilentOta picks one connected device record from the database and asks
 * SilentSwitchResultListener whether its silent switch is on. If it is, downloadAndUpgrade feeds
 * the record through checkAndDownloadFirmware, which either reuses a downloaded package or runs a
 * version check, download and unzip. Each ready record then reaches connectSppDevice, which opens
 * the SPP channel and starts the upgrade. The volatile flags downloadFinished, canContinue and
 * sppUpgradeStarted link the IO-thread loop to these asynchronous callbacks.
 */
package com.huawei.audiodevicekit.ota.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckListener;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.ota.contract.CheckView;
import com.huawei.audiodevicekit.ota.helper.OtaHelper;
import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.presenter.OtaUpgradePresenter;
import com.huawei.audiodevicekit.ota.ui.listener.FileUnzipListenerAdapter;
import com.huawei.audiodevicekit.ota.ui.listener.FirmwareDownLoadListener;
import com.huawei.audiodevicekit.ota.ui.listener.IBtDeviceStatesListenerAdapter;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.audiodevicekit.utils.secret.MacDecryptor;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.common.ota.OtaErrorCode;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements CheckView so the presenter can be attached to it; the service has no screen, so most
 * view callbacks below are empty or return null or false.
 */
public class OTASilentService extends Service implements CheckView {
    static final String TAG = "OTASilentService";

    /**
     * Created in onCreate, where it binds otaPresenter to this service.
     */
    protected UiAdapter<OTASilentService> mvpDelegate;

    /**
     * Version passed to the presenter in connectSppDevice; a successful check sets it, reusing an
     * existing package clears it, and connectSppDevice then fills it from the record's new
     * version.
     */
    private String targetVersion;

    private OtaUpgradePresenter otaPresenter;

    /**
     * Addresses considered for silent OTA; the field persists across start and bind calls, so
     * bonded addresses accumulate here without duplicates.
     */
    private ArrayList<String> macList = new ArrayList<>();

    /**
     * Stops the record loop in checkAndDownloadFirmware once set.
     */
    private volatile boolean downloadFinished = false;

    /**
     * False while a version check is running, pausing the record loop.
     */
    private volatile boolean canContinue = true;

    /**
     * Guards the data channel listener so the upgrade starts only once per connectSppDevice call;
     * it is reset just before connecting.
     */
    private volatile boolean sppUpgradeStarted = false;

    /**
     * Passes the addresses as the deviceIds extra; BIND_AUTO_CREATE creates the service if needed,
     * and onBind then runs startSilentUpgrade.
     */
    public static void bindSilentService(Context context, ServiceConnection serviceConnection,
            ArrayList<String> macs) {
        LogUtils.d(TAG, "bindService");
        Intent intent = new Intent(context, OTASilentService.class);
        intent.putStringArrayListExtra("deviceIds", macs);
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 检测并下载固件包
     */
    private void checkAndDownloadFirmware(List<DbSilentUpgradeRecord> records,
            FirmwareDownLoadListener callBack) {
        // Reset on each call so a true value left by an earlier run does not end this loop at
        // once.
        downloadFinished = false;
        // With no records, no observable is created and the listener gets neither callback.
        if (records == null || records.isEmpty()) {
            return;
        }
        // Runs on an IO thread and polls the flags instead of blocking, so it keeps looping while
        // a check is in progress; emitted records go to callBack.onLoadSuccess through doOnNext,
        // and subscribe() starts it.
        Observable.<DbSilentUpgradeRecord>create(emitter -> {
            Iterator<DbSilentUpgradeRecord> iterator = records.iterator();
            while (!downloadFinished) {
                // Ends only when the iterator is exhausted and no check is pending. Example: one
                // record already downloaded is emitted on the first pass, and the second pass
                // finds no next element with canContinue true and stops.
                if (!iterator.hasNext() && canContinue) {
                    downloadFinished = true;
                    LogUtils.d(TAG, "没有下一个了，终止流程");
                    return;
                }
                // While canContinue is false the loop neither advances nor exits, so records are
                // checked one at a time.
                if (canContinue && iterator.hasNext()) {
                    DbSilentUpgradeRecord dbSilentUpgradeRecord = iterator.next();
                    // This callback pauses the loop around the check and, once the package is
                    // unzipped, marks the loop finished and emits the record.
                    OtaCheckLogger otaCheckListener = createDownloadCallback(emitter,
                            dbSilentUpgradeRecord);
                    LogUtils.d(TAG, "新版本固件包已经下载");
                    // A record not yet downloaded goes through the check, download and unzip in
                    // checkNewVersion; its result is emitted later by the callback, not by this
                    // loop.
                    if (dbSilentUpgradeRecord.getIsDownload() == 0) {
                        // 没有下载
                        LogUtils.d(TAG, "没有下载，去检测新版本");
                        checkNewVersion(dbSilentUpgradeRecord, otaCheckListener);
                    } else {
                        // A record flagged as downloaded whose file no longer exists is handled
                        // like one not downloaded.
                        if (!FileUtils.isFileExists(dbSilentUpgradeRecord.getDownloadPath())) {
                            LogUtils.d(TAG, "固件包不存在，重新检测新版本");
                            checkNewVersion(dbSilentUpgradeRecord, otaCheckListener);
                        } else {
                            // Reusing the package clears targetVersion so connectSppDevice falls
                            // back to the record's new version.
                            canContinue = true;
                            targetVersion = null;
                            emitter.onNext(dbSilentUpgradeRecord);
                            LogUtils.d(TAG, "新版本固件包已经下载");
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .doOnNext(callBack::onLoadSuccess)
                .doOnError(dbError -> callBack.onLoadFail(dbError.getMessage())).subscribe();
    }

    /**
     * The on-demand startup will trigger the onStartCommand.
     */
    public static void startSilentService(Context context) {
        LogUtils.d(TAG, "startService");
        Intent serviceIntent = new Intent(context, OTASilentService.class);
        context.startService(serviceIntent);
    }

    /**
     * Stops a started service; a client still bound keeps it alive until it unbinds.
     */
    public static void stopSilentService(Context context) {
        LogUtils.d(TAG, "stopService");
        Intent serviceIntent = new Intent(context, OTASilentService.class);
        context.stopService(serviceIntent);
    }

    public static void unbindSilentService(Context context, ServiceConnection serviceConnection) {
        LogUtils.d(TAG, "unbindService");
        context.unbindService(serviceConnection);
    }

    /**
     * 检查新版本
     */
    public void checkNewVersion(DbSilentUpgradeRecord device, OtaCheckListener callBack) {
        // Setting canContinue here keeps the download loop from staying paused when there is no
        // record to check.
        if (null == device) {
            LogUtils.w(TAG, "checkNewVersion -> record is Not exist");
            canContinue = true;
            return;
        }
        String version = device.getCurVersion();
        String otaPackage = device.getOtaPackage();
        LogUtils.d(TAG, "checkNewVersion version = " + version + ",otaPackage = " + otaPackage);
        String sn = device.getSn();
        // A serial of exactly 16 characters is used as stored; any other length is decrypted
        // first.
        if (16 != sn.length()) {
            sn = DeviceFieldCipher.decrypt(sn);
        }
        // Check results go to the callback from createCheckVersionCallback and the unzipped
        // package to createUnzipListener; both forward to callBack.
        OtaHelper.checkAndDownloadWithUnzip(this,
                sn, version,
                otaPackage,
                true,
                createCheckVersionCallback(device, callBack),
                createUnzipListener(device, callBack));
    }

    public OtaUpgradePresenter getOtaPresenter() {
        return otaPresenter;
    }

    private void startSilentUpgrade(Intent intent) {
        LogUtils.i(TAG, "startSilentUpgrade intent = " + intent);
        // Skips the silent flow while OTA work mode is on the front; the same check runs again
        // before the delayed start.
        if (OtaHelper.isWorkModeOnFront()) {
            LogUtils.w(TAG, "Ota Work Mode On Front！！！");
            return;
        }
        ArrayList<String> macsFromWear = new ArrayList<>();
        // Extras are read only when present; mac_list replaces macList only if supplied, otherwise
        // the earlier list is kept.
        if (intent != null && intent.getExtras() != null) {
            macsFromWear = intent.getStringArrayListExtra("deviceIds");
            macList = intent.getStringArrayListExtra("mac_list") == null
                    ? macList
                    : intent.getStringArrayListExtra("mac_list");
        }

        // Old firmware files are cleared on a background executor, separately from the upgrade
        // below.
        syncDeviceList(macsFromWear);
        LogUtils.i(TAG, "macList size from AILife is : " + macList.size());

        // 发起静默升级
        Set<String> bondedDevices = AudioBluetoothApi.getInstance().getBondedDevices();
        // No bonded devices ends the flow before any OTA work is scheduled.
        if (bondedDevices == null || bondedDevices.size() == 0) {
            LogUtils.i(TAG, "There are no paired devices! bondedDevices is null");
            return;
        }
        LogUtils.i(TAG, "bondedDevices : " + bondedDevices.size());
        // Bonded addresses are appended only if absent, so repeated starts add no duplicates.
        for (String address : bondedDevices) {
            if (!macList.contains(address)) {
                macList.add(address);
            }
        }
        LogUtils.i(TAG, "macList size from AILife and bonded devices is : " + macList.size());
        // timer of 2 seconds followed by delay of 1 second fires once, about three seconds after
        // this call.
        Observable.timer(2L, TimeUnit.SECONDS).delay(1L, TimeUnit.SECONDS).subscribe(task -> {
            if (OtaHelper.isWorkModeOnFront()) {
                LogUtils.w(TAG, "Ota Work Mode On Front！！！");
                return;
            }
            startSilentOta(macList);
        });
    }

    public void startSilentOta(ArrayList<String> macs) {
        LogUtils.i(TAG, "start silent ota!!!");
        // Emits the address list once; the flatMap then builds its candidates from the database
        // and the currently connected devices.
        Observable.create(emitter -> {
            if (macs == null) {
                emitter.onError(new Throwable("device list is null"));
            }
            emitter.onNext(macs);
        }).flatMap(macAddressList -> {
            // Records are read with MACs as stored; decryptMac converts each one where needed.
            List<DbSilentUpgradeRecord> deviceRecords =
                    DbSilentUpgradeRecordDaoManager.findAllByNotDecrypt();
            LogUtils.i(TAG, "silent records size = " + deviceRecords.size());
            List<DbSilentUpgradeRecord> availableDevices =
                    filterConnectedRecords(deviceRecords);
            LogUtils.d(TAG, "AvailableDevices size = " + availableDevices.size());
            List<DbSilentUpgradeRecord> filterDevices = new ArrayList<>(availableDevices);

            // When a current device MAC is known, the candidates narrow to the record matching it;
            // if several match the last one wins, and if none match all connected records stay.
            // Example: records A and B are connected and the current MAC equals B's, so only B is
            // kept.
            String curConnMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
            // 判断耳机是否为智能语音仓
            if (!TextUtils.isEmpty(curConnMac)) {
                // 非智能仓取当前已经用户当前连接的耳机设备。相应的列表也只展示当前连接的耳机设备。
                LogUtils.i(TAG, "not smart audio plugin");
                for (DbSilentUpgradeRecord dbRecord : availableDevices) {
                    String mac = decryptMac(dbRecord.getMac());
                    if (availableDevices.size() > 0) {
                        if (curConnMac.equals(mac)) {
                            filterDevices.clear();
                            filterDevices.add(dbRecord);
                        }
                    }
                }
            }
            LogUtils.d(TAG, "filterDevices size = " + filterDevices.size());
            return Observable.fromIterable(filterDevices);
        }).take(1L).flatMap(record -> {
            String macAddress = decryptMac(record.getMac());
            LogUtils.i(TAG, "fromIterable decryptMac = " + BluetoothUtils.convertMac(macAddress));
            // 获取静默升级开关的状态，开启则下载并升级
            SilentFlagSyncHelper.getInstance().getSwitchStateByMac(macAddress,
                    new SilentSwitchResultListener(this, macAddress, record));
            // The switch state arrives later in the listener; the emitted MAC is only logged by
            // the subscriber.
            return Observable.just(macAddress);
        }).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(macAddress ->
                                LogUtils.i(TAG, "accept macAddress = " + BluetoothUtils.convertMac(macAddress)),
                        (error) -> LogUtils.i(TAG, "localDataHandle error : " + error.toString()));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        // Binding starts the same flow as onStartCommand, and each bind returns a new LocalBinder.
        startSilentUpgrade(intent);
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        ContextUtils.setAppContext(this);
        //初始化mvp presenter
        otaPresenter = new OtaUpgradePresenter(true);
        getMvpView();
        if (this instanceof OTASilentService) {
            // The adapter attaches this service as the presenter's view; create() runs once, here
            // in onCreate.
            mvpDelegate = new PresenterUiAdapter<>(otaPresenter, this);
            mvpDelegate.create();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        getOtaPresenter().showVersionName(TAG);
        getOtaPresenter().showMessageText(TAG);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand");
        // Each start request reruns startSilentUpgrade with that request's extras.
        startSilentUpgrade(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * No view state is kept, so this and getDownloadPath return null.
     */
    @Override
    public String getDeviceMac() {
        return null;
    }

    @Override
    public String getDownloadPath() {
        return null;
    }

    /**
     * The display callbacks from here on do nothing because the service has no UI.
     */
    @Override
    public void dismissProgress() {

    }

    @Override
    public void onPermissionResult(boolean isUseButton, String... macAddress) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showCheckError(String msg) {

    }

    @Override
    public void showDownloadTip(String msg) {

    }

    @Override
    public void showConfirmDialog(String title, String message, String versionId,
            Runnable okRunnable, Runnable cancelRunnable) {

    }

    @Override
    public void showDownloadError(String msg) {

    }

    @Override
    public void showUpdateDialog(String versionText, String updateDetails, boolean compulsive) {

    }

    @Override
    public void showProgressPercent(int progress) {

    }

    @Override
    public void showFilePath(String filePath) {

    }

    @Override
    public void showVersionText(String versionText) {

    }

    @Override
    public void showVersionCode(int versionCode) {

    }

    /**
     * Always reports no finished download to the presenter; isChecking likewise always reports no
     * running check.
     */
    @Override
    public boolean isDownloadComplete() {
        return false;
    }

    @Override
    public void resetCheck() {

    }

    @Override
    public void setMandatory(boolean mandatory) {

    }

    @Override
    public void setDownloadEnabled(boolean enabled) {

    }

    @Override
    public void showVersionInfo(DbVersionInfo versionInfo) {

    }

    @Override
    public void setStatus(int status, boolean needCallback) {

    }

    @Override
    public void showFileList(List<String> filePathList) {

    }

    @Override
    public void setDeviceState(String deviceState, boolean update) {

    }

    @Override
    public boolean isChecking() {
        return false;
    }

    public UiView getMvpView() {
        return this;
    }

    /**
     * Returned by onBind; it declares no methods, so a bound client gets no calls into the service
     * through it.
     */
    public class LocalBinder extends Binder {
    }

    private void syncDeviceList(ArrayList<String> macsFromWear) {
        // Runs on the shared executor so file deletion stays off the calling thread.
        ExecutorHolder.getInstance().execute(() -> OtaHelper.clearOldFiles(this, macsFromWear));
    }

    private void connectSppDevice(DbSilentUpgradeRecord record) {
        // Nothing to install: re-enables the download loop and skips the SPP connection.
        if (record.getIsDownload() == 0) {
            LogUtils.d(TAG, "connSpp 已是最新版本，不需要升级");
            canContinue = true;
            return;
        }
        // Keeps a version set by a fresh check; otherwise uses the record's stored new version.
        if (TextUtils.isEmpty(targetVersion)) {
            targetVersion = record.getNewVersion();
        }
        String mac = decryptMac(record.getMac());
        getOtaPresenter().showUpdateInfo(record.getProductId(), mac, targetVersion);
        LogUtils.d(TAG, "connSpp packageVersion = " + record.getNewVersion() + ",silentUpgradeRecord = "
                + record.getCurVersion()
                + " -> " + record.getNewVersion());

        // 注册设备监听
        AudioBluetoothApi.getInstance().registerDevice(mac);
        // The listener is registered before the SPP connect request, so it is in place when the
        // channel state changes.
        getOtaPresenter().registerDeviceListeners(new IBtDeviceStatesListenerAdapter() {
            @Override
            public void onDeviceDataChannelChanged(int state) {
                LogUtils.d(TAG, "onDeviceDataChannelChanged state = " + state);
                if (!sppUpgradeStarted) {
                    // Only state 3 starts the upgrade; it also ends the download loop and sets the
                    // guard so later callbacks do nothing.
                    if (state == 3) {
                        LogUtils.d(TAG,
                                "设备【" + BluetoothUtils.convertMac(mac) + "】静默升级SPP通道 连接成功");
                        downloadFinished = true;
                        sppUpgradeStarted = true;
                        getOtaPresenter().startSilentUpgradeState(record.getDownloadPath());
                        getOtaPresenter().showDeviceName(TAG);
                    }
                }
            }
        });
        // Reset right before connecting so the newly registered listener can start the upgrade
        // once.
        sppUpgradeStarted = false;
        AudioBluetoothApi.getInstance().connectDeviceSppAnyway(mac);
    }

    private void connectSppAndStartUpgrade(DbSilentUpgradeRecord record) {
        LogUtils.d(TAG,
                "连接SPP并且开始升级: " + record.getNewVersion());
        connectSppDevice(record);
    }

    /**
     * Wraps the single record in a list so it can go through checkAndDownloadFirmware.
     */
    final void downloadAndUpgrade(DbSilentUpgradeRecord dbSilentUpgradeRecord) {
        LogUtils.d(TAG, "下载固件包并升级");
        List<DbSilentUpgradeRecord> getConnectedDevices = new ArrayList<>();
        getConnectedDevices.add(dbSilentUpgradeRecord);
        LogUtils.d(TAG, "getConnectedDevices size = " + getConnectedDevices.size());
        if (0 == getConnectedDevices.size()) {
            return;
        }
        // 检测新版本,下载
        Observable.<DbSilentUpgradeRecord>create(emitter -> {
            LogUtils.d(TAG, "开始检测版本并下载数据");
            // DownloadEmitterListener relays each loaded record into this emitter, and doOnNext
            // then connects SPP and starts the upgrade for it on an IO thread.
            checkAndDownloadFirmware(getConnectedDevices,
                    new DownloadEmitterListener(OTASilentService.this, emitter));
        }).doOnNext(downloadRecord -> {
            LogUtils.d(TAG, "数据已经下载完成了，开始连接SPP升级");
            connectSppAndStartUpgrade(downloadRecord);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Keeps records whose decrypted MAC equals a connected address; a null list gives an empty
     * result, and a record is added once for each equal entry in the connected list.
     */
    private List<DbSilentUpgradeRecord> filterConnectedRecords(List<DbSilentUpgradeRecord> dbRecords) {
        List<DbSilentUpgradeRecord> availableDevices = new ArrayList<>();
        if (dbRecords == null) {
            LogUtils.e(TAG, "getAvailableDevices dbRecords is null");
            return availableDevices;
        }

        // 获取当前连接的设备列表
        List<String> connectDevices = BluetoothManager.getInstance().getConnectedDevices();
        LogUtils.i(TAG, "connected device num = " + connectDevices.size());

        for (DbSilentUpgradeRecord dbRecord : dbRecords) {
            String mac = dbRecord.getMac();
            for (String connectedMacAddress : connectDevices) {
                String dbMac = decryptMac(mac);
                LogUtils.i(TAG, "connected device decryptMac = "
                        + BluetoothUtils.convertMac(dbMac));
                // A MAC that decrypts to an empty string never matches.
                if (!TextUtils.isEmpty(dbMac) && dbMac.equals(connectedMacAddress)) {
                    availableDevices.add(dbRecord);
                }
            }
        }
        return availableDevices;
    }

    /**
     * 解密mac
     */
    private static String decryptMac(String orignMac) {
        String decryptMac;
        // A MAC already in plain form is used as is; anything else goes to MacDecryptor.
        boolean isPlainMac = BluetoothUtils.checkMac(orignMac);
        if (isPlainMac) {
            decryptMac = orignMac;
            LogUtils.e(TAG, "getDecryptMac encryptMac: "
                    + BluetoothUtils.convertMac(orignMac));
        } else {
            decryptMac = MacDecryptor.getInstance().decrypt(orignMac);
        }
        return decryptMac;
    }

    /**
     * On success the canonical path of the unzipped file is written to the record's database row
     * and to the presenter, then callBack.onFirmwareDownloaded lets the download loop emit the
     * record.
     */
    private FileUnzipListenerAdapter createUnzipListener(DbSilentUpgradeRecord record,
            OtaCheckListener callBack) {
        return new FileUnzipListenerAdapter() {
            @Override
            public void onError(OtaErrorCode errorCode) {
                LogUtils.d(TAG, "onError errorCode = " + errorCode);
            }

            @Override
            public void onFinish(File destFile) {
                super.onFinish(destFile);
                LogUtils.d(TAG, "destFile = " + destFile);
                try {
                    String filePath = destFile.getCanonicalPath();
                    DbSilentUpgradeRecordDaoManager.updateDownloadStateByMac(decryptMac(
                            record.getMac()), filePath);

                    getOtaPresenter().updateDeviceState(filePath, false);
                    callBack.onFirmwareDownloaded(filePath);
                } catch (IOException e) {
                    LogUtils.d(TAG, "get file path fail!");
                }
            }
        };
    }

    /**
     * Stores the check outcome in the database and forwards the start and end of the check to
     * callBack, which in the download loop pauses and resumes it.
     */
    private OtaCheckLogger createCheckVersionCallback(DbSilentUpgradeRecord record,
            OtaCheckListener callBack) {
        return new OtaCheckLogger() {
            @Override
            public void onCheckSuccess(VersionCheckResult.Components components, boolean hasNewVersion,
                    boolean isUpgradeVersionFilesExist) {
                super.onCheckSuccess(components, hasNewVersion, isUpgradeVersionFilesExist);
                String decryptMac = decryptMac(record.getMac());
                // A new version updates stored version info, targetVersion and the presenter's
                // version ID; otherwise only updateVersionInfoByMac runs.
                if (hasNewVersion) {
                    LogUtils.d(TAG,
                            "onCheckSuccess hasNewVersion 更新数据库：版本检测成功，并有新版本");
                    OtaHelper.saveVersionInfo(components);
                    targetVersion = components.getVersion();
                    otaPresenter.setVersionId(components.getVersionID());
                    DbSilentUpgradeRecordDaoManager.updateNewVersionByMac(decryptMac,
                            components.getVersionID(), components.getVersion());
                } else {
                    DbSilentUpgradeRecordDaoManager.updateVersionInfoByMac(decryptMac);
                }
            }

            @Override
            public void onEndCheck() {
                super.onEndCheck();
                callBack.onEndCheck();
            }

            @Override
            public void onStartCheck() {
                super.onStartCheck();
                callBack.onStartCheck();
            }
        };
    }

    /**
     * Ties one record to the loop: onStartCheck pauses it, onEndCheck resumes it, and
     * onFirmwareDownloaded marks the record downloaded, stops the loop and emits the record.
     */
    private OtaCheckLogger createDownloadCallback(
            ObservableEmitter<DbSilentUpgradeRecord> emitter,
            DbSilentUpgradeRecord dbSilentUpgradeRecord) {
        return new OtaCheckLogger() {
            @Override
            public void onEndCheck() {
                super.onEndCheck();
                LogUtils.d(TAG, "onEndCheck");
                canContinue = true;
            }

            @Override
            public void onStartCheck() {
                super.onStartCheck();
                canContinue = false;
            }

            @Override
            public void onFirmwareDownloaded(String newVersionPath) {
                super.onFirmwareDownloaded(newVersionPath);
                LogUtils.d(TAG, "onFirmwareDownloaded");
                // Ends the loop after this record, so any remaining records in the same list are
                // not processed.
                downloadFinished = true;
                dbSilentUpgradeRecord.setDownloadPath(newVersionPath);
                dbSilentUpgradeRecord.setIsDownload(1);
                emitter.onNext(dbSilentUpgradeRecord);
            }
        };
    }

}
