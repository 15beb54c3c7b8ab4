/*
 * Exercises SpUtils, the app's SharedPreferences wrapper, after setUp points ContextUtils at the
 * Robolectric application and names the default file "Genesis". The tests write through SpUtils
 * and read the values back, either through SpUtils or straight from the Android file. They also
 * check int arrays stored as text, the separation of named files, and the root key and hash
 * helpers that keep their values in the same preferences. setUp sets the context before calling
 * init, and every test relies on both having run.
 */
package com.huawei.audiodevicekit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.secret.FirstKeyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Preferences: the app's one file named at start, and the keys the app derives for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        // A fresh application for each test, given to ContextUtils before SpUtils.init so the
        // wrapper works on this application's preferences.
        app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
    }

    @Test
    public void valuesAreKeptInTheNamedFile() {
        SpUtils.getInstance().putBoolean("has_agree_hw_statement", true);
        SpUtils.getInstance().putString("user_country_code", "DE");
        SpUtils.getInstance().putLong("last_show_app_version_time", 42L);

        // Reading the "Genesis" file directly proves that the default instance writes there and
        // not to some other file.
        SharedPreferences file = app.getSharedPreferences("Genesis", Context.MODE_PRIVATE);
        assertTrue(file.getBoolean("has_agree_hw_statement", false));
        assertEquals("DE", file.getString("user_country_code", ""));
        assertEquals(42L, SpUtils.getInstance().getLong("last_show_app_version_time", 0L));
        // The product setup then reads the saved country: a non-CN user country means overseas.
        ProductInfo.getInstance().setProductType(ProductInfo.ProductType.AUDIO_GENESIS);
        assertTrue(LocaleUtils.checkOverseas(app));

        // After remove, contains reports false and the one-argument getString gives the empty
        // string.
        SpUtils.getInstance().remove("user_country_code");
        assertFalse(SpUtils.getInstance().contains("user_country_code"));
        assertEquals("", SpUtils.getInstance().getString("user_country_code"));
        // The key was never written, so getBooleanWithDefault returns the default passed in, true.
        assertTrue(SpUtils.getInstance().getBooleanWithDefault("morningRed", true));
    }

    @Test
    public void intArraysRoundTripAndBadTextGivesTheDefault() {
        // The array is kept under one key and must come back with its order and signs unchanged,
        // e.g. {3, -2, 0}.
        SpUtils.getInstance().putIntArray("gains", new int[] {3, -2, 0});
        assertArrayEquals(new int[] {3, -2, 0}, SpUtils.getInstance().getIntArray("gains", null));
        // Overwriting the same key with text that is not all integers, "3,x", makes getIntArray
        // return the caller's default and not a partial array. A key that is missing also gives
        // the default, here {7}.
        SpUtils.getInstance().putString("gains", "3,x");
        assertArrayEquals(new int[0], SpUtils.getInstance().getIntArray("gains", new int[0]));
        assertArrayEquals(new int[] {7}, SpUtils.getInstance().getIntArray("missing", new int[] {7}));
    }

    @Test
    public void namedFilesAndClearAreSeparate() {
        SpUtils.getInstance().putBoolean("isJoinExperienceProgram", true);
        SpUtils.getInstance("permission_states").putBoolean("bt", true);
        // clear acts on the default file only, so the "bt" value in the "permission_states" file
        // survives it.
        SpUtils.getInstance().clear();
        assertFalse(SpUtils.getInstance().getBoolean("isJoinExperienceProgram"));
        assertTrue(SpUtils.getInstance("permission_states").getBoolean("bt", false));
    }

    @Test
    public void generatedKeysArePersistedOnce() {
        // The first call yields a 40-character key and stores it under "root_key" in the default
        // file. The second call returns that same stored value and not a new key.
        String rootKey = FirstKeyProvider.getRootKey();
        assertEquals(40, rootKey.length());
        assertEquals(rootKey, FirstKeyProvider.getRootKey());
        assertEquals(rootKey, SpUtils.getInstance().getString("root_key", ""));

        // A key written through one name of the salted hash is found through the other.
        CryptoUtils.init();
        // CryptoUtils.init has run first. The asserts that follow pair up methods that must give
        // equal results for this MAC: hash with hashWithSalt, encrypt with generateKey on the
        // matching derived value, and the one-argument encrypt with hashMacKey.
        String mac = "AA:BB:CC:DD:EE:FF";
        assertFalse(CryptoUtils.hash(mac).isEmpty());
        assertEquals(CryptoUtils.hashWithSalt(mac), CryptoUtils.hash(mac));
        assertEquals(CryptoUtils.encrypt(mac, ConvertUtils.getSimplifiedMac(mac)),
            CryptoUtils.generateKey(mac, ConvertUtils.deriveKey(mac)));
        assertEquals(CryptoUtils.encrypt(mac), CryptoUtils.hashMacKey(mac));
    }
}
