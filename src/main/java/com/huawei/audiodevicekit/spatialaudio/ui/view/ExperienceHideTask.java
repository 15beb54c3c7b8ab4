/*
 * Runnable that acts only while the activity's waitingTimeout flag is set and its progress bar
 * exists: it cancels the timeout, hides the bar and loads the media fragment.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.view;

import android.view.View;

class ExperienceHideTask implements Runnable {
    final SpatialAudioExperienceActivity experienceActivity;

    ExperienceHideTask(SpatialAudioExperienceActivity activity) {
        experienceActivity = activity;
    }

    @Override
    public void run() {
        if (experienceActivity.waitingTimeout.get()) {
            if (experienceActivity.progressBar != null) {
                // Cancelling before the fragment loads keeps the timeout from firing afterwards.
                experienceActivity.cancelTimeout();
                experienceActivity.progressBar.setVisibility(View.GONE);
                experienceActivity.initMediaFragment();
            }
        }

    }
}
