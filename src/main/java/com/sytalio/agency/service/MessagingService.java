package com.sytalio.agency.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sytalio.agency.db.DatabaseClient;
import com.sytalio.agency.db.notification.Notification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives the pushes of the topic the dashboard subscribes to and keeps each one, unread, for the
 * notification list and the dashboard's badge.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A notification message carries its text in the notification part, a data message in its data.
        Notification notification = new Notification();
        if (remoteMessage.getNotification() != null) {
            notification.title = remoteMessage.getNotification().getTitle();
            notification.body = remoteMessage.getNotification().getBody();
        } else {
            notification.title = remoteMessage.getData().get("title");
            notification.body = remoteMessage.getData().get("body");
        }
        notification.date = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date());
        notification.read = false;

        DatabaseClient.getInstance(getApplicationContext())
                .getAppDatabase()
                .notificationDAO()
                .insert(notification);
    }
}
