/*
 * Looks up products in ProductHelper's table by product id and by model id in both directions,
 * checks what unknown ids fall back to, and checks where a product's update-failure text comes
 * from.
 */
package com.huawei.common.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.commom.R;
import com.huawei.common.product.base.IProduct;
import com.huawei.common.product.base.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The product table: product id and model id of a headset lead to its product and its texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductHelperTest {
    @Test
    public void standInHeadsetIsFoundByProductIdAndModelId() {
        // The product id lookup ignores case, so lower-case "za07" still finds MERMAID.
        assertEquals(Product.MERMAID, ProductHelper.getProductByProductId("za07"));
        assertEquals("00003C", ProductHelper.getModelIdFromProductId("ZA07"));
        // The model id comes back in upper case, and the reverse lookup accepts it in lower case
        // and still gives ZA07.
        assertEquals("ZA07", ProductHelper.getProductIdByModelId("00003c"));
        IProduct product = ProductHelper.getProduct("ZA07");
        assertTrue(product instanceof Mermaid);
        // A known product gets its own tab icon selector.
        assertEquals(R.drawable.icon_tab_device_nemo_selector, ProductHelper.getTabDeviceImgResByProductId("ZA07"));
    }

    @Test
    public void unknownProductsFallBack() {
        assertNull(ProductHelper.getProduct("ZZ99"));
        // Unknown ids give null here, but the reverse lookup below gives an empty string, so
        // callers have to check each one differently.
        assertNull(ProductHelper.getModelIdFromProductId("ZZ99"));
        assertEquals("", ProductHelper.getProductIdByModelId("FFFFFF"));
        // The tab icon falls back to the generic selector rather than to null or zero.
        assertEquals(R.drawable.icon_tab_device_selector, ProductHelper.getTabDeviceImgResByProductId("ZZ99"));
    }

    @Test
    public void updateFailureMessageComesFromTheProductsMapBeforeTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        IProduct product = ProductHelper.getProduct("ZA07");
        // With no map set, an empty code gets the product's default message.
        assertEquals("Update failed. Try again in 5 seconds.", product.getUpdateFailedMessage(app, ""));
        // Once code "7" is in the map, its text takes the place of the default message.
        product.setErrorMsgMap(Collections.singletonMap("7", "Case lid open"));
        assertEquals("Case lid open", product.getUpdateFailedMessage(app, "7"));
    }
}
