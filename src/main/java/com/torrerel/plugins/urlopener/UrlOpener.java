/*
 * Shows a full-screen web page as an overlay on the current Unity activity and tells a registered
 * callback when it closes. OpenWebPage builds the overlay on the UI thread, keeps its root in the
 * shared static m_Main, may set a cookie for the URL, and wires both the toolbar close button and
 * the back key to Dismiss. Dismiss removes that root, clears m_Main and calls OnDone. On API 28
 * and later the root is padded by the display cutout's safe insets. SetCallback must run before
 * the overlay closes for OnDone to be delivered.
 */
package com.torrerel.plugins.urlopener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.unity3d.player.UnityPlayer;

public class UrlOpener
{
    /**
     * Root of the overlay now attached, or null when none; read and written only in UI-thread
     * tasks and the listeners they set.
     */
    static View m_Main = null;
    /**
     * Gets OnDone after Dismiss removes an overlay; while null, a close notifies no one.
     */
    static UnityCallback m_Callback;

    public static void SetCallback(UnityCallback p_Callback) { m_Callback = p_Callback; }

    /**
     * Opens the page without setting any cookie.
     */
    public static void OpenWebPage(String p_URL) {
        OpenWebPage(p_URL,null);
    }

    /**
     * getRootWindowInsets can return null before layout, in which case ProcessCutout pads by zero;
     * the listener pads again whenever new insets are dispatched.
     */
    @TargetApi(28)
    private static void ApplyNotchOffsets(View root) {

        WindowInsets insets = root.getRootWindowInsets();
        ProcessCutout(insets);
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                ProcessCutout(insets);
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * Sets m_Main's top and bottom padding to the cutout's safe insets, or to zero when insets or
     * cutout are absent; left and right stay zero. For example, a cutout with safe top 80 and safe
     * bottom 0 gives padding (0, 80, 0, 0).
     */
    @TargetApi(28)
    private static void ProcessCutout(WindowInsets insets) {
        int top = 0;
        int bottom = 0;
        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();

            if (cutout != null) {
                top = cutout.getSafeInsetTop();
                bottom = cutout.getSafeInsetBottom();
            }
        }
        m_Main.setPadding(0,top,0,bottom);
    }

    /**
     * All work is posted to the UI thread, so this returns before the overlay exists.
     */
    public static void OpenWebPage(String p_URL, String p_Cookie)
    {

        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An overlay still shown is replaced, as Dismiss only reaches the one in m_Main.
                if (m_Main != null) {
                    ((ViewGroup) m_Main.getParent()).removeView(m_Main);
                }
                m_Main = View.inflate(activity, R.layout.afweb1, null);
                // Consuming every touch keeps taps from reaching the Unity views beneath the
                // overlay.
                m_Main.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                WebView webview = m_Main.findViewById(R.id.webView);

                activity.addContentView(m_Main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The cookie is stored for p_URL before loadUrl, so the first request can carry
                // it.
                if (p_Cookie != null)
                {
                    CookieManager cMgr = CookieManager.getInstance();
                    cMgr.setCookie(p_URL,p_Cookie);
                }

                Toolbar toolbar = m_Main.findViewById(R.id.toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dismiss();
                    }
                });
                toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);

                // DisplayCutout exists only from API 28, matching the @TargetApi on
                // ApplyNotchOffsets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ApplyNotchOffsets(m_Main);
                }
                webview.setWebViewClient(new WebViewClient());

                // Back walks the WebView history and closes the overlay once none is left; only
                // ACTION_DOWN acts, so one press steps once, and returning true keeps the activity
                // from also handling back.
                webview.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    WebView webView = (WebView) v;
                                    if (webView.canGoBack()) {
                                        webView.goBack();
                                    } else {
                                        Dismiss();
                                    }
                                    return true;
                            }

                        }
                        return false;
                    }
                });

                // Let the WebView take focus so it receives key events.
                webview.setFocusable(true);
                webview.setFocusableInTouchMode(true);

                // Enable Javascript for the WebView.
                webview.getSettings().setJavaScriptEnabled(true);


                // Load the URL in the WebView.
                webview.loadUrl(p_URL);
                // Focus must sit on the WebView for its key listener to see back presses.
                webview.requestFocus();
            }


        });

    }


    /**
     * Once m_Main is null, further calls do nothing, so OnDone fires once for the overlay shown.
     */
    public static void Dismiss() {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_Main != null) {
                    ((ViewGroup) m_Main.getParent()).removeView(m_Main);
                    m_Main = null;
                    // OnDone runs on the UI thread, after the overlay has been removed.
                    if (m_Callback != null)
                    {
                        m_Callback.OnDone();
                    }
                }
            }


        });

    }


}
