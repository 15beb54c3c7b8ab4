/*
 * Opens the supported-products page, waits for its list to fill, lays the list out and clicks the
 * first row. It then takes the intent that click started and builds the guide page from it. Next
 * is clicked once before and once after the completion check. getNextStartedActivity removes each
 * intent it returns, so each check sees only activities started since the previous call: nothing
 * the first time, and add device with the same productId the second time.
 */
package com.huawei.audiodevicekit.devicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.devicecenter.view.ConfigurationGuideActivity;
import com.huawei.audiodevicekit.devicecenter.view.SupportedProductsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/**
 * "Add manually": the supported products list leads to a product's pairing guide, whose "next" (once the
 * steps are confirmed) opens add device for that product.
 */
public class SupportedProductsTest extends DeviceCenterFixture {
    @Test
    public void productListLeadsThroughTheGuideToAddDevice() {
        ShadowApplication shadowApp = shadowOf(app);

        SupportedProductsActivity products = Robolectric.buildActivity(SupportedProductsActivity.class).setup().get();
        RecyclerView list = products.findViewById(R.id.supported_products_list);
        // The list's items arrive after setup(), so the test polls until the adapter reports at
        // least one.
        StandInLink.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would be null. An exact 1080-pixel width and up to 1920 pixels of height give the first
        // row room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent guide = shadowApp.getNextStartedActivity();
        assertEquals(ConfigurationGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Kept so the add-device intent can be checked to carry the same product.
        String productId = guide.getStringExtra("productId");

        ConfigurationGuideActivity guidePage = Robolectric.buildActivity(ConfigurationGuideActivity.class, guide)
            .setup().get();
        // "next" does nothing until the steps are confirmed
        guidePage.findViewById(R.id.btn_next).performClick();
        assertNull(shadowApp.getNextStartedActivity());
        guidePage.findViewById(R.id.ll_complete_check).performClick();
        // Lets work posted by the confirmation click run before next is clicked again.
        StandInLink.idle(100);
        guidePage.findViewById(R.id.btn_next).performClick();
        Intent add = shadowApp.getNextStartedActivity();
        assertEquals(AudioAppAddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(productId, add.getStringExtra("productId"));
    }
}
