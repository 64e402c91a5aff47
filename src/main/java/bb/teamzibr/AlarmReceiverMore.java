/*
 * Posts a notification whose tap opens SettingsActivity with the extra "more" set to 3. The
 * notification runs once per broadcast it receives; SettingsActivity.firstTime schedules that
 * broadcast for 48 hours after first launch.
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

public class AlarmReceiverMore extends BroadcastReceiver {

    private NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {

        createNotification(context);
    }

    private void createNotification(Context context) {

        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        // SettingsActivity reads this extra to see which notification was tapped.
        settingsIntent.putExtra("more", 3);

        // AlarmReceiverr also requests code 0 with a SettingsActivity intent, and extras don't
        // count in PendingIntent matching. Both receivers therefore share one PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in this call's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Try new live wallpapers!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // On Lollipop and later the dedicated notification drawable replaces the launcher mipmap
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is shared with AlarmReceiverr, so whichever posts later replaces the
        // other if it is still shown.
        mNotificationManager.notify(0, mBuilder.build());

    }

}
