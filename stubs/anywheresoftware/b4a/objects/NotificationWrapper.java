// Stand-in for the B4A runtime's Notification object (no registry serves it): a notification that opens an activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "b4a_channel";
    private Notification.Builder builder;
    private boolean vibrate = true, sound = true;

    public void Initialize() {
        NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_LOW));
        builder = new Notification.Builder(BA.applicationContext, CHANNEL);
    }

    /** The icon is a drawable of the app's resources, named without extension. */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
    }

    public void SetInfo(BA ba, String title, String body, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        builder.setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_IMMUTABLE));
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public Notification getObject() {
        // The channel is created at low importance, so no sound or vibration plays even when
        // Vibrate and Sound are true, unlike B4A, where each flag has its own effect.
        return builder.setSilent(!vibrate && !sound).build();
    }
}
