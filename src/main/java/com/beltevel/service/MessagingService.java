/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into local
 * notifications; messages without one are ignored. An empty title falls back to a string resource.
 * Each notification gets the next value of a static counter as its id.
 */
package com.beltevel.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.beltevel.R;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationManagerWrapper;
import com.google.firebase.messaging.RemoteMessage;
import unnamed.ResourceUtil;

//--[BEGIN]----------------------------------------------------------------------------------------
public class MessagingService extends FirebaseMessagingService {
    //--[METHODS]----------------------------------------------------------------------------------
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and produce nothing here.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        NotificationManagerWrapper manager = NotificationManagerWrapper.getInstance();
        NotificationCompat.Builder builder = manager.createBuilder();
        BigTextStyle style = new BigTextStyle();
        // An empty or null title is replaced by the notification_from_author string; the same
        // title feeds both the collapsed and expanded views.
        String title = (TextUtils.isEmpty(
                notification.getTitle()) ? ResourceUtil.getString(R.string.notification_from_author, new Object[0])
                : notification.getTitle());
        style.bigText(notification.getBody());
        style.setBigContentTitle(title);
        builder.setOnlyAlertOnce(false);
        builder.setStyle(style);
        builder.setContentTitle(title);
        builder.setContentText(notification.getBody());
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
        // Post-increment passes the current value and then advances it, so the first message uses
        // 0 and the next 1; being static, the counter starts from 0 again in a new process.
        manager.showNotification(notificationCounter++, builder);
    }
    
    //--[VARIABLES]--------------------------------------------------------------------------------
    public static int notificationCounter = 0;
    
}
//--[END]------------------------------------------------------------------------------------------
