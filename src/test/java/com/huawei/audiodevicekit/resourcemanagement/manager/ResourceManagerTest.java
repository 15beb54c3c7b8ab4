package com.huawei.audiodevicekit.resourcemanagement.manager;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.libresource.helper.ImageLoader;

import org.junit.After;
import org.junit.Test;

import java.io.File;

import router.core.service.api.ServiceLocator;

/**
 * Product resource pack for the connected headset: once the headset's data link is up the app asks it
 * for its model, fetches the product config and then the pack from the local resource server and
 * unpacks it; device pages then find the pack's images by model, sub-model and file name.
 */
public class ResourceManagerTest extends LocalCloudFixture {
    private static final String MAC = StandInHeadset.MAC;

    private static final String MODEL = StandInHeadset.MODEL_ID;

    private StandInHeadset headset;

    @After
    public void disconnect() {
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        idleUntil(() -> AudioBluetoothApi.getInstance().getDeviceSppState(MAC) <= 0);
        headset.stop();
    }

    @Test
    public void connectedHeadsetGetsItsProductPackUnpacked() throws Exception {
        ServiceLocator.init(app, "appId", true, false, true);
        headset = StandInLink.connect(() -> ResourceManager.getInstance().clear());
        File image = new File(app.getFilesDir(), MODEL + "/00/find_left_icon.png");
        idleUntil(image::isFile);

        ResourceManager manager = ResourceManager.getInstance();
        assertEquals(image.getCanonicalPath(), manager.getFilePath(MODEL, "00", "find_left_icon.png"));
        assertTrue(new File(app.getFilesDir(), MODEL + "/" + MODEL + ".json").isFile());
        assertTrue(manager.isResourceAvailable(MODEL));
        assertFalse(manager.isResourceAvailable("000000"));

        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayRemoteImage(view, MODEL, "00", "find_right_icon.png");
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }
}
