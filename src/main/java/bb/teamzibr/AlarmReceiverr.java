/*
 * Posts a notification whose tap opens SettingsActivity with the extra "rate" set to 4.
 * SettingsActivity.firstTime schedules the broadcast that triggers it for 30 minutes after first
 * launch.
 */
package bb.teamzibr;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import bb.teamzibr.lwm.R;

public class AlarmReceiverr extends BroadcastReceiver {

    private NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {
        createNotification(context);
    }

    private void createNotification(Context context) {

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        // SettingsActivity reads this extra to see which notification was tapped.
        settingsIntent.putExtra("rate", 4);

        // This uses the same request code 0 and target as AlarmReceiverMore, and extras are
        // ignored when matching. The PendingIntent is therefore shared, and FLAG_UPDATE_CURRENT
        // overwrites its extras with "rate".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Rate if you like!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Lollipop and later get the separate notification drawable instead of the launcher
        // mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with AlarmReceiverMore, so a later notification replaces an earlier one
        // still on screen.
        mNotificationManager.notify(0, mBuilder.build());

    }

}
