// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.google.firebase.messaging;

import java.util.Map;

/** A message as Firebase delivers it: its data, and a notification when it carries one. */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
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
