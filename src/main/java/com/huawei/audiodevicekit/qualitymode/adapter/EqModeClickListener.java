package com.huawei.audiodevicekit.qualitymode.adapter;

import com.huawei.common.bean.EqModeBean;

/**
 * eq点击的监听
 */
public interface EqModeClickListener {
    /**
     * 点击事件监听
     *
     * @param eqModeBean bean
     */
    void onEqModeClick(EqModeBean eqModeBean);
}
