/*
 * Receives Firebase Cloud Messaging messages and hands each one straight to the base service
 * without further handling.
 */
package com.solrovex.pink.house.mcpe;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }
}
