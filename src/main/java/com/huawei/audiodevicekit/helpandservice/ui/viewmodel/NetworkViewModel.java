package com.huawei.audiodevicekit.helpandservice.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.utils.NetworkStatusManager;

public final class NetworkViewModel extends ViewModel implements NetworkStatusManager.NetworkListener {
    private MutableLiveData<Boolean> connected;

    private boolean disconnected;

    public NetworkViewModel() {
        // Registered under toString(); onCleared removes it with the same key.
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
            getConnected().postValue(true);
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Once set, the flag is never cleared, so onNetworkLost posts nothing after any call to
        // this method.
        disconnected = true;
        getConnected().postValue(false);
    }

    @Override
    protected void onCleared() {
        NetworkStatusManager.getInstance().unRegisterNetworkListener(toString());
        super.onCleared();
    }
}
