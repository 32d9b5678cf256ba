package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.beltevel.App;
import com.beltevel.R;

/**
 * Posts the app's notifications: every one goes to the general channel, which is created on first
 * use where the system has channels (API 26+).
 */
public class NotificationManagerWrapper {
    /**
     * The channel id; a different id makes a new channel with its own user settings.
     */
    public static final String CHANNEL_GENERAL = "com.beltevel.notification.general";

    public final Context context;

    public NotificationManagerWrapper(Context context) {
        this.context = context;
    }

    public static NotificationManagerWrapper getInstance() {
        return App.instance.component.notificationManagerProvider.get();
    }

    /** A builder for the general channel; the notification closes when tapped. */
    public NotificationCompat.Builder createBuilder() {
        return new NotificationCompat.Builder(context, CHANNEL_GENERAL)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);
    }

    /** Shows the notification under the id; a later one with the same id replaces it. */
    public void showNotification(int id, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked on every post; once the channel exists it is not created again.
            if (manager.getNotificationChannel(CHANNEL_GENERAL) == null) {
                // Default importance; once the channel exists, the user's changes to it win over
                // this.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_GENERAL,
                        context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // The compat manager posts the notification on every API level; the channel id only
        // applies on API 26+.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
