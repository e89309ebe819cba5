/*
 * Wraps the JSON "notifications" object, which Gson reads into a single NotificationDetails rather
 * than a list.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class NotificationList {

    public NotificationDetails getNotificationDetails() {
        return notificationDetails;
    }

    public void setNotificationDetails(NotificationDetails notificationDetails) {
        this.notificationDetails = notificationDetails;
    }

    @SerializedName("notifications")
    private NotificationDetails notificationDetails;
}
