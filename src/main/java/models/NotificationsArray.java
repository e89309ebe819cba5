/*
 * Unwraps the notifications response in two levels: callers go through
 * getNotificationsDeatails().getNotificationsArrayList(), and either step yields null when its key
 * is absent from the JSON.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of the merchant's notifications, as /notifications answers it.
 */
public class NotificationsArray {

    @SerializedName("notificationsDeatails")
    private NotificationsDeatails notificationsDeatails;

    public NotificationsDeatails getNotificationsDeatails() {
        return notificationsDeatails;
    }

    public static class NotificationsDeatails {

        @SerializedName("notificationsArrayList")
        private ArrayList<Notifications> notificationsArrayList;

        public ArrayList<Notifications> getNotificationsArrayList() {
            return notificationsArrayList;
        }
    }
}
