/*
 * Builds and posts a notification from the extras of the broadcast this receiver gets. The extras
 * give the text, the icon drawable names, the colour, the sound/vibrate/lights flags and the
 * activity class to open on tap. The single "id" extra keys both the posted notification and its
 * tap PendingIntent.
 */
package net.calravex.unitynotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Shows the notification when the alarm that OnBootReceiver arms fires.
 */
public class UnityNotificationManager extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing "id" gives 0. Because posting uses this id, a second broadcast with the same
        // id replaces the notification already shown.
        int id = intent.getIntExtra("id", 0);

        // The icons are drawables that the game ships, named in its own package.
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable has that name.
        int s_icon = res.getIdentifier(intent.getStringExtra("s_icon"), "drawable", packageName);
        int l_icon = res.getIdentifier(intent.getStringExtra("l_icon"), "drawable", packageName);

        // Each true flag ORs in one default. For example, sound and lights give DEFAULT_SOUND |
        // DEFAULT_LIGHTS, and no flags leave 0.
        int defaults = 0;
        if (intent.getBooleanExtra("sound", false)) defaults |= Notification.DEFAULT_SOUND;
        if (intent.getBooleanExtra("vibrate", false)) defaults |= Notification.DEFAULT_VIBRATE;
        if (intent.getBooleanExtra("lights", false)) defaults |= Notification.DEFAULT_LIGHTS;

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setTicker(intent.getStringExtra("ticker"))
                .setSmallIcon(s_icon)
                .setColor(intent.getIntExtra("color", 0))
                .setDefaults(defaults);

        // 0 is getIdentifier's not-found value, so a large icon is set only when the named
        // drawable exists.
        if (l_icon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(res, l_icon));
        }

        // A tap opens the game's activity; without that class the notification still shows.
        try {
            Intent open = new Intent(context, Class.forName(intent.getStringExtra("unityClass")));
            // Using id as the request code keeps the tap intents of notifications with different
            // ids from sharing one PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, 0));
        } catch (ClassNotFoundException e) {
        }

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }
}
