/*
 * Opens the device privilege page directly with a built intent against the local customer-service
 * server, and checks a tip row of the FAQ adapter. The fixture sets up the app context, the
 * certificates and freshly reset servers before each test, and setUp then initialises the service
 * locator. open() puts the serial and fixed device extras into the intent and drives the activity
 * through Robolectric's setup(). Each test then checks one outcome: the out-of-warranty label, the
 * empty barcode when there is no serial, the slide-in animation on close, or a numeric title left
 * as it is.
 */
package com.huawei.audiodevicekit.helpandservice;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.helpandservice.adapter.TipsFaqAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.VolKnowledgeInfoBean;
import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.net.LocalCloudFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The device privilege page against the local customer-service server for a serial out of warranty (the
 * headset's own serial, under warranty, runs from the start in PrivilegeFromStartTest).
 */
public class ServicePagesTest extends LocalCloudFixture {
    @Before
    public void setUp() {
        // JUnit runs the superclass's @Before first, so app is already set when this runs.
        ServiceLocator.init(app, "appId", true, false, true);
    }

    @Test
    public void aSerialOutOfWarrantyIsShownSo() {
        // a serial the server says is out of warranty
        Activity expired = open("ZAA7SN0000120");
        TextView expiredLabel = expired.findViewById(R.id.warranty_period);
        // The label is filled in only after the server answers, so the test waits for the
        // out-of-warranty string.
        idleUntil(() -> expired.getString(R.string.help_out_warranty).contentEquals(expiredLabel.getText()));
    }

    @Test
    public void aDeviceWithoutSerialOpensWithoutBarcode() {
        Activity page = open(null);
        ImageView barcode = page.findViewById(R.id.iv_barcode);
        // With no serial the view still holds a BitmapDrawable, but its bitmap is null; the cast
        // fails if any other drawable is set.
        assertNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
    }

    @Test
    public void closingThePageBringsThePreviousOneBackFromTheLeft() {
        Activity page = open(null);
        page.finish();
        // finish() records the pending transition, and the enter animation is the one the previous
        // page slides in with.
        assertEquals(com.huawei.audiodevicekit.uikit.R.anim.activity_slide_in_left,
            Shadows.shadowOf(page).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void aTipTitleStartingWithANumberKeepsIt() {
        VolKnowledgeInfoBean tip = new VolKnowledgeInfoBean();
        tip.setTitle("10 tips for wearing");
        List<VolKnowledgeInfoBean> tips = new ArrayList<>();
        tips.add(tip);
        TipsFaqAdapter adapter = new TipsFaqAdapter(app, "ZAA7", tips, "Wearing");
        // The holder is made with a bare FrameLayout as parent and view type 0, and bound at
        // position 0 without a RecyclerView.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        TextView title = row.itemView.findViewById(R.id.tv_title);
        assertEquals("10 tips for wearing", title.getText().toString());
    }

    private Activity open(String serial) {
        Intent intent = new Intent(app, DevicePrivilegeDetailActivity.class).putExtra("device_sn", serial)
            .putExtra("device_name", "FreeBuds").putExtra("product_id", "ZAA7").putExtra("model_id", "000131")
            .putExtra("sub_model_id", "00");
        // setup() takes the activity through create, start and resume, so the page is shown when
        // it is returned.
        return Robolectric.buildActivity(DevicePrivilegeDetailActivity.class, intent).setup().get();
    }
}
