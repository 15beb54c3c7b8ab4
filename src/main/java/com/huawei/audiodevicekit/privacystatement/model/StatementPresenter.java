package com.huawei.audiodevicekit.privacystatement.model;

import com.huawei.mvp.model.MvpModel;

/**
 *  摘要声明界面 mvp model
 */

public interface StatementPresenter extends MvpModel {

}
