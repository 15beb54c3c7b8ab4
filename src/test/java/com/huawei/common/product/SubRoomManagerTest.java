/*
 * Builds the picture address of a confidential product that has no sub-model and checks that it
 * points to the main guide icon.
 */
package com.huawei.common.product;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The product picture address of a headset in the confidential product list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubRoomManagerTest {
    @Test
    public void confidentialProductWithoutSubModelGetsTheMainPicture() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        // ZAA7 is marked confidential by storing its id under confidentiality_product.
        SpUtils.getInstance().putString("confidentiality_product", "ZAA7");
        // The null third argument means no sub-model, and only the ending of the address is
        // checked.
        assertTrue(SubRoomManager.getImageBitmap("01", "ZAA7", null).endsWith("/device/guide/ZAA7/iconD.png"));
    }
}
