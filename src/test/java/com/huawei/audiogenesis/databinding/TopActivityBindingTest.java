/*
 * Inflates LayoutTopActivityBinding in a bare Robolectric Activity and binds a list of two
 * activity cards. The second card must be visible and the third hidden. A click on the second card
 * must start WebViewActivity, with that card's title and URL as extras.
 */
package com.huawei.audiogenesis.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.audiodevicekit.helpandservice.ui.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The Discovery tab's top activities as the app binds them (layout_top_activity through the module's
 * binding mapper): as many cards as activities, and a card opens its activity's article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopActivityBindingTest {
    @Test
    public void showsOneCardPerActivityAndOpensTheClickedOne() {
        Activity page = Robolectric.setupActivity(Activity.class);
        LayoutTopActivityBinding binding = LayoutTopActivityBinding.inflate(page.getLayoutInflater());
        binding.setActivities(Arrays.asList(card("Summer sale", "https://example.test/a1"),
            card("Fitness week", "https://example.test/a2")));
        // Applies the bound list now, because data binding otherwise waits for the next frame.
        binding.executePendingBindings();

        assertEquals(View.VISIBLE, binding.secondCard.getVisibility());
        // There are only two activities, so the third card slot stays hidden.
        assertEquals(View.GONE, binding.thirdCard.getVisibility());
        binding.secondCard.performClick();
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Fitness week", article.getStringExtra("web_title"));
        assertEquals("https://example.test/a2", article.getStringExtra("web_url"));
    }

    /**
     * Builds a card with the title and URL that the click passes on; the time is set too.
     */
    private static ActivityCardBean card(String title, String url) {
        ActivityCardBean card = new ActivityCardBean();
        card.setTitle(title);
        card.setUrl(url);
        card.setTime("2026-07-01");
        return card;
    }
}
