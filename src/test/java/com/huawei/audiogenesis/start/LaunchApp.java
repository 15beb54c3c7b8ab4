package com.huawei.audiogenesis.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as Android does: Robolectric creates the Application named in the manifest, then this
 * resolves the MAIN/LAUNCHER Activity, starts it and follows each Activity it starts in turn; it prints
 * the visible texts of the last screen and writes it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static final int MAX_HOPS = 5;

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void launch() throws Exception {
        // what the host has before the app is opened: the headset paired and in reach, the cloud up
        StandInHeadset.pair().startLink();
        LocalServers.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL);
        assertNotNull("no launcher activity", found.isEmpty() ? null : found.get(0));
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        System.out.println("START: application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity shown = null;
        Intent next = main;
        for (int hop = 0; next != null && hop < MAX_HOPS; hop++) {
            System.out.println("START: opening " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("START: leaves the app with " + next);
                next = null;
            }
        }
        System.out.println("START: screen " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root, "  ");
        writePng(root, new File("target/start-screen.png"));
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("START: text " + indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen written to " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
