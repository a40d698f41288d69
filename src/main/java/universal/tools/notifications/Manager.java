package universal.tools.notifications;

import android.content.Intent;

/**
 * Keeps the intent of the tapped notification.
 */
public class Manager {
    static Intent m_Intent;

    public static void setIntent(Intent intent) { m_Intent = intent; }
}
