/*
 * Drives the plug-ins in a Robolectric run as the game would, printing what happens instead of
 * asserting it. It starts the Unity activity, which must come first because its onCreate sets
 * UnityPlayer.currentActivity. It then reads the device country and language, registers itself as
 * the callback and opens a page with an optional cookie. Next it clicks the toolbar's close
 * button, which should end in OnDone. Last, it feeds a notification tap through the trampoline
 * activity and prints which activity that starts.
 */
package com.torrerel.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import com.torrerel.plugins.urlopener.R;
import com.torrerel.plugins.urlopener.UnityCallback;
import com.torrerel.plugins.urlopener.UrlOpener;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import universal.tools.notifications.NotificationTrampolineActivity;

/**
 * Plays Unity's part: starts the Unity activity, then makes the game's calls into the plug-ins.
 * Inputs are the system properties url, cookie and locale (Robolectric qualifiers such as fr-rCA).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample implements UnityCallback {
    /**
     * Called back once the overlay is closed, here by the close-button click in run.
     */
    @Override
    public void OnDone() {
        System.out.println("OnDone: the overlay is closed");
    }

    @Test
    public void run() {
        String url = System.getProperty("url", "https://example.org/");
        String cookie = System.getProperty("cookie");
        // Qualifiers must be set before setupActivity so the new activity gets that locale; for
        // example fr-rCA prints country CA and language fr.
        if (System.getProperty("locale") != null) RuntimeEnvironment.setQualifiers(System.getProperty("locale"));
        Activity unity = Robolectric.setupActivity(UnityPlayerActivity.class);
        System.out.println("country: " + Locale.GetDeviceCountry());
        System.out.println("language: " + Locale.GetDeviceLanguage());

        // Registered before opening the page so that closing the overlay reaches OnDone.
        UrlOpener.SetCallback(this);
        // A null cookie, when the property is absent, leaves the cookie store untouched.
        UrlOpener.OpenWebPage(url, cookie);
        WebView web = unity.findViewById(R.id.webView);
        System.out.println("page loaded: " + shadowOf(web).getLastLoadedUrl());
        String held = CookieManager.getInstance().getCookie(url);
        // getCookie returns null when no cookie is held for the URL, hence the "none" text.
        System.out.println("cookie held: " + (held == null ? "none" : held));
        Toolbar toolbar = unity.findViewById(R.id.toolbar);
        // The navigation icon is the toolbar's ImageButton child; clicking it closes the overlay.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }

        Intent tap = new Intent().putExtra("notification", 1);
        // The game activity is already running, so the trampoline should start
        // UnityPlayerActivity.
        Activity trampoline = Robolectric.buildActivity(NotificationTrampolineActivity.class, tap).create().get();
        System.out.println("notification tap started: " + shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }
}
