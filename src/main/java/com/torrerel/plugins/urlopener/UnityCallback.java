/*
 * Callback that UrlOpener's Dismiss invokes after removing the web overlay.
 */
package com.torrerel.plugins.urlopener;

public interface UnityCallback
{
    void OnDone();
}
