/*
 * Tests the web page overlay against a running Unity activity. It covers opening from a background
 * thread, setting cookies, closing by button or back key with exactly one callback, and padding
 * for display cutouts.
 */
package com.torrerel.plugins.urlopener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UrlOpenerTest {
    static final String URL = "https://example.org/news";
    Activity activity;
    int done;

    @Before
    public void startUnity() {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // Counts callbacks, so each test can assert the overlay reported closing exactly once.
        UrlOpener.SetCallback(() -> done++);
    }

    WebView webView() {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void opensPageOverActivityFromAnyThread() throws Exception {
        // Opening from a non-main thread must still work; the overlay only appears after the main
        // looper runs the posted work, hence the idle call.
        Thread unity = new Thread(() -> UrlOpener.OpenWebPage(URL));
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(web.getWebViewClient());
        assertTrue(web.isFocusableInTouchMode());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // m_Main is the overlay's root view added over the activity.
        View overlay = UrlOpener.m_Main;
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        // A true result shows the overlay consumes touches instead of letting them through to the
        // activity beneath.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void setsCookieOnlyWhenGiven() {
        CookieManager cookies = CookieManager.getInstance();
        UrlOpener.OpenWebPage(URL, null);
        assertNull(cookies.getCookie(URL));
        // Closes the first overlay before opening again with a cookie.
        UrlOpener.Dismiss();
        UrlOpener.OpenWebPage(URL, "session=42");
        assertEquals("session=42", cookies.getCookie(URL));
    }

    @Test
    public void closeButtonRemovesOverlayAndCallsBackOnce() {
        UrlOpener.OpenWebPage(URL);
        // After closing, the web view is gone and done is 1, not 2, so the replaced overlay never
        // calls back.
        UrlOpener.OpenWebPage(URL); // opened again: replaces the first overlay
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertNull(webView());
        assertEquals(1, done);
        // Dismissing when nothing is open must not call back a second time.
        UrlOpener.Dismiss();
        assertEquals(1, done);
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        UrlOpener.OpenWebPage(URL);
        WebView web = webView();
        // View offers no getter for its key listener, so it is read by reflection from the View
        // internals.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNotNull(webView());
        // With no history left, back closes the overlay and fires the callback once.
        shadowOf(web).setCanGoBack(false);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertNull(webView());
        assertEquals(1, done);
    }

    @Test
    public void padsByCutoutSafeInsetsOnEveryChange() {
        UrlOpener.OpenWebPage(URL);
        View overlay = UrlOpener.m_Main;
        // Safe insets of 40 at the top and 20 at the bottom should become the overlay's top and
        // bottom padding.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 40, 0, 20), null, null, null, null);
        overlay.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(40, overlay.getPaddingTop());
        assertEquals(20, overlay.getPaddingBottom());
        // Insets without a cutout reset the padding to 0, so padding follows each change instead
        // of accumulating.
        overlay.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(0, overlay.getPaddingTop());
        assertEquals(0, overlay.getPaddingBottom());
    }
}
