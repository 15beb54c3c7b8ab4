package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;
import com.huawei.audiodevicekit.touchsettings.OrangeTouchFromStartTest;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.start.LaunchApp;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Steps the from-start gesture guide tests share: the touch page from the home screen, the wear check,
 * the presses and slides of the practice and its step titles.
 */
final class GuideSteps {
    private GuideSteps() {
    }

    /**
     * The app started with the headset as this product, whose guide music the player knows: its touch page
     * from the home screen, once it shows the gesture guide link.
     */
    static Activity openTouchPage(ProductBasics product) throws Exception {
        StandInHeadset.setNextProduct(product.getModelId(), product.getProductName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity page = OrangeTouchFromStartTest.openTouchPage();
        idleUntil(() -> page.findViewById(R.id.layout_guidance) != null
            && page.findViewById(R.id.layout_guidance).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Waits until the headset has answered that both earbuds are worn, then starts the practice with the
     * button the wear page shows beside its texts, its close button and the other views given.
     */
    static void startPractice(Activity guide, int... shownIds) throws Exception {
        idleUntil(() -> current(guide) instanceof GuidanceWearFragment
            && guide.findViewById(R.id.layout_left_ear).getAlpha() == 1f
            && guide.findViewById(R.id.layout_right_ear).getAlpha() == 1f);
        shownOnPng(guide, "wear", R.id.tv_title, R.id.tv_content, R.id.iv_close);
        for (int id : shownIds) {
            LaunchApp.shown(guide.findViewById(id));
        }
        LaunchApp.shown(guide.findViewById(R.id.btn_start_practice)).performClick();
    }

    /** Writes the guide's screen as target/GUIDE-NAME.png; each of these views is on it. */
    static void shownOnPng(Activity guide, String name, int... ids) throws Exception {
        LaunchApp.writePng(guide, guide.getClass().getSimpleName() + "-" + name);
        for (int id : ids) {
            LaunchApp.shown(guide.findViewById(id));
        }
    }

    /**
     * The practice's first two exercises as the Hero presenters run them: a press on the earbuds pauses
     * the music and the next one plays it again, then a volume slide (type 0, counted as down) and one the
     * other way; the step after them is the long hold. The practice page shows its step, texts and close
     * button, and the result of the slide under them.
     */
    static void pressAndSlide(Activity guide, StandInHeadset headset) throws Exception {
        shownOnPng(guide, "practice", R.id.tv_step, R.id.tv_title, R.id.tv_content, R.id.iv_close);
        headset.pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        waitForStep(guide, R.string.hero_press_once_again_to_resume);
        headset.pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitForStep(guide, R.string.hero_slide_u_d_title);
        headset.notifyGestureSlide(0, 8, 6);
        idleUntil(() -> guide.findViewById(R.id.tv_operate_result).isShown());
        shownOnPng(guide, "result", R.id.tv_operate_result, R.id.iv_operate_result, R.id.tv_title, R.id.iv_close);
        waitForStep(guide, R.string.hero_slide_down_title);
        headset.notifyGestureSlide(1, 6, 8);
    }

    static void waitForStep(Activity guide, int title) {
        String text = guide.getString(title);
        idleUntil(() -> text.equals(title(guide)));
    }

    static String title(Activity guide) {
        return String.valueOf(((TextView) guide.findViewById(R.id.tv_title)).getText());
    }

    static Fragment current(Activity guide) {
        return ((FragmentActivity) guide).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
