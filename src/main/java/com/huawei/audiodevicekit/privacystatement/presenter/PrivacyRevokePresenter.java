/*
 * Serves as the ProtocolView callback for revoking privacy consent, with a LoadingView as view and
 * StatementPresenterImpl as model. On dismissAgreementDialog it asks each stored device with a
 * valid MAC to sync, then wipes preferences, local databases, analytics data and cloud device
 * records, revokes the agreements and clears the token. After a short delay it closes the loading
 * dialog, finishes all activities and, for the audio-genesis product, ends the process.
 * showAgreementDialog starts and then cancels a playlist upload.
 */
package com.huawei.audiodevicekit.privacystatement.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.audiocloud.CloudDaoFactory;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.core.playlistupload.PlayListUploadService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.privacystatement.contract.LoadingView;
import com.huawei.audiodevicekit.privacystatement.contract.ProtocolView;
import com.huawei.audiodevicekit.privacystatement.model.StatementPresenter;
import com.huawei.audiodevicekit.privacystatement.model.StatementPresenterImpl;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfoV2;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbPairedDeviceManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.net.deviceupload.DeviceUploadApi;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import reactive.core.scheduler.pool.TaskSchedulers;
import router.core.service.api.ServiceLocator;

import java.util.List;

public class PrivacyRevokePresenter extends ViewAwarePresenter<LoadingView, StatementPresenter> implements
    ProtocolView {
    private static final String TAG = "d";

    /**
     * Fire-and-forget: the result only reaches the log, and the revoke flow does not wait for it.
     */
    private void deleteAllCloudDevices() {
        DeviceUploadApi.getInstance().deleteAllDevice(new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "delete onSuccess res=" + s);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "delete onFail msg=" + msg);
            }
        });
    }


    /**
     * A null device list is logged and ends the method; devices whose MAC fails checkMac are
     * skipped, and SyncService is looked up again for each remaining device.
     */
    private void notifyDevicesSync() {
        List<DeviceMessage> devices = DbDeviceMessageDaoManager.queryAllDevice();
        if (devices == null) {
            LogUtils.e(TAG, "devices is null");
            return;
        }

        for (DeviceMessage device : devices) {
            if (BluetoothUtils.checkMac(device.getDeviceMac())) {
                SyncService syncService = (SyncService) ARouter.getInstance()
                    .build("/devicecenter/service/SyncRouterApi")
                    .navigation();
                if (syncService != null) {
                    syncService.syncDevice(device.getDeviceMac());
                } else {
                    LogUtils.e(TAG, "syncService is null");
                }
            }
        }
    }

    @Override
    public void showAgreementDialog() {
        // The steps below run only when no view is attached.
        if (isViewAttached()) {
            return;
        }
        PlayListUploadService playListUploadService = ServiceLocator.getService(PlayListUploadService.class);
        if (playListUploadService != null) {
            // Starts an upload with an empty callback and cancels it right after.
            playListUploadService.upload(new PlayListUploadService.UploadCallback() {
            });
            playListUploadService.cancelUpload();
        }
    }

    @Override
    public void dismissAgreementDialog() {
        if (isViewAttached()) {
            return;
        }
        // Sync requests go out before any store is cleared.
        notifyDevicesSync();

        // Clearing every preference first means the HiLink time below is written back as 0 into an
        // otherwise empty store.
        SpUtils.getInstance().clear();

        // The music-table clear runs on a background scheduler with its outcome only logged, and
        // the cloud deletion is asynchronous too, so both may still be running when the delayed
        // step fires.
        DbPairedDeviceManager.deleteAll();
        //清除配网信息
        SpUtils.getInstance().putLong("getHiLinkTime", 0L);
        //清除主页面消息信息
        DbMainHelpDaoManager.deleteAll();
        //清除音乐数据库信息
        CloudDaoFactory.getRepository(DbMusicInfoV2.class)
            .clear()
            .subscribeOn(TaskSchedulers.background())
            .subscribe(response -> LogUtils.i(TAG, "clear music mf info success"),
                error -> LogUtils.e(TAG, "clear music fm info fail: " + error));
        //清除个人信息
        DbUserInfoManager.deleteAll();
        //删除bi数据
        HiAnalyticsUtils.clearData();
        //删除云侧数据
        deleteAllCloudDevices();
        //撤销版本协议
        ProtocolUploadApi.getInstance().revocationAgreementsImpl();
        //删除token
        TokenManager.getInstance().clearUserInfo();
        // After the delay the loading dialog is closed and all tracked activities are finished;
        // for the audio-genesis product the process then exits with status 0.
        ThreadUtils.postDelayed(() -> {
            getView().dismissLoadingDialog();
            ActivityStackManager.getInstance().finishAllActivities();
            if (ProductInfo.getInstance().isAudioGenesis()) {
                System.exit(0);
            }
        }, 2L);
    }

    @Override
    public StatementPresenter getModel() {
        // A new model instance is made on each call.
        return new StatementPresenterImpl();
    }
}
