/*
 * Posts a notification whose tap opens ChooseImageActivity with NotificationFlg set to true, then
 * vibrates for 400 ms. It schedules itself to run again through a repeating wake-up alarm, stores
 * the next trigger time in the default preferences and stops itself. All the work happens in
 * onCreate; the service cannot be bound.
 */
package com.zalvetro.btskeyboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class ShowNotification extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

        Intent notificationIntent = new Intent(this, ChooseImageActivity.class);
        notificationIntent.putExtra("NotificationFlg", true);

        // A fixed id from Utils, so each new post replaces the one before instead of stacking.
        int nID = Utils.Noti_ID;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.photosetNotificationText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        notificationManager.notify(nID, notification);

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400);
        int requestCode = 0;
        Context c = getApplicationContext();

        // The same request code and intent each time, so this PendingIntent matches any alarm set
        // earlier. cancel then clears that alarm before setRepeating installs the new one, leaving
        // only one scheduled.
        PendingIntent p=PendingIntent.getService(c, requestCode, new Intent(c, ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=prefs.edit();

        AlarmManager m=(AlarmManager)getSystemService(ALARM_SERVICE);
        m.cancel(p);
        // The first run is one interval from now, then it repeats at that interval; for example,
        // 86400000 ms fires daily.
        m.setRepeating(AlarmManager.RTC_WAKEUP,(System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond), Utils.iferaseNoficationThenCallMilliSecond,p);
        // Stored as the first trigger time, but from a second clock read, so it can trail the
        // alarm's time by a few milliseconds.
        editor.putLong("tomorrowMili", (System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond));
        editor.commit();
        // Stops this same service right after posting, so it never keeps running.
        stopService(new Intent(c,ShowNotification.class));
        Log.i("ShowNotification","Notification created");

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
