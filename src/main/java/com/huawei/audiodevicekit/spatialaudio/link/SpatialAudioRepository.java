/*
 * Collects the data-side operations for spatial audio: a network query for music content, a deep
 * link into the music app, blocking AAM SDK calls that read or write the spatial mode and room
 * mode, an asynchronous support query, and a wear-detection query over the MBB command channel.
 * Content results flow from requestSpatialInfo through handleSpatialInfoResponse to the optional
 * SpatialInfoCallback, which must be set beforehand to receive anything. Wear results go to the
 * WearStatusCallback from the constructor. The blocking AAM calls each send a Bundle with method
 * code 90 and return -1 or false when the service is not ready or no bundle comes back.
 */
package com.huawei.audiodevicekit.spatialaudio.link;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiodevicekit.cloudbase.Environment;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.server.ServerType;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioApi;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.audiodevicekit.spatialaudio.callback.SupportCallback;
import com.huawei.audiodevicekit.spatialaudio.utils.SpatialAudioUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.mvp.model.MvpModel;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 空间音频数据仓
 *
 */

public class SpatialAudioRepository implements MvpModel {
    /**
     * Rebuilt on each queryAamSupport call and registered with AamSdkConfig under the tag
     * "SpatialAudioRepository", so it answers only for the callback of the latest query.
     */
    private AamSdkConfig.ResultListener resultListener;

    private WearStatusCallback wearCallback;

    /**
     * Null until setSpatialInfoCallback is called; every use is null-checked, so content results
     * are dropped when it is unset.
     */
    private SpatialInfoCallback spatialInfoCallback;

    public SpatialAudioRepository(WearStatusCallback wearCallback) {
        this.wearCallback = wearCallback;
    }

    /**
     * Caller guarantees res.getResult() is non-null. A non-success result code returns with no
     * callback at all. A matching column is cached as JSON under the device MAC through
     * DeviceAbilityManager before its content list is reported.
     */
    private void handleSpatialInfoResponse(String deviceMac,SpatialAudioBean res) {
        LogUtils.i("SpatialAudioRepository", "getSpatialAudioFromHwMusic onSuccess: " + res.getResult().getResultMessage());
        if (!TextUtils.equals(res.getResult().getResultCode(), "000000")) {
            LogUtils.e("SpatialAudioRepository", "RESPOND NOT SUCCESS");
            return;
        }
        // Release servers and every other environment look for different column IDs; the same pair
        // appears as columnid in the links built by openHuaweiMusic.
        String targetId = Environment.is(ServerType.RELEASE) ? "N661ndnwc-4SZLYCB" : "N4kp0lk9-GwJkJdVf";

        for (SpatialAudioBean.ColumnInfoExsDTO columnInfoExsDTO : res.getColumnInfoExs()) {
            if (TextUtils.equals(columnInfoExsDTO.getColumnInfo().getContentID(), targetId)) {
                String data = GsonUtils.getInstance().serialize(columnInfoExsDTO);
                DeviceAbilityManager.getInstance().setTag(deviceMac, data);
                if (spatialInfoCallback != null){
                    spatialInfoCallback.onContentInfos(columnInfoExsDTO.getContentSimpleInfos());
                }
                // Returns on the first match, so later columns with the same ID are ignored and
                // onSpatialInfoEmpty is not called.
                return;
            }
        }
        // Reached when no column matched, including when the column list is empty.
        if (spatialInfoCallback != null) {
            spatialInfoCallback.onSpatialInfoEmpty();
        }
    }

    /**
     * 获取华为音乐内容
     *
     * @param context context
     */
    public void requestSpatialInfo(Context context, String deviceMac) {
        // A network type of -1 counts as offline; the method then returns without notifying
        // spatialInfoCallback.
        boolean networkAvailable = NetworkUtils.getNetworkType(context) != -1;
        if (!networkAvailable) {
            LogUtils.e("SpatialAudioRepository", "NetWork Not Available");
            return;
        }
        SpatialAudioApi api = ApiProxy.getApi(SpatialAudioApi.class);
        // The request is subscribed on the RxJava io scheduler and no observeOn is applied, so
        // neither handler is moved to the main thread by this chain.
        api.queryPageDetail("543", "1")
            .subscribeOn(Schedulers.io())
            .subscribe(res -> {
                // With no result object there is no status to check, so this response is only
                // logged and no callback fires.
                if (res.getResult() == null) {
                    LogUtils.e("SpatialAudioRepository", "res.getResult() is null");
                    return;
                }
                // Catching here keeps a JsonSyntaxException from being routed to the error
                // handler, so such a failure is only printed and no callback fires.
                try {
                    handleSpatialInfoResponse(deviceMac,res);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }, throwable -> {
                // Any request failure reports onSpatialInfoEmpty, whereas the offline and
                // non-success paths return without a callback.
                BaseResponse baseResponse = HttpUtils.parseThrowable(throwable);
                if (spatialInfoCallback != null) {
                    spatialInfoCallback.onSpatialInfoEmpty();
                }
                LogUtils.e("SpatialAudioRepository", "getSpatialAudioFromHwMusic onFail: " + baseResponse.getMessage());
            });
    }

    /**
     * 打开华为音乐空间音频页
     *
     * @param context context
     */

    public void openHuaweiMusic(Context context, String songId) {
        // Either of the two package names counts as installed; the install dialog shows only when
        // both are missing.
        if (!AppUtils.isAppInstalled(context, "com.huawei.music") && !AppUtils.isAppInstalled(context, "com.android.mediacenter")) {
            LogUtils.d("SpatialAudioRepository", "Huawei Music uninstalled!");
            SpatialAudioUtils.showInstallMusicDialog(context);
            return;
        }
        try {
            // The whole H5 page URL is URL-encoded into the url parameter of the custom-scheme
            // link, with songId and fromWhere appended before encoding.
            // SpatialAudioConstants.urlParams is appended after encoding, unencoded. For example,
            // songId "123" ends the inner URL with "&songid=123&fromWhere=55", and that becomes
            // "%26songid%3D123%26fromWhere%3D55" in the link.
            String dplinks = "hwmediacenter://com.android.mediacenter/showH5?name=vividaudio&url=" + URLEncoder.encode(
                    new StringBuilder()
                            .append(Environment.is(ServerType.RELEASE)
                            ? GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.SPATIAL_AUDIO_H5_RELEASE)
                            + "/music-apph5-service/h5/index.html#/page?pagetype=543&backcolor=f1f3f5&title=%E7%A9%BA%E9%97%B4%E9%9F%B3%E9%A2%91%E4%BD%93%E9%AA%8C&titlecolor=f1f3f5&transparentstatusbar=true&hideactionbar=true&appsafearguments=true&nolandscapte=true&shareback=true&columnid=N661ndnwc-4SZLYCB&songid="
                            :
                            GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.SPATIAL_AUDIO_H5_TEST)
                                    + ":18084/camp/dist0606/index.html#/page?pagetype=543&backcolor=f1f3f5&title=%E7%A9%BA%E9%97%B4%E9%9F%B3%E9%A2%91%E4%BD%93%E9%AA%8C&titlecolor=f1f3f5&transparentstatusbar=true&hideactionbar=true&appsafearguments=true&nolandscapte=true&shareback=true&columnid=N4kp0lk9-GwJkJdVf&songid=")
                            .append(songId)
                            .append("&fromWhere=55")
                            .toString(), "UTF-8") + SpatialAudioConstants.urlParams;
            LogUtils.d("SpatialAudioRepository", "dplink is " + dplinks);
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(dplinks));
            // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK takes
            // effect only together with NEW_TASK and clears the target task first.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(it);
        } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
            LogUtils.e("SpatialAudioRepository", "ActivityNotFound");
        }
    }

    /**
     * 切换场景模式，不需要保存到本地,不支持的值返回false
     *
     * @param roomType 需要切换的场景模式
     * @return 是否成功
     */
    public boolean setRoomState(SpatialAudioConstants.RoomType roomType) {
        LogUtils.d("SpatialAudioRepository", "setSpatialAudioRoomState()");
        // A null room type or an unready service returns false before any bundle is sent.
        if (roomType == null) {
            LogUtils.d("SpatialAudioRepository", "getSpatialAudioRoom unknown");
            return false;
        }

        LogUtils.d("SpatialAudioRepository", "Room mode = " + roomType.getRoomValue());
        if (!AamSdkClient.getInstance().isServiceReady()) {
            LogUtils.d("SpatialAudioRepository", "AAMClientManager is disconnect");
            return false;
        }
        // Room writes send subMethod 3 and param 2 with no mac. setSpatialAudioType sends
        // subMethod 3 with param 1 and adds the mac.
        Bundle bundle = new Bundle();
        bundle.putByte("subMethod", (byte) 3);
        bundle.putByte("param", (byte) 2);
        // The value is narrowed to a byte, so only its low 8 bits are sent; for example, 258 would
        // go out as 2.
        byte roomValue = (byte) roomType.getRoomValue();
        bundle.putByte("value", roomValue);
        Bundle resultBundle = AamSdkClient.getInstance().call((byte) 90, bundle);
        if (resultBundle == null) {
            LogUtils.d("SpatialAudioRepository", "setSpatialAudioState: resultBundle is null");
            return false;
        }
        // Bundle.getInt gives 0 for a missing key, so a result bundle without "code" is reported
        // as success.
        int code = resultBundle.getInt("code");
        LogUtils.d("SpatialAudioRepository", "code = " + code);
        return code == 0;
    }

    /**
     * 获取空间音频开关状态
     *
     * @return 开关状态，失败返回-1
     */
    public int getSpatialAudioState(String deviceMac) {
        LogUtils.d("SpatialAudioRepository", "getSpatialAudioState()");
        // checkBluetoothAddress accepts only the upper-case colon form, such as
        // "00:11:22:AA:BB:CC", so a lower-case MAC returns -1 here.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceMac)) {
            LogUtils.d("SpatialAudioRepository", "mac is not valid");
            return -1;
        }
        if (!AamSdkClient.getInstance().isServiceReady()) {
            LogUtils.d("SpatialAudioRepository", "AAMClientManager is disconnect");
            return -1;
        }
        Bundle bundle = new Bundle();
        bundle.putByte("subMethod", (byte) 2);
        bundle.putByte("param", (byte) 1);
        bundle.putString("mac", deviceMac);
        Bundle resultBundle = AamSdkClient.getInstance().call((byte) 90, bundle);
        if (resultBundle == null) {
            LogUtils.d("SpatialAudioRepository", "getSpatialAudioState: resultBundle is null");
            return -1;
        }
        // Bundle.getByte gives 0 for a missing "result" key. The byte widens to int with its sign,
        // so 0xFF would come back as -1.
        return resultBundle.getByte("result");
    }

    /**
     * 切换空间音频状态，不需要保存到本地,不支持的值返回false
     *
     * @param spatialAudioType 需要切换的空间音频状态
     * @return 是否成功
     */
    public boolean setSpatialAudioType(String deviceMac, SpatialAudioConstants.SpatialAudioType spatialAudioType) {
        LogUtils.d("SpatialAudioRepository", "setSpatialAudio()");

        if (spatialAudioType == null) {
            LogUtils.d("SpatialAudioRepository", "spatialAudioType unknown");
            return false;
        }
        LogUtils.d("SpatialAudioRepository", "mode = " + spatialAudioType.getModeValue());
        if (!AamSdkClient.getInstance().isServiceReady()) {
            LogUtils.d("SpatialAudioRepository", "AAMClientManager is disconnect");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putByte("subMethod", (byte) 3);
        bundle.putByte("param", (byte) 1);
        byte spatialType =
                (byte) spatialAudioType.getModeValue();
        bundle.putByte("value", spatialType);
        // Unlike setRoomState, this write includes the mac, but the mac is not validated first.
        bundle.putString("mac", deviceMac);
        Bundle resultBundle = AamSdkClient.getInstance().call((byte) 90, bundle);
        if (resultBundle == null) {
            LogUtils.d("SpatialAudioRepository", "setSpatialAudioState: resultBundle is null");
            return false;
        }
        int code = resultBundle.getInt("code");
        LogUtils.d("SpatialAudioRepository", "code = " + code);
        return code == 0;
    }

    /**
     * Replaces any previous callback; passing null stops delivery of content results.
     */
    public void setSpatialInfoCallback(SpatialInfoCallback callback) {
        this.spatialInfoCallback = callback;
    }

    /**
     * 查询手机是否支持开启空间音频开关
     *
     * @param deviceMac mac地址
     */
    public void queryAamSupport(String deviceMac, SupportCallback callback) {
        LogUtils.d("SpatialAudioRepository", "getAamSupportSpatialAudio");
        // Without a callback there is nowhere to report, so no request is sent. An invalid MAC or
        // a disconnected client reports false immediately.
        if (callback == null) {
            LogUtils.d("SpatialAudioRepository", "callback is null");
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(deviceMac)) {
            LogUtils.d("SpatialAudioRepository", "mac is not valid");
            callback.onSupportResult(false);
            return;
        }
        // Readiness here is checked through AamSdkConfig.isClienctConnected, not
        // AamSdkClient.isServiceReady as in the blocking calls.
        if (!AamSdkConfig.getInstance().isClienctConnected()) {
            LogUtils.d("SpatialAudioRepository", "AAMClientManager is disconnect");
            callback.onSupportResult(false);
            return;
        }
        // Ignores replies unless both the method argument and the bundle's "method" byte are 90,
        // then answers only subMethod 1 replies. A result of 1 gives true, and any other value
        // gives false.
        resultListener = (method, bundle) -> {
            if (method != 90
                || bundle.getByte("method") != 90) {
                // 不是当前方法
                return;
            }
            if (bundle.getByte("subMethod") == 1) {
                byte ret = bundle.getByte("result");
                callback.onSupportResult(ret == 1);
            }
        };
        // The listener is registered before the request is sent, so a quick reply cannot arrive
        // before it exists.
        AamSdkConfig.getInstance().addCallback("SpatialAudioRepository", resultListener);
        Bundle bundle = new Bundle();
        bundle.putByte("subMethod", (byte) 1);
        bundle.putString("mac", deviceMac);
        // The answer comes only through resultListener; this call returns nothing to act on.
        AamSdkConfig.getInstance().setAsyncSystemConfig((byte) 90, bundle);
    }

    /**
     * 获取当前的场景模式，场景模式有则返回整型值，没有则返回-1
     *
     * @return 场景模式，失败返回-1
     */
    public int getSpatialRoomState(String deviceMac) {
        // Its request differs from getSpatialAudioState's only in param 2 instead of 1, and it
        // uses the same -1 failure value.
        LogUtils.d("SpatialAudioRepository", "getSpatialAudioRoomState()");
        // Unlike getSpatialAudioState, this method does not validate the MAC before calling.
        if (!AamSdkClient.getInstance().isServiceReady()) {
            LogUtils.d("SpatialAudioRepository", "AAMClientManager is disconnect");
            return -1;
        }
        Bundle bundle = new Bundle();
        bundle.putByte("subMethod", (byte) 2);
        bundle.putByte("param", (byte) 2);
        bundle.putString("mac", deviceMac);
        Bundle resultBundle = AamSdkClient.getInstance().call((byte) 90, bundle);
        if (resultBundle == null) {
            LogUtils.d("SpatialAudioRepository", "getSpatialAudioRoomState: resultBundle is null");
            return -1;
        }
        return resultBundle.getByte("result");
    }

    /**
     * 查询耳机佩戴状态
     */
    public void queryWearDetectionStatus() {
        // Success and failure each map to one WearStatusCallback method, and nothing is stored
        // here.
        MbbCmdApi.getDefault().wearDetectionStatusQuery(new IRspListener<WearDetectionStatus>() {
            @Override
            public void onSuccess(WearDetectionStatus wearDetectionStatus) {
                wearCallback.onWearStatus(wearDetectionStatus);
            }

            @Override
            public void onFailed(int errCode) {
                wearCallback.onWearFailed(errCode);
            }
        });
    }
}
