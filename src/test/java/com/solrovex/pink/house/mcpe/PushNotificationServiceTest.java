/*
 * Checks that the manifest routes the Firebase messaging event to PushNotificationService. Then
 * creates that service and hands it a received-message intent, as FirebaseMessaging would. The
 * second part passes as long as handling does not throw.
 */
package com.solrovex.pink.house.mcpe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    @Test
    public void messagingEventReachesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own services, so only its manifest entry can
        // match.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(PushNotificationService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        // Delivered as FirebaseMessaging hands a received message to the resolved service.
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        // Carries a message id, a topic sender and a title extra; nothing is asserted, so the
        // check is that handleIntent completes.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:1").putExtra("from", "/topics/posters").putExtra("title", "New posters"));
    }
}
