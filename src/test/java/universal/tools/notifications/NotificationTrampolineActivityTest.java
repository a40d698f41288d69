/*
 * Checks that a notification tap stores its intent in Manager, finishes the trampoline and brings
 * the Unity activity to the front. Two cases are covered: the game is already running, or it has
 * no current activity.
 */
package universal.tools.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTrampolineActivityTest {
    /**
     * Shared steps for both cases: the extra 7 must reach Manager, and the started intent must
     * target UnityPlayerActivity with REORDER_TO_FRONT set.
     */
    Intent tap() {
        Intent tap = new Intent().putExtra("notification", 7);
        Activity trampoline = Robolectric.buildActivity(NotificationTrampolineActivity.class, tap).create().get();
        assertEquals(7, Manager.m_Intent.getIntExtra("notification", 0));
        assertTrue(trampoline.isFinishing());
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        return started;
    }

    @Test
    public void bringsRunningUnityActivityForward() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // A running game is only reordered to the front, so the intent has no action.
        assertNull(tap().getAction());
    }

    @Test
    public void startsLauncherWhenGameIsNotRunning() {
        // Clearing the current activity makes the game look not running, so the trampoline is
        // expected to send a main-action launch intent.
        UnityPlayer.currentActivity = null;
        assertEquals(Intent.ACTION_MAIN, tap().getAction());
    }
}
