/*
 * Opens the device page's presenter against a connected StandInHeadset, with the view played by a
 * dynamic proxy. open() connects the link and builds the DetailView proxy, which records each
 * call's arguments under the method name. It then attaches a DeviceDetailPresenter through
 * PresenterUiAdapter, sends the device details, waits for onGetConfig, and only then refreshes the
 * device. Subclasses call presenter methods and wait on viewCalls for the matching callback.
 * close() unregisters and releases the presenter before disconnecting the headset.
 */
package com.huawei.audiodevicekit.audiodetail.presenter;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailPresenter;
import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The device page's presenter, as the page drives it, against the stand-in headset: the page is
 * stood for by a recorder of the view calls the presenter makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DeviceDetailPageTestBase {
    /**
     * Keyed by method name, so only the latest call's arguments are kept; a method with no
     * arguments is stored with null.
     */
    final Map<String, Object[]> viewCalls = new HashMap<>();

    private StandInHeadset headset;

    DetailPresenter presenter;

    @Before
    public void open() throws Exception {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        headset = StandInLink.connect();
        DetailView view = (DetailView) Proxy.newProxyInstance(DetailView.class.getClassLoader(),
            new Class<?>[] {DetailView.class}, (proxy, method, args) -> {
                // getContext is answered with the application, not recorded, because the presenter
                // needs a real Context.
                if ("getContext".equals(method.getName())) {
                    return RuntimeEnvironment.getApplication();
                }
                viewCalls.put(method.getName(), args);
                // Boolean-returning methods get FALSE, because a proxy returning null for a
                // primitive boolean throws NullPointerException.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        DeviceDetailPresenter detailPresenter = new DeviceDetailPresenter();
        new PresenterUiAdapter<>(detailPresenter, view).create();
        presenter = detailPresenter;
        presenter.updateDeviceMessage(StandInHeadset.MAC, StandInHeadset.NAME, "ZAA7", "", "device1");
        // Waits for the configuration to reach the view before refreshDevice runs, so the refresh
        // works on the loaded configuration.
        StandInLink.idleUntil(() -> viewCalls.containsKey("onGetConfig"));
        presenter.refreshDevice(StandInHeadset.MAC);
    }

    @After
    public void close() {
        // Listeners are removed before release, and both happen before the headset disconnects.
        presenter.unregisterListeners();
        presenter.release();
        StandInLink.disconnect(headset);
    }
}
