package com.landarel.backgroundremover.naturephotoframe.offlineNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class NotificationGenerator {

    int hour, minute;
    Context context;

    public NotificationGenerator() {
    }

    /**
     * Fields must be assigned before the scheduling call, because it reads hour and minute from
     * them.
     */
    public NotificationGenerator(Context context, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        this.context = context;
        startAlarmBroadcastReceiver(context);
    }

    /**
     * Works out the next moment at hour:minute, with seconds zeroed, that is not before the
     * current time.
     */
    private void startAlarmBroadcastReceiver(Context context) {
        Log.d("TAG", "startAlarmBroadcastReceiver: ");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar setcalendar = Calendar.getInstance();
        // A second instance captures the current time to compare against, since setcalendar is
        // changed in place.
        Calendar calendar = Calendar.getInstance();

        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, minute);
        setcalendar.set(Calendar.SECOND, 0);

        // if the time has already passed today, move it to tomorrow
        if (calendar.after(setcalendar)) {
            Log.d("Hey", "Added a day");
            // Adding to DATE rolls over month and year ends, so the last day of a month moves to
            // the 1st.
            setcalendar.add(Calendar.DATE, 1);
        }

        // Daily from that moment, to NotificationReceiver; the same PendingIntent replaces any
        // earlier alarm, so creating this again at each start keeps one alarm.
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
