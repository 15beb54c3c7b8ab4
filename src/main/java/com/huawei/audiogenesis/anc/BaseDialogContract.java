/*
 * Empty MVP model contract whose nested view interface declares no callbacks.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.mvp.model.MvpModel;

/**
 * Contract.
 */
public interface BaseDialogContract extends MvpModel {
    interface BaseDialogView {

    }
}
