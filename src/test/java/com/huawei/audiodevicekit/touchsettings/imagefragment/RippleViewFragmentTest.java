package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ripple page of the touch settings: a page whose layout name did not resolve shows nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RippleViewFragmentTest {
    @Test
    public void pageWithoutLayoutResumesAgain() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, RippleViewFragment.newInstance(0, "ripple", 2200)).commitNow();
        // the first ripple is due at once on the fragment's timer thread
        Thread.sleep(200);
        host.pause().resume();
    }
}
