package com.huawei.audiodevicekit.qualitymode.repository;

import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.model.MvpModel;

import java.util.ArrayList;

/**
 * EqModeDataSource
 */
public interface EqModeDataSource extends MvpModel {
    /**
     * eq回调结果
     */
    interface EqModeCallback {
        /**
         * 加载eq model oks
         *
         * @param isEnabled 是否开启均衡
         * @param mode 预设模式
         * @param fileList 文件集合
         */
        void onEqModesLoaded(boolean isEnabled, int mode, ArrayList<SelectListItem<EqModeBean>> fileList);
    }

    /**
     * 监听改变
     *
     * @param deviceMac mac地址
     */
    void registerNotifyListener(String deviceMac);

    /**
     * 取消监听改变
     *
     * @param deviceMac mac地址
     */
    void unregisterNotifyListener(String deviceMac);

    /**
     * 获取预设模式和均衡状态
     *
     * @param deviceMac mac地址
     */
    void getEqCapAndState(String deviceMac);

    /**
     * 预设模式
     *
     * @param deviceMac mac地址
     * @param code id号
     */
    void setEqMode(String deviceMac, int code);

    /**
     * 获取所保存的预设模式号
     *
     * @return eq信息
     */
    int getEqModeCap();

    /**
     * 获取当前预设模式名
     *
     * @return eq信息
     */
    String getEqMode();

    /**
     * 均衡设置
     *
     * @param deviceMac mac地址
     * @param isActive 状态设置
     * @param enName eq预设模式标签
     * @param activeData 开启均衡
     * @param length 长度
     */
    void setEqAdjust(String deviceMac, int isActive, String enName, byte[] activeData, int length);
}
