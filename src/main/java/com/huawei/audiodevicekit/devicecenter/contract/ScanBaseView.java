/*
 * Adds no members to ContextView; it only gives the type its own name.
 */
package com.huawei.audiodevicekit.devicecenter.contract;

import com.huawei.mvp.presenter.ContextView;

public interface ScanBaseView extends ContextView {

}
