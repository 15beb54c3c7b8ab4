package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.presenter.ContextView;

import java.util.ArrayList;

/**
 * EqModeView
 */
public interface EqModeView extends ContextView {
    /**
     * eq模式结果显示
     *
     * @param isEnabled 判断均衡初始是否开启
     * @param mode 当前模式
     * @param itemList 均衡文件
     */
    void onEqModesLoaded(boolean isEnabled, int mode, ArrayList<SelectListItem<EqModeBean>> itemList);
}
