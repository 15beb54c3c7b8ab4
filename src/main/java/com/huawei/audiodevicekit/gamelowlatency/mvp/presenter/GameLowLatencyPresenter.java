/*
 * Presenter between GameLowLatencyView and the repository. It forwards switch queries and changes
 * to the bound model. Because the repository it builds reports to this presenter, replies come
 * back here and are relayed to the view. Every call is gated by the isViewAttached check.
 */
package com.huawei.audiodevicekit.gamelowlatency.mvp.presenter;

import com.huawei.audiodevicekit.gamelowlatency.mvp.model.GameLowLatencyModel;
import com.huawei.audiodevicekit.gamelowlatency.mvp.model.GameLowLatencyRepository;
import com.huawei.audiodevicekit.gamelowlatency.mvp.view.GameLowLatencyView;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

public class GameLowLatencyPresenter extends ViewAwarePresenter<GameLowLatencyView, GameLowLatencyModel> implements Presenter, GameLowLatencyModel.ModelCallback {
    public void queryLowLatencySwitch(String mac) {
        if (!isViewAttached()) {
            getBoundModel().queryLowLatencySwitch(mac);
        }
    }

    public void setLowLatencySwitch(String mac, boolean enabled) {
        if (!isViewAttached()) {
            getBoundModel().setLowLatencySwitch(mac, enabled);
        }
    }

    @Override
    public void onStateQueried(boolean enable) {
        if (!isViewAttached()) {
            getView().setSwitchChecked(enable);
        }
    }

    @Override
    public GameLowLatencyModel getModel() {
        // Passes this presenter as the repository's callback, which closes the loop from model
        // replies back to the view.
        return new GameLowLatencyRepository(this);
    }

    @Override
    public void onSwitchSet(boolean success, boolean enabled) {
        if (!isViewAttached()) {
            getView().updateSwitchState(success, enabled);
        }
    }
}
