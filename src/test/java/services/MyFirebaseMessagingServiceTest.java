/*
 * Checks that the app's manifest registers a service for the Firebase MESSAGING_EVENT action, and
 * that this service, started with a message intent, keeps the hotelId, notificationType and
 * message extras in its fields.
 */
package services;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aMessageReachesOnMessageReceived() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service class is found through the package manager rather than named directly, so if
        // nothing in the app answers the action, registered is null and the test throws.
        ResolveInfo registered = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "merchant-server").putExtra("hotelId", "7")
                .putExtra("notificationType", "simple").putExtra("message", "Welcome");
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) Robolectric
                .buildService(Class.forName(registered.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1).get();
        assertEquals("7", service.hotelId);
        assertEquals("simple", service.notificationType);
        assertEquals("Welcome", service.message);
    }
}
