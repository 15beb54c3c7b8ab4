package com.huawei.audiogenesis.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInLink;

import java.io.File;

/**
 * What a user sees on a phone-sized screen (tests run with {@code @Config(qualifiers = "w393dp-h851dp-xxhdpi")}):
 * views shown on the screen with a size, and the screen written as a PNG under target/ to be looked at.
 */
public final class PhoneScreen {
    private PhoneScreen() {
    }

    /** Each view is shown and has a part of non-zero width and height on the screen. */
    public static void assertShown(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            Rect rect = new Rect();
            String name = view == null || view.getId() == View.NO_ID ? "view " + i
                : view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is not shown", view != null && view.isShown() && view.getGlobalVisibleRect(rect));
            assertTrue(name + " has no size on the screen: " + rect, rect.width() > 0 && rect.height() > 0);
        }
    }

    /** Writes the activity's screen as target/NAME.png, once its next frame has been laid out. */
    public static void write(Activity activity, String name) throws Exception {
        StandInLink.idle(2);
        LaunchApp.writePng(activity.getWindow().getDecorView(), new File("target/" + name + ".png"));
    }
}
