package com.huawei.audiocardpage.feature;

import android.content.res.Configuration;

/**
 * A feature shown in a fragment; it follows the fragment's lifecycle.
 */
public interface Feature {
    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onResume();

    void destroy();
}
