/*
 * Checks the push-message receiver by sending broadcasts of the receive action, with the message's
 * fields as extras. It then reads what the notification manager's shadow holds. Each
 * notification's content view is inflated to check its text, its sound is matched to a raw
 * resource by name, and its content intent is fired to see which screen it starts. Notifications
 * appear only for a signed-in user and a known type; sign-in comes either from the real login
 * screen or from storing a user with just a token.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import com.google.gson.Gson;

import java.util.List;

import models.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirebaseDataReceiverTest extends BackendTest {
    /**
     * JUnit builds a new instance for each test, so these are looked up again each time.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends the push broadcast of a message about a hotel. */
    private void send(String type, String hotelId, String hotelName, String bookingId, String message) {
        // The notification text joins the message and the hotel name, e.g. "A customer wrote In
        // Sea Breeze Hotel".
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("notificationType", type)
                .putExtra("hotelId", hotelId).putExtra("hotelName", hotelName).putExtra("bookingId", bookingId)
                .putExtra("message", message));
        // Idling the main looper delivers the broadcast before the caller reads the notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the push broadcast and gives what it posted. */
    private List<Notification> push(String type) {
        // Clearing first leaves only what this one push posts, so get(0) is that notification.
        manager.cancelAll();
        send(type, "1", "Sea Breeze Hotel", "5", "A customer wrote");
        return shadowOf(manager).getAllNotifications();
    }

    /** Shows the notification's text and taps it; gives the intent it started, if any. */
    private Intent open(Notification notification, String sound) throws Exception {
        View shown = notification.contentView.apply(app, null);
        assertEquals("A customer wrote In Sea Breeze Hotel", ((TextView) shown.findViewById(R.id.text)).getText().toString());
        // The sound must be an android.resource URI of the raw resource's numeric id:
        // "notification" for bids and plain messages, "booking_confirmed" for bookings.
        assertEquals("android.resource://" + app.getPackageName() + "/" + app.getResources().getIdentifier(sound, "raw", app.getPackageName()),
                notification.sound.toString());
        // A plain "simple" push posts a notification that has no content intent, so there is
        // nothing to tap.
        if (notification.contentIntent == null) {
            return null;
        }
        notification.contentIntent.send();
        // The pending intent's start is recorded on the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void signIn() {
        // A user with only a token is enough for the receiver to treat the user as signed in,
        // without going through the backend.
        ComplexPrefUtils.setuser(new Gson().fromJson("{\"token\":\"t\"}", UserData.class), app);
    }

    @Test
    public void eachPushTypePostsANotificationOpeningItsScreen() throws Exception {
        // Here the real login is used, so the pager opened from the bid notification can load its
        // list from the backend.
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, signIn("merchant@example.com", "secret123")).setup().get();
        waitFor(() -> ((ListView) home.findViewById(R.id.listProperty)).getAdapter() != null);
        Intent bids = open(push("Bid Create").get(0), "notification");
        assertEquals(NewAndUpcommingBidPager.class.getName(), bids.getComponent().getClassName());
        NewAndUpcommingBidPager pager = Robolectric.buildActivity(NewAndUpcommingBidPager.class, bids).setup().get();
        // The pager opened from the notification must load at least one bid row.
        waitFor(() -> {
            RecyclerView list = (RecyclerView) pager.findViewById(R.id.my_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        Intent booking = open(push("Booking Confirmed").get(0), "booking_confirmed");
        assertEquals(UpcommingBookingDetailActivty.class.getName(), booking.getComponent().getClassName());
        // The booking notification passes the pushed booking id through to the detail screen.
        assertEquals("5", booking.getStringExtra("bookingId"));

        assertNull(open(push("simple").get(0), "notification"));
    }

    @Test
    public void noNotificationSignedOutOrForAnUnknownOrMissingType() {
        // Before any sign-in nothing is posted; after it, an unknown type and a missing type post
        // nothing either.
        assertTrue(push("Bid Create").isEmpty());
        signIn();
        assertTrue(push("Bid Cancelled").isEmpty());
        assertTrue(push(null).isEmpty());
    }

    /** Bids and bookings of two hotels arrive before any is tapped: each notification opens what it tells of. */
    @Test
    public void eachNotificationOpensItsOwnHotelAndBooking() throws Exception {
        signIn();
        manager.cancelAll();
        // Four pushes, two hotels times two types. Each message text equals its type, and booking
        // ids are "50" plus the hotel id, e.g. 501 and 502.
        for (String hotelId : new String[] {"1", "2"}) {
            for (String type : new String[] {"Bid Create", "Booking Confirmed"}) {
                send(type, hotelId, "Hotel " + hotelId, "50" + hotelId, type);
            }
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Four notifications show that none replaced another.
        assertEquals(4, posted.size());
        for (Notification notification : posted) {
            String text = ((TextView) notification.contentView.apply(app, null).findViewById(R.id.text)).getText().toString();
            notification.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String hotelId = opened.getStringExtra("hotelId");
            boolean booking = opened.hasExtra("bookingId");
            // The text must name the same hotel the tapped intent carries, so each notification
            // kept its own extras.
            assertEquals((booking ? "Booking Confirmed" : "Bid Create") + " In Hotel " + hotelId, text);
            // Only booking notifications carry a bookingId, and it is the one pushed for that
            // hotel.
            assertEquals(booking ? "50" + hotelId : null, opened.getStringExtra("bookingId"));
        }
    }
}
