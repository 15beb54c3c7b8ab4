package com.huawei.audiogenesis.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android does: Robolectric creates the Application named in the manifest, then this
 * resolves the MAIN/LAUNCHER Activity, starts it and follows each Activity it starts in turn; it prints
 * the visible texts of the last screen and writes it as target/start-screen.png, the app's log as
 * target/start-log.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static final int MAX_HOPS = 5;

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    /**
     * Opens the app from its launcher entry to the home screen, as a user on first run does, and returns
     * the screen shown; tests of jobs reached from the start begin here.
     */
    public static Activity openHome() throws Exception {
        return open(false);
    }

    /**
     * Opens the app from its launcher entry as openHome does, on a first run, and stops on the consent page the
     * app shows there, before the user answers it; returns that page.
     */
    public static Activity openConsentPage() throws Exception {
        Activity shown = open(true);
        assertNotNull("the first run shows no consent page",
                shown != null && shown.getClass().getSimpleName().equals("AudioWelcomeActivity") ? shown : null);
        return shown;
    }

    private static Activity open(boolean stopAtConsent) throws Exception {
        // what the host has before the app is opened: the headset paired and in reach, the cloud up
        StandInHeadset.pair().startLink();
        LocalServers.start();
        installProviders();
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
            if (next == null && shown.getClass().getSimpleName().equals("AudioWelcomeActivity")) {
                // first run: the consent page waits for the user, who agrees
                System.out.println("START: first run, the consent page shows:");
                printTexts(shown.getWindow().getDecorView(), "  ");
                if (stopAtConsent) {
                    return shown;
                }
                System.out.println("START: pressing Agree");
                shown.findViewById(R.id.btn_positive).performClick();
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's permission dialog: the user allows what the app asks for
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(shown).getLastRequestedPermission();
                System.out.println("START: the app asks for " + String.join(", ", asked.requestedPermissions) + "; allowed");
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("START: leaves the app with " + next);
                next = null;
            }
        }
        // the user looks at the home screen for a few seconds while the device list fills in
        StandInLink.idle(300);
        return shown;
    }

    @Test
    public void launch() throws Exception {
        Activity shown = openHome();
        try (PrintWriter log = new PrintWriter("target/start-log.txt", "UTF-8")) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                log.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("START: screen " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root, "  ");
        writePng(root, new File("target/start-screen.png"));
    }

    /**
     * Taps the view showing the text (or the nearest clickable view holding it) and lets the looper run.
     */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the view under root showing the text (or the nearest clickable view holding it), as in a dialog's
     * window, and lets the looper run.
     */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asserts that the view is on the screen with a size (not hidden, nor squeezed to nothing by another view)
     * and returns it, to be tapped.
     */
    public static <T extends View> T shown(T view) {
        assertShown(view);
        return view;
    }

    /** Each view is shown and has a part of non-zero width and height on the screen. */
    public static void assertShown(View... views) {
        // a view just made visible or added is laid out in the next frame
        for (int round = 0; round < 10 && Arrays.stream(views)
            .anyMatch(view -> view != null && view.getRootView().isLayoutRequested()); round++) {
            StandInLink.idle(1);
        }
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            Rect rect = new Rect();
            String name = view == null || view.getId() == View.NO_ID ? "view " + i
                : view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is not shown", view != null && view.isShown() && view.getGlobalVisibleRect(rect));
            assertTrue(name + " has no size on the screen: " + rect, rect.width() > 0 && rect.height() > 0);
        }
    }

    /** Writes the page's screen as target/NAME.png, to be looked at, once its next frame has been laid out. */
    public static void writePng(Activity page, String name) throws Exception {
        StandInLink.idle(2);
        writePng(page.getWindow().getDecorView(), new File("target/" + name + ".png"));
    }

    /**
     * From the home screen: the headset card's arrow opens the headset's settings page.
     */
    public static Activity openDeviceSettings(Activity home) {
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        return nextScreen();
    }

    /**
     * On the add-device page: the user turns location on and allows what the page asks for, as its dialog asks.
     *
     * @return the permission request that the page made
     */
    public static ShadowActivity.PermissionsRequest allowLocation(Activity add) {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(add).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        return asked;
    }

    /**
     * Waits until the page shows the text, taps it and shows the page that opens.
     */
    public static Activity openRow(Activity page, String text) {
        StandInLink.idleUntil(() -> findText(page.getWindow().getDecorView(), text) != null);
        tapText(page, text);
        return nextScreen();
    }

    /**
     * Scrolls the list, as a user does, until a row shows the text.
     */
    public static void scrollTo(RecyclerView list, String text) {
        StandInLink.idleUntil(() -> {
            if (findText(list, text) != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
    }

    /**
     * Taps the view and shows the Activity the app starts then (not those the pages started before on their own).
     */
    public static Activity openFrom(View view) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the pages opened before started on their own
        }
        view.performClick();
        return nextScreen();
    }

    /**
     * Builds and shows the next Activity the app starts, once it has started one (routed pages start from the
     * router's threads, some pages after a load; 30 s at most).
     */
    public static Activity nextScreen() {
        Activity[] shown = new Activity[1];
        StandInLink.idleUntil(() -> (shown[0] = startedScreen()) != null);
        return shown[0];
    }

    private static Activity startedScreen() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError("started an Activity not in the build: " + next.getComponent(), e);
        }
    }

    /**
     * The visible TextView showing exactly this text, or null.
     */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view with the id in the row under root that shows the text: the nearest view holding both, or null if
     * no view shows the text.
     */
    public static <T extends View> T findInRowOf(View root, String text, int id) {
        View row = findText(root, text);
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row == null ? null : row.findViewById(id);
    }

    /** Where the view's top edge is on the screen. */
    public static int top(View view) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        return place[1];
    }

    /**
     * The shown view with this id in any window the activity shows (its own, a dialog's, a popup's), or null.
     */
    public static View findInWindows(Activity activity, int id) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View found = window.findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row at position of the list the dialog shown last shows, as the dialog's window lays it out.
     */
    public static View dialogRow(int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertTrue("the dialog shows no list", list != null && list.isShown() && list.getHeight() > 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue("the list shows no row " + position, row != null && row.itemView.getHeight() > 0);
        return row.itemView;
    }

    /**
     * Whether text in this colour reads on the white of a dialog or page: opaque enough and dark enough.
     */
    public static boolean readsOnWhite(int color) {
        return Color.alpha(color) >= 0x99 && Color.luminance(color) < 0.5f;
    }

    /**
     * The first view of this type in the tree, or null.
     */
    public static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Android creates the manifest's content providers as the app's process starts; Robolectric leaves that out. */
    public static void installProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(cls).create(provider);
        }
    }

    private static void printTexts(View view, String indent) {
        // only what is on the screen: not the pager's pages beside the one shown
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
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

    public static void writePng(View root, File file) throws Exception {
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
