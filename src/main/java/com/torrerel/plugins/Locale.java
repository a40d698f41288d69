/*
 * Reads the country and the language code of the first locale in the current Unity activity's
 * configuration, as two static accessors.
 */
package com.torrerel.plugins;

import com.unity3d.player.UnityPlayer;

public class Locale   {

    static String GetDeviceCountry( ) {
        return UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
    static String GetDeviceLanguage( ) {
        return UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }


}
