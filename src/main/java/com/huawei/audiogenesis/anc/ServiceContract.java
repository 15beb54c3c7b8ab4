/*
 * Empty MVP model contract with a nested view interface that declares no methods.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.mvp.model.MvpModel;

public interface ServiceContract extends MvpModel {
    interface ServiceView {
    }

}
