/*
 * Rebuilds a repeating notification alarm from values kept in the default shared preferences, read
 * through Shared. When the stored flag equals 10, it copies the title, message, icons, colour and
 * sound, vibrate and lights flags into a broadcast intent aimed at UnityNotificationManager. It
 * then schedules that intent with AlarmManager at the next future repeat of the stored time. Keys
 * that were never written read as 0 or an empty string.
 */
package net.calravex.unitynotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Shared shared = new Shared(context);

        int notificationSet = shared.getInt("notificationSet");

        // Any other value, including the default 0 when nothing was stored, leaves the alarm
        // unscheduled.
        if (notificationSet == 10) {
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            int id = shared.getInt("id");
            String unityClass = shared.getString("unityClass");
            
            String title = shared.getString("title");
            String message = shared.getString("message");
            String ticker = shared.getString("ticker");

            // Repeat every two days when no interval was stored
            long repInt = shared.getLong("rep");
            if(repInt==0){
                repInt=2*AlarmManager.INTERVAL_DAY;
            }

            int sound = shared.getInt("sound");
            int vibrate = shared.getInt("vibrate");
            int lights = shared.getInt("lights");
            
            String l_icon = shared.getString("largeIconResource");
            String s_icon = shared.getString("smallIconResource");
            int smallIconColor = shared.getInt("bgColor");

            Intent i = new Intent(context, UnityNotificationManager.class);

            i.putExtra("ticker", ticker);
            i.putExtra("title", title);
            i.putExtra("message", message);
            i.putExtra("id", id);
            i.putExtra("color", smallIconColor);
            // Stored ints become booleans: only the value 1 turns sound, vibrate or lights on.
            i.putExtra("sound", sound==1);
            i.putExtra("vibrate", vibrate==1);
            i.putExtra("lights", lights==1);
            i.putExtra("l_icon", l_icon);
            i.putExtra("s_icon", s_icon);
            i.putExtra("unityClass", unityClass);
            i.setAction("com.rm.notification");

            long notificationTime = shared.getLong("notifTime");

            long currentTime = System.currentTimeMillis();
            long timePassed = currentTime-notificationTime;

            // The stored id serves as the request code that identifies this pending broadcast.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, i, 0);

            // If the stored time has already passed, move it to the next repeat in the future
            if(timePassed > 0) {
                // Example: a stored time five days ago with a two-day interval gives 2 whole
                // cycles, so the time moves 3 intervals ahead, to one day from now; a time now or
                // in the future is left as stored.
                int timeCycles = (int)(timePassed/repInt);
                notificationTime = notificationTime + (timeCycles+1) * repInt;
            }

            am.setRepeating(AlarmManager.RTC_WAKEUP, notificationTime, repInt, pi);
        }
    }
}
