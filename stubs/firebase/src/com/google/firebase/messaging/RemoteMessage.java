/*
 * Stand-in for Firebase's RemoteMessage: a message's sender, data and optional notification,
 * read from the extras of the intent that delivered it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    /** Every extra but "from" and the notification's own keys ("gcm.notification.*"). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.startsWith("gcm.notification.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        return data;
    }

    public Notification getNotification() {
        String body = extras.getString("gcm.notification.body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
