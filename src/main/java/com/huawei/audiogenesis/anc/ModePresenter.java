/*
 * Implements the empty mode contract; the constructor discards its view argument.
 */
package com.huawei.audiogenesis.anc;

/**
 * 模式Presenter.
 */

public class ModePresenter implements ModeContract {
    public ModePresenter(ModeContract.ModeView view) {
    }
}
