/*
 * Handles a notification tap by handing its intent to Manager, bringing the app's activity to the
 * front and finishing at once. When a Unity activity is alive, that activity's class is reordered
 * to the front, with a retry that adds FLAG_ACTIVITY_NEW_TASK if the start throws. Otherwise the
 * package's launch intent is started. safedkStartActivity logs a fixed message and starts the
 * intent unless it is null.
 */
package universal.tools.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * A trampoline activity to start the app activity from a notification click.
 */
public class NotificationTrampolineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent notificationIntent = getIntent();
        // Stored before any activity starts, so the app can read the tap's intent once it is in
        // front.
        Manager.setIntent(notificationIntent);
        Activity parent = getParent();
        if (parent != null) {
            Log.d("AF", parent.getClass().getName());
        } else {
            Log.d("AF", "parent activity is null");
        }
        Log.d("AF", "Intent of Activity: " + notificationIntent.toString());
        Activity unityActivity;

        if ((unityActivity = UnityPlayer.currentActivity) != null) {

            Log.d("AF", "Clicked on notification 1:");

            Intent intent = new Intent(unityActivity, unityActivity.getClass());

            // setFlags replaces all flags; reorder-to-front brings an existing instance forward
            // instead of creating one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            try {
                safedkStartActivity(this, intent);
                Log.d("AF", "Clicked on notification 1: b");
            } catch (AndroidRuntimeException ex) {
                // The retry is not caught, so a second failure propagates out of onCreate.
                Log.e("AF", ex.getMessage());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedkStartActivity(this, intent);
            }
        } else {

            Log.d("AF", "Clicked on notification 2:");

            Context context = getApplicationContext();
            PackageManager pm = context.getPackageManager();
            String pkgName = getPackageName();
            // This app's own launch intent is used when no Unity activity is running.
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            Log.d("AF", "Launching intent:" + intent.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Log.d("AF", "Clicked on notification 2 b:");
            safedkStartActivity(this, intent);
            Log.d("AF", "Clicked on notification 2 c:");
        }
        Log.d("AF", "NotificationTrampolineActivity loaded");
        // Finishing here means this activity shows nothing and leaves the started one on screen.
        finish();
    }

    public static void safedkStartActivity(NotificationTrampolineActivity notificationTrampolineActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Luniversal/tools/notifications/NotificationTrampolineActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent starts nothing.
        if (intent == null) {
            return;
        }
        notificationTrampolineActivity.startActivity(intent);
    }
}
