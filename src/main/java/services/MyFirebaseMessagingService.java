/*
 * Receives Firebase Cloud Messaging messages while this service is running. onMessageReceived logs
 * the sender and any data or notification payload, then converts the data map to JSON text and
 * hands it to readMessageData. readMessageData copies hotelId, notificationType and message into
 * instance fields. sendNotification builds a custom-layout notification that opens
 * NavigationActivity with a hotelId extra, using a random id.
 */
package services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvador.one.merchant.NavigationActivity;
import com.garvador.one.merchant.R;

import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * These three fields are overwritten by each readMessageData call. getString throws on a
     * missing key, so the fields read after that key keep their previous values.
     */
    String hotelId;
    String notificationType;
    String message;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Log.e("data",remoteMessage.toString());

        // The data map is written as JSON text and parsed back from that text.
        String data = new JSONObject(remoteMessage.getData()).toString();
        readMessageData(data);
    }

    /**
     * Any parse failure or missing key is caught and ignored, so nothing is reported to the
     * caller.
     */
    private void readMessageData(String data) {
        Log.e("** data",data);

        try {
            JSONObject jsonObject =new JSONObject(data);
            hotelId=jsonObject.getString("hotelId");
            notificationType=jsonObject.getString("notificationType");
            message=jsonObject.getString("message");

        } catch (Exception e) {}
    }

    private void sendNotification(String title, String messageBody, String hotelId) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews contentView= new RemoteViews(getPackageName(),R.layout.customnotification);

        Random random = new Random();
        // nextInt(8999) plus 1000 gives ids from 1000 to 9998.
        int notificationId = random.nextInt(9999 - 1000) + 1000;

        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("hotelId",hotelId);
        Log.e("Sam","A rahyo");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code here is always 0, whereas the receiver uses the notification id.
        PendingIntent pIntent = PendingIntent.getActivity(this,0, intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSound(soundUri)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        // This second setSound replaces the default sound with a resource addressed by a numeric
        // id in the URI path.
        mBuilder.setSound(Uri.parse("android.resource://"+getPackageName()+"/2131099657"));


        // The layout is filled after setContent. The builder keeps the same RemoteViews object, so
        // the texts set below still appear once build() runs.
        mBuilder.setContent(contentView);

        contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title,"Exchange Application");
        contentView.setTextViewText(R.id.text, messageBody);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // random id so that notifications do not replace each other

        mNotificationManager.notify(notificationId, mBuilder.build());
    }

}
