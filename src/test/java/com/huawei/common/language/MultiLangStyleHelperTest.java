/*
 * Checks, under Robolectric with different locale qualifiers, how MultiLangStyleHelper turns a
 * battery level into text and an OTA progress string into a styled span. Every test reads the one
 * shared instance from getInstance, so the init call in setUp has to run before any getter.
 */
package com.huawei.common.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.huawei.commom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The battery and OTA progress texts follow the system language (sign after, before, Arabic digits). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLangStyleHelperTest {
    @Before
    public void setUp() {
        // The helper is given the application before each test, so each locale qualifier's test
        // starts from an initialised instance.
        MultiLangStyleHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultLanguageStylesNumberAndSign() {
        MultiLangStyleHelper helper = MultiLangStyleHelper.getInstance();
        // With no qualifier the number comes first and the sign after, so 80 gives "80%".
        assertEquals("80%", helper.getHomePageBatteryWidgetStyle(80));
        SpannableString span = helper.getOtaProgressSpan("45%");
        assertEquals("45%", span.toString());
        // Indices 0 and 1 hold the digits "45", and their TypefaceSpan has the family sans-serif.
        TypefaceSpan[] faces = span.getSpans(0, 2, TypefaceSpan.class);
        assertEquals("sans-serif", faces[0].getFamily());
        // The whole "45%" text carries exactly two colour spans, and the Turkish test shows that
        // one of them covers the sign.
        assertEquals(2, span.getSpans(0, span.length(), ForegroundColorSpan.class).length);
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishPutsTheSignFirst() {
        MultiLangStyleHelper helper = MultiLangStyleHelper.getInstance();
        // Turkish moves the sign in front of the number, so 80 gives "%80".
        assertEquals("%80", helper.getHomePageBatteryWidgetStyle(80));
        assertEquals("\u200f%45", helper.getOtaProgressSpan("45%").toString());
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishSignGetsTheSecondaryStyle() {
        SpannableString span = MultiLangStyleHelper.getInstance().getOtaProgressSpan("45%");
        ForegroundColorSpan[] colors = span.getSpans(1, 2, ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        // The colour is read from the same application's resources, so the check follows whatever
        // value emui_color_text_secondary has.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.emui_color_text_secondary),
            colors[0].getForegroundColor());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicUsesArabicDigitsAndSign() {
        // Three characters with no leading mark, unlike the Turkish result: the number and sign in
        // the Arabic form the test's name describes.
        assertEquals("\u0664\u0665\u066a", MultiLangStyleHelper.getInstance().getOtaProgressSpan("45%").toString());
    }
}
