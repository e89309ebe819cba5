/*
 * Turns an incoming push broadcast into a local notification. onReceive reads hotelId, hotelName,
 * notificationType, message and bookingId from the intent extras and builds the body from the
 * message and the hotel name. It posts a notification only when ComplexPrefUtils.getUser returns a
 * stored user. Each of the three senders fills a custom layout with the title and body, plays a
 * sound from the app's raw resources and posts under a random id. Two of the senders also attach a
 * one-shot tap intent that opens an activity with the hotel extras. The senders read the context
 * field that onReceive sets first, so they work only within that call.
 */
package receiver;

import Globals.ComplexPrefUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.RemoteViews;

import com.garvador.one.merchant.NewAndUpcommingBidPager;
import com.garvador.one.merchant.R;
import com.garvador.one.merchant.UpcommingBookingDetailActivty;

import java.util.Random;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver

{

    /**
     * Set at the start of every onReceive call. The senders use it to reach resources and system
     * services, so it must be set before any of them runs.
     */
    private Context context;
    private final  String TAG="FirebaseDataReceiver";
    /**
     * Overwritten on every broadcast. getString returns null when the extra is absent, so a
     * broadcast without a bookingId clears the value from the previous one.
     */
    private String bookingId="";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        Log.e("FirebaseDataReceiver","I'm in Sam!!!");

        // A broadcast with no extras gives null here, and the reads below then throw.
        Bundle bundle = intent.getExtras();
        String hotelId,hotelName,notificationType;
        hotelId = bundle.getString("hotelId");
        hotelName=bundle.getString("hotelName");
        // The "" default keeps the equals checks below from throwing when the type extra is
        // missing.
        notificationType=bundle.getString("notificationType", "");
        // For example, message "New bid" and hotelName "Sea View" give "New bid In Sea View". A
        // missing extra appears as the text "null".
        String body= bundle.getString("message")+" In "+hotelName;

        try {
            bookingId=bundle.getString("bookingId");
        } catch (Exception e) {}
        Log.e("notificationType",notificationType);
        Log.e("body",body);
        Log.e("dataBundle",bundle.toString());
        // Only when a user is stored does any notification follow. Otherwise the broadcast is
        // logged and dropped.
        boolean isAdminSigned = ComplexPrefUtils.getUser(context) != null;

        if(isAdminSigned) {
              // "Bid Create" opens the bid pager and "Booking Confirmed" opens the booking detail
              // screen. Any other value posts nothing from this pair of checks.
              if(notificationType.equals("Bid Create")){
                  sendNotification("Garvador Merchant", body, hotelId,hotelName);
              }else if(notificationType.equals("Booking Confirmed")){
                  sendNotificationForBookingConfirm("Garvador Merchant", body, hotelId,hotelName,bookingId);
              }
            // Checked separately from the pair above. Because the three type strings differ, at
            // most one sender runs per broadcast.
            if(notificationType.equals("simple")){
                sendNotificationSimple("Garvador Merchant", body);

            }
        }

    }

    /**
     * Sets no content intent, so tapping this notification opens no screen.
     */
    private void sendNotificationSimple(String title,String messageBody) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews contentView= new RemoteViews(context.getPackageName(),R.layout.customnotification);

        Random random = new Random();
        // nextInt(8999) gives 0 to 8998, so ids fall between 1000 and 9998. Two notifications can
        // still draw the same id by chance, and the later one then replaces the earlier.
        int notificationId = random.nextInt(9999 - 1000) + 1000;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSound(soundUri)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);

        // This second setSound replaces the default notification sound set in the chain above, so
        // the app's raw notification sound plays.
        mBuilder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification));

        // The RemoteViews is filled after it is handed to the builder. This works because the
        // builder keeps the same object, and build() runs only at notify, after the image and
        // texts are set.
        mBuilder.setContent(contentView);

        contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,title);
        contentView.setTextViewText(R.id.text, messageBody);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // random id so that notifications do not replace each other

        mNotificationManager.notify(notificationId, mBuilder.build());

    }


    /**
     * Opens NewAndUpcommingBidPager on tap and passes hotelId and hotelName as extras.
     */
    private void sendNotification(final String title, final String messageBody, final String hotelId,final String hotelName) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews contentView= new RemoteViews(context.getPackageName(),R.layout.customnotification);

        Random random = new Random();
        int notificationId = random.nextInt(9999 - 1000) + 1000;

        Intent intent = new Intent(context, NewAndUpcommingBidPager.class);
        intent.putExtra("hotelId",hotelId);
        intent.putExtra("hotelName",hotelName);

        Log.e("Sam","A rahyo");

        // With FLAG_ACTIVITY_CLEAR_TOP, if the pager is already in the task, the activities above
        // it are closed instead of a second pager being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once. The request code is the notification's
        // id, so each notification keeps its own intent and extras.
        PendingIntent pIntent = PendingIntent.getActivity(context,notificationId, intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSound(soundUri)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        mBuilder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification));

        mBuilder.setContent(contentView);

        contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,title);
        contentView.setTextViewText(R.id.text, messageBody);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // random id so that notifications do not replace each other

        mNotificationManager.notify(notificationId, mBuilder.build());

    }


    /**
     * Works like sendNotification, but it opens UpcommingBookingDetailActivty with a bookingId
     * extra and plays a different sound.
     */
    private void sendNotificationForBookingConfirm(final String title, final String messageBody, final String hotelId,final String hotelName, final
                                                   String bookingId) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews contentView= new RemoteViews(context.getPackageName(),R.layout.customnotification);

        Random random = new Random();
        int notificationId = random.nextInt(9999 - 1000) + 1000;

        Intent intent = new Intent(context, UpcommingBookingDetailActivty.class);
        intent.putExtra("hotelId",hotelId);
        intent.putExtra("hotelName",hotelName);
        intent.putExtra("bookingId",bookingId);

        Log.e("Sam","A rahyo");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses the notification id as the request code, as the bid sender does, so each booking
        // notification keeps its own bookingId.
        PendingIntent pIntent = PendingIntent.getActivity(context,notificationId, intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSound(soundUri)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        // Plays the booking_confirmed raw sound instead of the general notification sound.
        mBuilder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.booking_confirmed));

        mBuilder.setContent(contentView);

        contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,title);
        contentView.setTextViewText(R.id.text, messageBody);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // random id so that notifications do not replace each other

        mNotificationManager.notify(notificationId, mBuilder.build());

    }

}
