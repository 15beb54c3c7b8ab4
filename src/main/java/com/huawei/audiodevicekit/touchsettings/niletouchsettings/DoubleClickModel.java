/*
 * Sends double-tap requests to the earbuds through MbbCmdApi. It reads the current double-tap
 * function, and it sets a new one and turns the response into DoubleClickCallback calls. Each
 * callback carries the requested position, so the caller knows which tap the answer belongs to.
 */
package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * model
 */
public class DoubleClickModel extends Marker {
  private static final String TAG = "h";

  /**
   * 获取轻点两下功能
   *
   * @param rspListener 获取指令
   */
  public void getDoubleClickFunction(IRspListener<DoubleClickFunction> rspListener) {
    MbbCmdApi.getDefault().getDoubleClickFunction(false, rspListener);
  }

  /**
   * 通过mbb设置轻点两下对应的功能
   *
   * @param position 点下位置
   * @param callback 回调
   */
  public void setDoubleClickFunction(final int position, final DoubleClickCallback callback) {
    // The requested position is sent with -1 as the second value. A response reaches
    // onOldVersionSuccess with the device's isSuccess flag, which may be false, so a success
    // callback alone does not mean the function was applied.
    MbbCmdApi.getDefault()
        .setOldVersionDoubleClickFunction(position, -1, new IRspListener<FunctionSetResult>() {
          @Override
          public void onSuccess(FunctionSetResult doubleClickFunction) {
            LogUtils.d(TAG, "DoubleClickFunction isSuccess == " + doubleClickFunction.isSuccess());
            LogUtils.d(TAG, "DoubleClickFunction result == " + doubleClickFunction.getResult());
            LogUtils.d(TAG, "设置轻点两下方法成功");
            callback.onOldVersionSuccess(position, doubleClickFunction.isSuccess());
          }

          @Override
          public void onFailed(int code) {
            LogUtils.d(TAG, "设置轻点两下方法失败");
            // On failure only the requested position is passed on; the error code is dropped.
            callback.onOldVersionFailed(position);
          }
        });
  }

  /**
   * 轻点两下 回调接口
   */
  public interface DoubleClickCallback {
    /**
     * 设置成功
     *
     * @param position 点下位置
     * @param success 成功状态
     */
    void onOldVersionSuccess(int position, boolean success);

    /**
     * 设置失败
     *
     * @param position 点下位置
     */
    void onOldVersionFailed(int position);
  }
}
