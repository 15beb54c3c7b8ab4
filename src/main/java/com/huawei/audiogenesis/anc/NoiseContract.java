/*
 * Empty MVP model contract whose nested view interface has no methods.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.mvp.model.MvpModel;

public interface NoiseContract extends MvpModel {

    interface NoiseView {

    }
}
