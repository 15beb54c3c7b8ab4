package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the old support library's ActivityCompat (not served): ARouter 1.5.2 starts the Activity
 * of a route through it. Each call goes to its AndroidX successor, as Jetifier maps it in an app build.
 */
public class ActivityCompat {
    /**
     * Starts an activity.
     *
     * @param context context
     * @param intent intent
     * @param options options
     */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    /**
     * Starts an activity for a result.
     *
     * @param activity activity
     * @param intent intent
     * @param requestCode request code
     * @param options options
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
