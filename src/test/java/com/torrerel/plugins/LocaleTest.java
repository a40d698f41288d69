/*
 * Checks that the locale helper reports the country and language of the configured locale once the
 * Unity activity exists.
 */
package com.torrerel.plugins;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
    @Test
    @Config(qualifiers = "fr-rCA")
    public void readsCountryAndLanguageOfFirstLocale() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        assertEquals("CA", Locale.GetDeviceCountry());
        assertEquals("fr", Locale.GetDeviceLanguage());
    }
}
