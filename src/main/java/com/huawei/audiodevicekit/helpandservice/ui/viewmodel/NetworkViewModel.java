/*
 * Turns network callbacks from NetworkStatusManager into a LiveData connected flag, registering in
 * the constructor and unregistering in onCleared under the same toString() key.
 */
package com.huawei.audiodevicekit.helpandservice.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.utils.NetworkStatusManager;

public final class NetworkViewModel extends ViewModel implements NetworkStatusManager.NetworkListener {
    private MutableLiveData<Boolean> connected;

    /**
     * Set on the first loss, so repeated loss callbacks post false only once until the network
     * comes back.
     */
    private boolean disconnected;

    public NetworkViewModel() {
        NetworkStatusManager.getInstance().registerNetworkListener(toString(), this);
    }

    public MutableLiveData<Boolean> getConnected() {
        if (connected == null) {
            connected = new MutableLiveData<>();
        }
        return connected;
    }

    @Override
    public void onNetworkLost() {
        if (!disconnected) {
            disconnected = true;
            getConnected().postValue(false);
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Clears the flag, so onNetworkLost reports the next loss after any call to
        // this method.
        disconnected = false;
        // Posted on every call, even when already connected, unlike the loss path.
        getConnected().postValue(true);
    }

    @Override
    protected void onCleared() {
        NetworkStatusManager.getInstance().unRegisterNetworkListener(toString());
        super.onCleared();
    }
}
