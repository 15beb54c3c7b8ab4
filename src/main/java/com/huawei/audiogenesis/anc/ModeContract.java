/*
 * Empty MVP model contract paired with a view interface declaring nothing.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.mvp.model.MvpModel;

public interface ModeContract extends MvpModel {
    interface ModeView {

    }
}
