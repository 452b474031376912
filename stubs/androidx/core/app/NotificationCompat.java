// Stand-in for AndroidX's NotificationCompat (androidx.core is served only as an AAR): the builder
// makes an android.app.Notification, on a channel from API 26.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
    public static final int PRIORITY_LOW = -1;

    /**
     * This stub's builder has only these few setters, unlike AndroidX's
     * NotificationCompat.Builder, which also offers setContentIntent, setAutoCancel and many more.
     */
    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(new Notification.Action.Builder(icon, title, intent).build());
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
