package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.datarouter.base.DataRouterManager;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.helpandservice.databinding.FragmentDiscoveryBinding;
import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.HelpActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.PopularActivitiesActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.TipsDetailActivity;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.NetworkStatusManager;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.Collections;

/**
 * The help page opened by its route: the discovery content comes from the local servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpPageTest {
    private static final String MAC = "A4:C6:4F:10:20:30";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        VersionUtils.setVersion("1.0.9.305");
        // what the application starts before any page: the data router (with the user's consent)
        SpUtils.getInstance().putBoolean("has_agree_hw_statement", true);
        DataRouterManager.getInstance().onCreate(app);
        DataRouterManager.getInstance().onStart(app);
        NetworkStatusManager.getInstance().init(app);
        // the app token, as the account service hands it to the router once the app is ready
        DataAppInfo appInfo = new DataAppInfo();
        appInfo.setAppid("appId");
        appInfo.setAccessToken("app-token");
        appInfo.setExpirationTimeSecs(3600);
        App.Data.AppInfo.notify(Collections.singletonList(appInfo));
        LocalServers.start().reset();
        ServiceLocator.init(app, "appId", true, false, true);
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void helpPageShowsBannersActivitiesAndTipsAndOpensThem() {
        DeviceMessage device = new DeviceMessage();
        device.setDeviceMac(MAC);
        device.setDeviceName("FreeBuds");
        device.setProductId("ZAA7");
        device.setSn("ZA07SN0000123");
        DbDeviceMessageDaoManager.insertDeviceMessage(device);
        ARouter.getInstance().build("/helpandservice/activity/HelpActivity").withString("mac", MAC).navigation(app);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HelpActivity.class.getName(), started[0].getComponent().getClassName());
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, started[0]).setup().get();
        FragmentDiscoveryBinding page = FragmentDiscoveryBinding.a(activity.findViewById(R.id.discovery_content).getRootView());

        // three banners and the two running activities from the operation platform
        idleUntil(() -> page.c.getAdapter() != null && page.c.getAdapter().getCount() == 3);
        View topBlock = page.i.getChildAt(0);
        idleUntil(() -> topBlock.getVisibility() == View.VISIBLE);
        TextView more = topBlock.findViewById(R.id.header_text);

        // tips volumes from tips_using_config.json
        RecyclerView tips = page.e.findViewById(R.id.rv_tips);
        assertEquals(3, tips.getAdapter().getItemCount());
        tips.measure(0, 0);
        tips.layout(0, 0, 1000, 1000);
        tips.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TipsDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // my devices: the stored headset with the warranty badge the service gives for its SN
        RecyclerView devices = page.f.findViewById(R.id.rcv_devices);
        idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null
            && devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_warranty).getVisibility() == View.VISIBLE);
        View card = devices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.help_under_warranty),
            ((TextView) card.findViewById(R.id.tv_warranty)).getText().toString());
        card.performClick();
        Intent privilege = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePrivilegeDetailActivity.class.getName(), privilege.getComponent().getClassName());
        assertEquals("ZA07SN0000123", privilege.getStringExtra("device_sn"));

        more.performClick();
        assertEquals(PopularActivitiesActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
