/*
 * Robolectric tests drive the path from boot to notification. Settings are stored through Shared,
 * a boot broadcast makes a receiver arm an AlarmManager alarm from them, and sending that alarm's
 * PendingIntent reaches UnityNotificationManager, which posts the notification. The
 * "notificationSet" value of 10 is the marker that lets anything be armed.
 */
package net.calravex.unitynotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    static final long DAY = AlarmManager.INTERVAL_DAY;

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper delivers the boot broadcast before the alarm is read. The result is
     * null when nothing was scheduled.
     */
    ScheduledAlarm reboot() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        return shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void storedSettingsReArmAfterRebootAndShowTheNotification() throws Exception {
        // The no-argument Shared is used only after this static is set; the other test passes the
        // activity directly.
        UnityPlayer.currentActivity = activity;
        Shared shared = new Shared();
        shared.putInt("notificationSet", 10);
        shared.putInt("id", 7);
        shared.putString("title", "Hi");
        shared.putString("message", "Play");
        long time = System.currentTimeMillis() + DAY;
        shared.putLong("notifTime", time);
        // The stored "rep" becomes the alarm's repeat interval, here 3 days.
        shared.putLong("rep", 3 * DAY);
        shared.putInt("sound", 1);
        shared.putString("unityClass", Activity.class.getName());

        ScheduledAlarm alarm = reboot();
        assertEquals(time, alarm.getTriggerAtMs());
        assertEquals(3 * DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent stands in for the alarm firing; idling then delivers
        // it to the receiver.
        alarm.operation.send();
        idleMainLooper();
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_SOUND, n.defaults);
        assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPassedTimeMovesToTheNextTwoDayRepeat() {
        Shared shared = new Shared(activity);
        shared.putInt("notificationSet", 10);
        // With no "rep" stored, the asserted interval is 2 days. Stepping from 5 days ago by 2
        // days gives 3 days ago, then 1 day ago, then 1 day ahead, which is time + 6 days.
        long time = System.currentTimeMillis() - 5 * DAY;
        shared.putLong("notifTime", time);

        ScheduledAlarm alarm = reboot();
        assertEquals(time + 6 * DAY, alarm.getTriggerAtMs());
        assertEquals(2 * DAY, alarm.getIntervalMs());
    }

    @Test
    public void nothingIsArmedWithoutTheMarker() {
        // With no stored marker, getNextScheduledAlarm finds no alarm.
        assertNull(reboot());
    }
}
